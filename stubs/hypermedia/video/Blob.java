// Stand-in for OpenCV for Processing's Blob: one white region of the working image, or a hole in
// one, found by the OpenCV stand-in.
package hypermedia.video;

import java.awt.Point;

public class Blob
{
	/** the outline, in order along it */
	public Point[] points;

	Blob(Point[] points)
	{
		this.points = points;
	}
}
