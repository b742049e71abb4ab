// Stand-in for OpenCV for Processing (hypermedia.video), which no registry serves. It holds only
// the members this project calls; the image work is handed on to BoofCV and the frames come from
// the camera stand-in, processing.video.Capture.
package hypermedia.video;

import java.awt.Point;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import boofcv.alg.filter.binary.BinaryImageOps;
import boofcv.alg.filter.binary.Contour;
import boofcv.alg.filter.binary.ThresholdImageOps;
import boofcv.alg.misc.PixelMath;
import boofcv.struct.ConnectRule;
import boofcv.struct.image.GrayU8;
import georegression.struct.point.Point2D_I32;
import processing.core.PApplet;
import processing.core.PImage;
import processing.video.Capture;

public class OpenCV
{
	private PApplet parent;
	private Capture capture;

	private PImage source;
	private GrayU8 sourceGray;
	private GrayU8 memory;
	private GrayU8 buffer;

	public OpenCV(PApplet parent)
	{
		this.parent = parent;
	}

	/**
	 * Sets up the source image, the remembered frame and the working image.
	 */
	public void allocate(int width, int height)
	{
		source = parent.createImage(width, height, PApplet.RGB);
		sourceGray = new GrayU8(width, height);
		memory = new GrayU8(width, height);
		buffer = new GrayU8(width, height);
	}

	public void capture(int width, int height)
	{
		capture = new Capture(parent, width, height, 30);
	}

	/**
	 * Ignores the classifier file; nothing in this project runs detection.
	 */
	public void cascade(String name)
	{
	}

	/**
	 * Takes the camera's next frame as the source image.
	 */
	public void read()
	{
		capture.read();
		source.copy(capture, 0, 0, capture.width, capture.height, 0, 0, source.width, source.height);
		source.loadPixels();
		for (int i = 0; i < source.pixels.length; i++)
		{
			int c = source.pixels[i];
			sourceGray.data[i] = (byte) ((((c >> 16) & 0xFF) + ((c >> 8) & 0xFF) + (c & 0xFF)) / 3);
		}
	}

	/**
	 * The working image becomes |source - remembered| per pixel.
	 */
	public void absDiff()
	{
		PixelMath.diffAbs(sourceGray, memory, buffer);
	}

	/**
	 * The working image becomes 1 (white) above the level and 0 (black) elsewhere.
	 */
	public void threshold(int level)
	{
		ThresholdImageOps.threshold(buffer, buffer, level, false);
	}

	/**
	 * Keeps the current source frame for the next absDiff.
	 */
	public void remember()
	{
		memory.setTo(sourceGray);
	}

	/**
	 * The white regions of the working image, and with findHoles their holes, whose area lies in
	 * [minArea, maxArea], largest first, at most maxBlobs, each outline cut to maxVertices points.
	 */
	public Blob[] blobs(int minArea, int maxArea, int maxBlobs, boolean findHoles, int maxVertices)
	{
		List<List<Point2D_I32>> outlines = new ArrayList<List<Point2D_I32>>();
		for (Contour contour : BinaryImageOps.contour(buffer, ConnectRule.EIGHT, null))
		{
			outlines.add(contour.external);
			if (findHoles)
			{
				outlines.addAll(contour.internal);
			}
		}
		Map<List<Point2D_I32>, Double> areas = new IdentityHashMap<List<Point2D_I32>, Double>();
		for (List<Point2D_I32> outline : outlines)
		{
			double area = area(outline);
			if (area >= minArea && area <= maxArea)
			{
				areas.put(outline, area);
			}
		}
		List<List<Point2D_I32>> found = new ArrayList<List<Point2D_I32>>(areas.keySet());
		found.sort((a, b) -> Double.compare(areas.get(b), areas.get(a)));

		Blob[] blobs = new Blob[Math.min(maxBlobs, found.size())];
		for (int i = 0; i < blobs.length; i++)
		{
			List<Point2D_I32> outline = found.get(i);
			int step = (outline.size() + maxVertices - 1) / maxVertices;
			Point[] points = new Point[(outline.size() + step - 1) / step];
			for (int j = 0; j < points.length; j++)
			{
				Point2D_I32 p = outline.get(j * step);
				points[j] = new Point(p.x, p.y);
			}
			blobs[i] = new Blob(points);
		}
		return blobs;
	}

	/**
	 * The area that an outline encloses (shoelace formula).
	 */
	private static double area(List<Point2D_I32> outline)
	{
		double sum = 0;
		for (int i = 0; i < outline.size(); i++)
		{
			Point2D_I32 a = outline.get(i);
			Point2D_I32 b = outline.get((i + 1) % outline.size());
			sum += a.x * b.y - b.x * a.y;
		}
		return Math.abs(sum) / 2;
	}

	/**
	 * The current source frame; the only image this stand-in keeps.
	 */
	public PImage image(int type)
	{
		return source;
	}
}
