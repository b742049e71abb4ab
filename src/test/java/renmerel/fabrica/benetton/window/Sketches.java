package renmerel.fabrica.benetton.window;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;
import processing.core.PImage;

/**
 * Test helpers: an applet that draws offscreen, camera frames on disk, and a sketch run through
 * Processing's launcher.
 */
public class Sketches
{
	/**
	 * An applet whose renderer draws offscreen, so the library can be called without a running
	 * sketch.
	 */
	public static PApplet offscreen(int width, int height)
	{
		PApplet applet = new PApplet();
		applet.g = new PGraphicsJava2D();
		applet.g.setParent(applet);
		applet.g.setPrimary(false);
		applet.g.setSize(width, height);
		applet.width = width;
		applet.height = height;
		applet.g.beginDraw();
		return applet;
	}

	/**
	 * Writes the frames as numbered png files into a new folder and names it in camera.frames.
	 */
	public static void cameraFrames(BufferedImage... frames) throws Exception
	{
		File folder = Files.createTempDirectory("frames").toFile();
		for (int i = 0; i < frames.length; i++)
		{
			ImageIO.write(frames[i], "png", new File(folder, "frame" + i + ".png"));
		}
		System.setProperty("camera.frames", folder.getPath());
	}

	/**
	 * A black frame with white rectangles, each given as x, y, width, height.
	 */
	public static BufferedImage frame(int width, int height, int[]... rects)
	{
		BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int[] r : rects)
		{
			for (int y = r[1]; y < r[1] + r[3]; y++)
			{
				for (int x = r[0]; x < r[0] + r[2]; x++)
				{
					frame.setRGB(x, y, 0xFFFFFF);
				}
			}
		}
		return frame;
	}

	/**
	 * Starts the sketch with PApplet.runSketch, as Processing's launcher does, and returns a copy
	 * of the screen after each of its first draws. The sketch is then shut down without exit(),
	 * which would end the JVM.
	 */
	public static List<PImage> run(PApplet sketch, int draws) throws Exception
	{
		Recorder recorder = new Recorder(sketch, draws);
		sketch.registerMethod("draw", recorder);
		PApplet.runSketch(new String[] { sketch.getClass().getName() }, sketch);
		boolean finished = recorder.done.await(60, TimeUnit.SECONDS);
		sketch.dispose();
		sketch.frame.dispose();
		if (!finished)
		{
			throw new AssertionError("the sketch drew " + recorder.screens.size() + " frames");
		}
		return recorder.screens;
	}

	public static class Recorder
	{
		PApplet sketch;
		int draws;
		List<PImage> screens = new ArrayList<PImage>();
		CountDownLatch done = new CountDownLatch(1);

		Recorder(PApplet sketch, int draws)
		{
			this.sketch = sketch;
			this.draws = draws;
		}

		public void draw()
		{
			if (screens.size() < draws)
			{
				screens.add(sketch.get());
			}
			else
			{
				done.countDown();
			}
		}
	}
}
