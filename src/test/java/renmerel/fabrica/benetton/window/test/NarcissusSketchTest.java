package renmerel.fabrica.benetton.window.test;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import processing.core.PImage;
import renmerel.fabrica.benetton.window.Sketches;

public class NarcissusSketchTest
{
	/**
	 * Where munich.xml's four windows put the 1024x768 sketch on the screen: x, y, width, height.
	 */
	private static final float[][] IMAGES = { { 0, 108.8f, 256, 192 }, { 256, 149.76f, 256, 192 },
			{ 512, 128, 204.8f, 153.6f }, { 768, 108.8f, 256, 192 } };

	/**
	 * For each window, the brightest grey after the first draws just right of a camera square at
	 * 120,80 to 150,110 of the 160x120 frame: black in the camera image, and on the blob outline
	 * where the square moved.
	 */
	private int[] brightestAtSquareEdge() throws Exception
	{
		List<PImage> screens = Sketches.run(new Narcissus_Test(), 12);
		int[] brightest = new int[IMAGES.length];
		for (int i = 0; i < IMAGES.length; i++)
		{
			// blob points are scaled by 6.4 like the camera image, so the edge at x 149 lies at 954
			// of the 1024 wide sketch and the middle at y 95 at 608
			int x = (int) (IMAGES[i][0] + IMAGES[i][2] * 966 / 1024);
			int y = (int) (IMAGES[i][1] + IMAGES[i][3] * 608 / 768);
			for (PImage screen : screens.subList(4, screens.size()))
			{
				brightest[i] = Math.max(brightest[i], screen.get(x, y) & 0xFF);
			}
		}
		return brightest;
	}

	@Test
	public void blobLayerShowsWhereTheShapeMovedInEachWindow() throws Exception
	{
		Sketches.cameraFrames(Sketches.frame(160, 120, new int[] { 120, 80, 30, 30 }),
				Sketches.frame(160, 120, new int[] { 20, 30, 30, 30 }));
		int[] moving = brightestAtSquareEdge();

		Sketches.cameraFrames(Sketches.frame(160, 120, new int[] { 120, 80, 30, 30 }));
		int[] still = brightestAtSquareEdge();

		for (int i = 0; i < IMAGES.length; i++)
		{
			assertTrue("window " + i + " moving: " + moving[i], moving[i] > 15);
			assertTrue("window " + i + " still: " + still[i], still[i] < 5);
		}
	}
}
