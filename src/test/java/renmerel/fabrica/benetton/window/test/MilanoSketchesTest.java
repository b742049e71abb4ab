package renmerel.fabrica.benetton.window.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;
import renmerel.fabrica.benetton.window.Sketches;

public class MilanoSketchesTest
{
	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * Runs the sketch on two frames, white on the left half and white on the right half. Each
	 * screen must show one of them in every window, on the screen rectangle (x, y, width, height)
	 * where that window's modes put the 1024x768 image, in the window's tint; both must show.
	 */
	private List<PImage> runOnTwoFrames(PApplet sketch, float[][] images, int[] tints) throws Exception
	{
		Sketches.cameraFrames(Sketches.frame(1024, 768, new int[] { 0, 0, 512, 768 }),
				Sketches.frame(1024, 768, new int[] { 512, 0, 512, 768 }));
		List<PImage> screens = Sketches.run(sketch, 40);

		int[] seen = new int[2];
		for (PImage screen : screens.subList(5, screens.size()))
		{
			int frame = at(screen, images[0], 0.25f) == BLACK ? 1 : 0;
			seen[frame]++;
			for (int i = 0; i < images.length; i++)
			{
				assertColor("window " + i, frame == 0 ? tints[i] : BLACK, at(screen, images[i], 0.25f));
				assertColor("window " + i, frame == 0 ? BLACK : tints[i], at(screen, images[i], 0.75f));
			}
		}
		assertTrue("both frames show", seen[0] > 0 && seen[1] > 0);
		return screens;
	}

	private int at(PImage screen, float[] image, float fx)
	{
		return screen.get((int) (image[0] + image[2] * fx), (int) (image[1] + image[3] / 2));
	}

	/**
	 * Tinting may lose a level in each channel.
	 */
	private void assertColor(String message, int expected, int actual)
	{
		for (int shift = 0; shift < 24; shift += 8)
		{
			int e = (expected >> shift) & 0xFF;
			int a = (actual >> shift) & 0xFF;
			assertTrue(message + ": " + Integer.toHexString(actual), Math.abs(e - a) <= 2);
		}
	}

	private boolean isGreen(int c)
	{
		return (c & 0xFF00FF) == 0 && (c & 0xFF00) > 0x8000;
	}

	@Test
	public void milanoDuomoDrawsTheCameraIntoItsFourWindows() throws Exception
	{
		// 600x800 at 0.96; every window fills its width
		float[][] images = { { 0, 168, 288, 216 }, { 288, 84, 288, 216 }, { 0, 500.4f, 201.6f, 151.2f },
				{ 288, 468, 288, 216 } };
		int[] tints = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF00FFFF };
		PImage screen = runOnTwoFrames(new MilanoDuomo_Test(), images, tints).get(20);

		// window 0 is bottom aligned, leaving the top of its viewable part, from 76.8, empty
		assertEquals(WHITE, screen.get(144, 120));
		// window 3's viewable outline lies on top of its image
		assertTrue(isGreen(screen.get(288, 576)));
	}

	@Test
	public void milanoStazioneDrawsTheCameraIntoItsTwoWindows() throws Exception
	{
		// 1100x300 at 0.9309; both windows fit the image, window 1 right aligned
		float[][] images = { { 46.55f, 0, 372.36f, 279.27f }, { 763.33f, 83.78f, 260.65f, 195.49f } };
		int[] tints = { 0xFFFF00FF, 0xFF00FFFF };
		PImage screen = runOnTwoFrames(new MilanoStazione_Test(), images, tints).get(20);

		assertEquals(WHITE, screen.get(600, 180));
		// window 0's viewable outline lies on top of its image
		assertTrue(isGreen(screen.get(200, 0)));
	}
}
