/*
 * Checks how CopyOfBWindow maps positions, sizes, scales and images into its scaled viewable area,
 * and the matrix its transform and begin/end calls leave on the parent applet. Each test builds
 * one window at half scale; the fitted size of a 1024x768 sketch is 280x210, because height
 * limits: 210/768 is below 600/1024.
 */
package renmerel.fabrica.benetton.window;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;

public class CopyOfBWindowTest
{
	private static final float E = 0.01f;

	private PApplet applet = Sketches.offscreen(100, 100);

	/**
	 * 600x300 at 500,0 with 7 of 10 rows: viewable 500,90 600x210, at half size.
	 */
	private CopyOfBWindow window()
	{
		// 7 of 10 rows keep the bottom 210 of 300, so the viewable area starts at y 90.
		CopyOfBWindow w = new CopyOfBWindow(applet, 1, 500, 0, 600, 300, 7, 10, 0);
		w.setScale(0.5f);
		return w;
	}

	@Test
	public void mapsPositionsSizesAndImagesIntoTheScaledViewableArea()
	{
		CopyOfBWindow w = window();

		// ((500 + 100) * 0.5, (90 + 20) * 0.5) = (300, 55).
		assertArrayEquals(new float[] { 300, 55 }, w.mapPosition(100, 20), E);
		// 1024x768 fits as 280x210, halved
		assertArrayEquals(new float[] { 140, 105 }, w.mapSize(1024, 768), E);
		// 0.2734 is 210/768; fitting and SCALE_HEIGHT agree here because height limits.
		assertEquals(0.2734f * 0.5f, w.mapScale(1024, 768), 0.001f);
		w.setScaleMode(CopyOfBWindow.SCALE_WIDTH);
		assertEquals(600 / 1024f * 0.5f, w.mapScale(1024, 768), 0.001f);
		w.setScaleMode(CopyOfBWindow.SCALE_HEIGHT);
		assertEquals(0.2734f * 0.5f, w.mapScale(1024, 768), 0.001f);

		PImage image = new PImage(1024, 768);
		assertArrayEquals(new int[] { 140, 105 }, w.mapImageSize(image));
		// The image is resized in place and the same object returned.
		assertSame(image, w.mapImage(image));
		assertEquals(140, image.width);
		assertEquals(105, image.height);
	}

	@Test
	public void transformMovesTheParentToTheAlignedFittedContent()
	{
		CopyOfBWindow w = window();

		// 1024x768 fits as 280x210 and is centred at 160,0 in the viewable area; the content,
		// drawn at 1024x768, is scaled to that fitted size
		w.transform(0, 0, 1024, 768);
		assertEquals(330, applet.screenX(0, 0), E);
		assertEquals(45, applet.screenY(0, 0), E);
		assertEquals(470, applet.screenX(1024, 768), E);
		assertEquals(150, applet.screenY(1024, 768), E);
		// transform leaves the parent matrix changed, so it is reset before the next check.
		applet.resetMatrix();

		w.setHorizantalAlignMode(CopyOfBWindow.H_ALIGN_RIGHT);
		w.transform(0, 0, 1024, 768);
		// Right alignment offsets by 600 - 280 = 320: (500 + 320) * 0.5 = 410.
		assertEquals(410, applet.screenX(0, 0), E);
	}

	@Test
	public void beginAndEndRestoreTheParentMatrix()
	{
		CopyOfBWindow w = window();

		w.beginTranslate(100, 20);
		assertEquals(300, applet.screenX(0, 0), E);
		assertEquals(55, applet.screenY(0, 0), E);
		w.beginScale(1024, 768);
		assertEquals(300 + 0.2734f * 0.5f * 100, applet.screenX(100, 0), 0.1f);
		w.endScale();
		// With the scale undone, 100 units are 100 pixels again: 300 + 100 = 400.
		assertEquals(400, applet.screenX(100, 0), E);
		w.endTranslate();
		assertEquals(0, applet.screenX(0, 0), E);
	}
}
