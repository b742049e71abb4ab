// Stand-in for the Processing video library's camera, a device that these machines lack. Frames
// are the png and jpg files of the folder named by the system property camera.frames, in name
// order and looping, each resized to the capture size; with no folder set the frames are black.
package processing.video;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import processing.core.PApplet;
import processing.core.PImage;

public class Capture extends PImage
{
	private File[] frames = new File[0];
	private int next = 0;
	private int fps;
	private long lastFrame;
	private Method captureEvent;

	public Capture(PApplet parent, int width, int height, int fps)
	{
		super(width, height);
		this.parent = parent;
		this.fps = fps;
		Arrays.fill(pixels, 0xFF000000);

		String folder = System.getProperty("camera.frames");
		if (folder != null)
		{
			frames = new File(folder).listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g)"));
			Arrays.sort(frames);
		}
		try
		{
			captureEvent = parent.getClass().getMethod("captureEvent", Capture.class);
		}
		catch (NoSuchMethodException e)
		{
			// the sketch reads the camera itself
		}
		parent.registerMethod("pre", this);
	}

	/**
	 * Called by the sketch before each draw: a new frame is ready at most fps times a second, and
	 * then the sketch's captureEvent(Capture) is called.
	 */
	public void pre() throws Exception
	{
		long now = System.nanoTime();
		if (captureEvent != null && now - lastFrame >= 1000000000L / fps)
		{
			lastFrame = now;
			captureEvent.invoke(parent, this);
		}
	}

	/**
	 * Loads the next frame into this image.
	 */
	public void read()
	{
		if (frames.length == 0)
		{
			return;
		}
		PImage frame = parent.loadImage(frames[next].getPath());
		next = (next + 1) % frames.length;
		frame.resize(width, height);
		frame.loadPixels();
		System.arraycopy(frame.pixels, 0, pixels, 0, pixels.length);
		updatePixels();
	}
}
