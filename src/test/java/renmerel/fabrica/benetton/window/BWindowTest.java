package renmerel.fabrica.benetton.window;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import processing.core.PApplet;

public class BWindowTest
{
	private PApplet applet = Sketches.offscreen(100, 100);

	private BWindow window(String layout, int i)
	{
		BWindowManager bwm = new BWindowManager(applet, 0, 0);
		bwm.load(layout);
		// half size, so every position and size is halved
		bwm.scale(bwm.getWidth() / 2, bwm.getHeight() / 2);
		return bwm.getWindow(i);
	}

	/**
	 * Where the sketch's (0,0) and its far corner land on the parent: x, y, width, height.
	 */
	private float[] landed(float width, float height)
	{
		float x = applet.screenX(0, 0);
		float y = applet.screenY(0, 0);
		float[] landed = { x, y, applet.screenX(width, height) - x, applet.screenY(width, height) - y };
		applet.resetMatrix();
		return landed;
	}

	@Test
	public void setupTransformPutsTheSketchWhereTheModesSay()
	{
		// Milano Stazione's window 1: viewable 500,90 600x210, wider than the 1024x768 sketch
		BWindow wide = window("milanostazione.xml", 1);

		// fitted to 280x210 and centred
		wide.setupTransform(1024, 768);
		assertArrayEquals(new float[] { 330, 45, 140, 105 }, landed(1024, 768), 0.01f);

		// 600x450 across the width, its bottom on the window's
		wide.setScaleMode(BWindow.SCALE_WIDTH);
		wide.setHorizantalAlignMode(BWindow.H_ALIGN_LEFT);
		wide.setVerticalAlignMode(BWindow.V_ALIGN_BOTTOM);
		wide.setupTransform(1024, 768);
		assertArrayEquals(new float[] { 250, -75, 300, 225 }, landed(1024, 768), 0.01f);

		// Milano Duomo's window 2: viewable 0,400 210x400, taller than the sketch
		BWindow tall = window("milanoduomo.xml", 2);

		// 533x400 down the height, its right edge on the window's, its top on the window's
		tall.setScaleMode(BWindow.SCALE_HEIGHT);
		tall.setHorizantalAlignMode(BWindow.H_ALIGN_RIGHT);
		tall.setVerticalAlignMode(BWindow.V_ALIGN_TOP);
		tall.setupTransform(1024, 768);
		assertArrayEquals(new float[] { -161.67f, 200, 266.67f, 200 }, landed(1024, 768), 0.01f);
	}

	@Test
	public void transformScalesTheSketchAndAlignsItAtThatScale()
	{
		BWindow wide = window("milanostazione.xml", 1);
		wide.setupTransform(1024, 768);
		applet.resetMatrix();

		// half of 280x210, still centred: 140x105 at 730,142.5
		wide.transform(0, 0, 0.5f);
		assertArrayEquals(new float[] { 365, 71.25f, 70, 52.5f }, landed(1024, 768), 0.01f);

		// back at scale 1, centred again
		wide.setupTransform(1024, 768);
		assertArrayEquals(new float[] { 330, 45, 140, 105 }, landed(1024, 768), 0.01f);
	}
}
