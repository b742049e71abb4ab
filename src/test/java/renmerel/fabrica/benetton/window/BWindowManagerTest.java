/*
 * Checks that BWindowManager, loaded from a layout XML on an offscreen applet from Sketches,
 * reports the layout's name, media, grid and windows, and that scale and the draw methods place
 * windows on the screen. Each test calls load before any getter, and scale before the scaled
 * getters or drawing. Expected values are worked from the milanoduomo layout, whose window 0 is
 * 300x400 at the origin.
 */
package renmerel.fabrica.benetton.window;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import processing.core.PApplet;

public class BWindowManagerTest
{
	/**
	 * Float tolerance for every position, size and scale compared below.
	 */
	private static final float E = 0.01f;

	/**
	 * Builds a manager and loads the layout, so each test starts from a freshly parsed file.
	 */
	private BWindowManager load(PApplet applet, String layout)
	{
		BWindowManager bwm = new BWindowManager(applet, 0, 0);
		bwm.load(layout);
		return bwm;
	}

	@Test
	public void loadsLayoutMediaAndWindows()
	{
		BWindowManager bwm = load(Sketches.offscreen(100, 100), "milanoduomo.xml");

		assertEquals("Milano Duomo", bwm.getName());
		assertEquals("logo.png", bwm.logoSrc);
		assertEquals(160, bwm.logoWidth, E);
		assertEquals("splash.png", bwm.splashSrc);
		assertEquals(800, bwm.splashHeight, E);
		assertEquals("intro.mov", bwm.introSrc);
		assertEquals("outro.mov", bwm.outroSrc);
		assertEquals(600, bwm.outroWidth, E);
		assertEquals(20, bwm.getRowCount(), E);
		assertEquals(20, bwm.getColumnCount(), E);

		// the whitespace between the window elements makes no windows
		assertEquals(4, bwm.getWindowCount(), E);
		BWindow w = bwm.getWindow(2);
		assertEquals(2, w.getId());
		// Window 2 sits below window 0, so the 400 here is window 0's height.
		assertArrayEquals(new float[] { 0, 400 }, bwm.getWindowPosition(2), E);
		assertArrayEquals(new float[] { 300, 400 }, bwm.getWindowSize(2), E);
		assertFalse(w.hasCamera());
		assertTrue(bwm.getWindow(1).hasCamera());
		assertEquals(1, bwm.getCameraWindowId());
		assertArrayEquals(new float[] { 300, 0 }, bwm.getCameraWindowPosition(), E);
		assertArrayEquals(new float[] { 300, 400 }, bwm.getCameraWindowSize(), E);

		// the top row and the left column give the size
		assertEquals(600, bwm.getWidth(), E);
		assertEquals(800, bwm.getHeight(), E);
	}

	@Test
	public void viewableAreaRoundsRowsAndColumnsUpToFiveCellBlocks()
	{
		// Each array below is x, y, width, height in layout units, as packed by viewable.
		BWindow[] w = load(Sketches.offscreen(100, 100), "milanoduomo.xml").getWindows();

		// 8 of 10 rows: the top fifth is given up
		assertArrayEquals(new float[] { 0, 80, 300, 320 }, viewable(w[0]), E);
		// 7 of 10 columns: the right part is given up
		assertArrayEquals(new float[] { 0, 400, 210, 400 }, viewable(w[2]), E);
		// 5 rows and columns fill the window
		assertArrayEquals(new float[] { 300, 400, 300, 400 }, viewable(w[3]), E);
	}

	private float[] viewable(BWindow w)
	{
		return new float[] { w.getViewableX(), w.getViewableY(), w.getViewableWidth(), w.getViewableHeight() };
	}

	@Test
	public void scaleFitsTheLayoutByTheSmallerRatio()
	{
		BWindowManager bwm = load(Sketches.offscreen(100, 100), "milanoduomo.xml");

		// 600x800 into 1024x768: the height limits
		bwm.scale(1024, 768);
		BWindow w = bwm.getWindow(0);
		// The scale is the smaller ratio: min(1024/600, 768/800) = min(1.71, 0.96). Width 300 *
		// 0.96 = 288, viewable y 80 * 0.96 = 76.8, and window 3's corner 300,400 becomes 288,384.
		assertEquals(0.96f, w.getScale(), E);
		assertEquals(288, w.getScaledWidth(), E);
		assertEquals(76.8f, w.getScaledViewableY(), E);
		assertEquals(288, bwm.getWindow(3).getScaledX(), E);
		assertEquals(384, bwm.getWindow(3).getScaledY(), E);

		// into 300x800: the width limits
		bwm.scale(300, 800);
		// min(300/600, 800/800) = 0.5, so the 320-high viewable part becomes 160.
		assertEquals(0.5f, w.getScale(), E);
		assertEquals(160, w.getScaledViewableHeight(), E);
	}

	@Test
	public void drawsOutlinesAndIdsWhereTheScaledWindowsAre()
	{
		// The applet matches the scale target, so every scaled window lands inside its pixels.
		PApplet applet = Sketches.offscreen(1024, 768);
		BWindowManager bwm = load(applet, "milanoduomo.xml");
		bwm.scale(1024, 768);
		// Black background: any pixel no outline or id touches reads 0xFF000000.
		applet.background(0);

		bwm.drawBounds();
		bwm.drawViewableBounds();
		bwm.drawIds();

		// window 0 spans 0..288 x 0..384 on screen, its viewable part starts at y 76.8
		assertEquals(0xFFFF0000, applet.get(144, 1));
		assertTrue(isGreen(applet, applet.get(144, 77)));
		assertEquals(0xFF000000, applet.get(144, 40));
		assertEquals(0xFF000000, applet.get(144, 300));
		// the id sits in the middle of the viewable part, 76.8..384
		assertTrue(hasGreen(applet, 124, 200, 40, 32));
		assertFalse(hasGreen(applet, 124, 300, 40, 32));
	}

	/**
	 * Scans the box row by row and stops at the first green pixel; a zero width or height finds
	 * nothing.
	 */
	private boolean hasGreen(PApplet applet, int x, int y, int width, int height)
	{
		for (int j = y; j < y + height; j++)
		{
			for (int i = x; i < x + width; i++)
			{
				if (isGreen(applet, applet.get(i, j)))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean isGreen(PApplet applet, int c)
	{
		// Loose thresholds so antialiased outline and text pixels still count as green.
		return applet.green(c) > 100 && applet.red(c) < 50 && applet.blue(c) < 50;
	}
}
