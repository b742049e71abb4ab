// Stand-in for Processing 1.x's renderer class processing.core.PGraphics3D, which the served core
// 2.2.1 lacks. It is not a 3D renderer: it draws through the served Java2D renderer, so that
// size(..., "processing.core.PGraphics3D") and createGraphics(..., "processing.core.PGraphics3D")
// find a renderer by that name.
package processing.core;

public class PGraphics3D extends PGraphicsJava2D
{
}
