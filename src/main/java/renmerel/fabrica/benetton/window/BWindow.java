/*
 * Describes one rectangular window of a larger layout and maps a sketch of a given size into it
 * through Processing's transformation matrix. The constructor derives a viewable sub-area from the
 * row and column counts, and the draw methods outline the full and viewable areas and label the
 * id, all multiplied by the window scale. setupTransform must come first: it records the sketch
 * size, clears the cached ratios and offsets, then calls transform. transform sets sketchScale,
 * translates via getScaledSketchPosition and scales via getScaledSketchScale. These methods share
 * the sketch fields as scratch state, so results depend on call order.
 */
package renmerel.fabrica.benetton.window;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PFont;

public class BWindow
{
	/**
	 * Created once per window in the constructor at size 32 and used only by drawId.
	 */
	PFont font;
	PApplet parent;
	
	private int id;
	private float x;
	private float y;
	private float width;
	private float height;
	private int rows;
	private int columns;
	/**
	 * The viewable fields are in unscaled layout units and lie inside the window bounds; the
	 * getScaledViewable getters multiply them by scale.
	 */
	private float viewableX;
	private float viewableY;
	private float viewableWidth;
	private float viewableHeight;
	/**
	 * Layout-to-screen factor, set by BWindowManager through setScale; every scaled getter and the
	 * final sketch position multiply by it.
	 */
	private float scale;
	private boolean hasCamera;

	// scaling
	public static String SCALE_NORMAL = "scaleNormal";
	public static String SCALE_WIDTH = "scaleWidth";
	public static String SCALE_HEIGHT = "scaleHeight";
	String scaleMode = SCALE_NORMAL;

	// vertical alignment
	public static String V_ALIGN_TOP = "alignTop";
	public static String V_ALIGN_CENTER = "alignCenter";
	public static String V_ALIGN_BOTTOM = "alignBottom";
	String verticalAlignMode = V_ALIGN_CENTER;

	// horizontal alignment
	public static String H_ALIGN_LEFT = "alignLeft";
	/**
	 * String literals are interned, so H_ALIGN_CENTER and V_ALIGN_CENTER are the same object and
	 * either one matches the other's reference comparison.
	 */
	public static String H_ALIGN_CENTER = "alignCenter";
	public static String H_ALIGN_RIGHT = "alignRight";
	String horizontalAlignMode = H_ALIGN_CENTER;
	
	// SCALE INFORMATION
	float sketchWidth;
	/**
	 * Only sketchWidth and sketchHeight are inputs; the other sketch fields are recomputed on each
	 * translate or scale call.
	 */
	float sketchHeight;
	float sketchScale;
	float sketchToWindowXOffset;
	float sketchToWindowYOffset;
	float sketchToWindowRatioX;
	float sketchToWindowRatioY;
	float sketchToWindowRatioWidth;
	float sketchToWindowRatioHeight;
	float sketchToWindowScale;
	float sketchToWindowX;
	float sketchToWindowY;
	float sketchToWindowWidth;
	float sketchToWindowHeight;
	float sketchScaledXOffset;
	float sketchScaledYOffset;
	
	BWindow(PApplet parent, int id, float x, float y, float width, float height, int rows, int columns, int cameraFlag)
	{
		this.parent = parent;
		this.font = parent.createFont("Arial", 32);
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.rows = rows;
		this.columns = columns;

		// automatically round up to the next multiple of 5 rows and columns
		float ceilRows = (this.rows / 5.0f > (int) (this.rows / 5.0f)) ? (int) (this.rows / 5.0f) + 1
				: (int) (this.rows / 5.0f);
		float ceilCols = (this.columns / 5.0f > (int) (this.columns / 5.0f)) ? (int) (this.columns / 5.0f) + 1
				: (int) (this.columns / 5.0f);
		// Example: 12 rows gives 12/5 = 2.4, above its truncation 2, so 3 and then 15; 10 rows
		// gives exactly 2, so 10 stays. A count of 0 gives 0 here, and the divisions below become
		// 0/0 = NaN.
		ceilRows *= 5;
		ceilCols *= 5;

		// calculates the viewable area based on rounding up to a divisible
		// columun and row count
		viewableX = this.x;
		// The viewable area keeps the bottom rows and left columns: with 12 of 15 rows the top
		// 3/15 of the height is skipped, so viewableY = y + 0.2h and viewableHeight = 0.8h; 7 of
		// 10 columns gives a width of 0.7w.
		viewableY = this.y + (this.height * ((ceilRows - this.rows) / ceilRows));
		viewableWidth = this.width * (this.columns / ceilCols);
		viewableHeight = this.height * (this.rows / ceilRows);

		// automatically set the scale to 1.0
		// scale can be changed when setScale(float)
		scale = 1.0f;

		// Only a flag of exactly 1 marks a camera window.
		this.hasCamera = cameraFlag == 1;
	}

	/**
	 * Draws a red 4-pixel outline of the whole window in scaled coordinates, then leaves the
	 * parent with no stroke and no fill, so later drawing must set its own style.
	 */
	void drawBounds()
	{
		parent.strokeCap(PConstants.ROUND);
		parent.strokeWeight(4);
		parent.stroke(255, 0, 0);
		parent.noFill();
		parent.rect(getScaledX(), getScaledY(), getScaledWidth(),
				getScaledHeight());
		parent.strokeWeight(1);
		parent.noStroke();
		parent.noFill();
	}

	/**
	 * Same as drawBounds but a green 2-pixel outline of the viewable area only.
	 */
	void drawViewableBounds()
	{
		parent.strokeCap(PConstants.ROUND);
		parent.strokeWeight(2);
		parent.stroke(0, 255, 0);
		parent.noFill();
		parent.rect(getScaledViewableX(), getScaledViewableY(),
				getScaledViewableWidth(), getScaledViewableHeight());
		parent.strokeWeight(1);
		parent.noStroke();
		parent.noFill();
	}

	void drawId()
	{
		parent.noStroke();
		parent.fill(0, 255, 0);

		parent.textFont(font, 32);
		// Centres the number horizontally by subtracting half its textWidth; the y value is the
		// text baseline, so the digits sit just above the viewable centre.
		parent.text(id, getScaledViewableX() + getScaledViewableWidth() / 2
				- parent.textWidth(id + "") / 2, getScaledViewableY()
				+ getScaledViewableHeight() / 2);
		parent.strokeWeight(1);
		parent.noStroke();
		parent.noFill();
	}

	public boolean hasCamera()
	{
		return hasCamera;
	}

	/**
	 * Modes are compared by reference, so the setters must be given these static constants.
	 * sketchScale here is the scale that transform() is about to apply.
	 */
	private float[] getScaledSketchPosition(float x, float y)
	{	
		sketchToWindowRatioX = getViewableWidth() / y;
		sketchToWindowRatioY = getViewableWidth() / x;
		sketchToWindowRatioWidth = getViewableWidth() / sketchWidth;
		sketchToWindowRatioHeight = getViewableHeight() / sketchHeight;
		// The scale of the window's mode, as scale() applies it. For example, SCALE_NORMAL with a
		// 400x300 area and an 800x400 sketch gives ratios 0.5 and 0.75, so the scale is 0.5 and
		// the sketch is drawn at 400x200.
		getScaledSketchScale(sketchScale);
		// The call above is made for its side effect of setting sketchToWindowScale; its return
		// value is not used. Sketch coordinates are converted with that fit scale only.
		sketchToWindowX = x * sketchToWindowScale;
		sketchToWindowY = y * sketchToWindowScale;
		sketchToWindowWidth = sketchWidth * sketchToWindowScale;
		sketchToWindowHeight = sketchHeight * sketchToWindowScale;

		// offset if horizontal align used
		if (horizontalAlignMode == H_ALIGN_LEFT)
		{
			sketchToWindowXOffset = 0;
		}
		else if (horizontalAlignMode == H_ALIGN_CENTER)
		{
			// Offsets use the sketch size after both the fit scale and sketchScale. A mode that
			// matches no constant leaves the previous offset, which setupTransform zeroes.
			sketchToWindowXOffset = getViewableWidth()/2 - sketchToWindowWidth * sketchScale/2;
		}
		else if (horizontalAlignMode == H_ALIGN_RIGHT)
		{
			sketchToWindowXOffset = getViewableWidth() - sketchToWindowWidth * sketchScale;
		}

		// offset if vertical align used
		if (verticalAlignMode == V_ALIGN_TOP)
		{
			sketchToWindowYOffset = 0;
		}
		else if (verticalAlignMode == V_ALIGN_CENTER)
		{
			// With the 400x300 area, 800x400 sketch and sketchScale 1, the drawn height is 200, so
			// the offset is 150 - 100 = 50; top alignment would give 0 and bottom 100.
			sketchToWindowYOffset = getViewableHeight()/2 - sketchToWindowHeight * sketchScale/2;
		}
		else if (verticalAlignMode == V_ALIGN_BOTTOM)
		{
			sketchToWindowYOffset = getViewableHeight() - sketchToWindowHeight * sketchScale;
		}
		
		sketchScaledXOffset = sketchToWindowXOffset;
		sketchScaledYOffset = sketchToWindowYOffset;
		// The viewable origin, sketch position and alignment offset are summed in layout units,
		// then multiplied by the window scale to give screen units.
		return new float[] { (getViewableX() + sketchToWindowX + sketchScaledXOffset) * scale, (getViewableY() + sketchToWindowY + sketchScaledYOffset)* scale };
	}

	/**
	 * The parameter shadows the field: this.scale is the window scale, scale is the requested
	 * sketch scale. Example: fit 0.5, window 0.5 and request 2 returns 0.5. An unmatched mode
	 * keeps the previous sketchToWindowScale, which is 0 after setupTransform.
	 */
	private float getScaledSketchScale(float scale)
	{
		sketchScale = scale;
		sketchToWindowRatioWidth = getViewableWidth() / sketchWidth;
		sketchToWindowRatioHeight = getViewableHeight() / sketchHeight;

		if (scaleMode == SCALE_NORMAL)
		{
			sketchToWindowScale = sketchToWindowRatioWidth < sketchToWindowRatioHeight ? sketchToWindowRatioWidth : sketchToWindowRatioHeight;
		}

		if (scaleMode == SCALE_WIDTH)
		{	
			sketchToWindowScale = sketchToWindowRatioWidth;
		}

		if (scaleMode == SCALE_HEIGHT)
		{
			sketchToWindowScale = sketchToWindowRatioHeight;
		}

		return sketchToWindowScale * this.scale * scale;
	}

	/**
	 * Must run before translate, scale or transform; until then sketchWidth and sketchHeight are 0
	 * and the ratios divide by zero to infinity. It applies the base placement to the parent's
	 * matrix at once.
	 */
	public void setupTransform(float width, float height)
	{
		this.sketchWidth = width; 
		this.sketchHeight = height;
		
		sketchToWindowRatioY = 0;		
		sketchToWindowRatioX = 0;
		sketchToWindowRatioHeight= 0;
		sketchToWindowRatioWidth= 0;
		sketchToWindowScale= 0;
		sketchToWindowY= 0;
		sketchToWindowX= 0;
		sketchToWindowHeight= 0;
		sketchToWindowWidth= 0;
		sketchToWindowYOffset= 0;
		sketchToWindowXOffset= 0;
		
		transform(0,0,1);
	}
	
	public void translate(float x, float y)
	{
		float[] position = getScaledSketchPosition(x, y);
		// CORNER modes make later rects and images place their top-left corner at the translated
		// origin; these modes stay set on the parent.
		parent.rectMode(PConstants.CORNER);
		parent.imageMode(PConstants.CORNER);
		parent.translate(position[0], position[1]);
	}

	/**
	 * Goes through getScaledSketchScale, which also stores the value in sketchScale, so later
	 * alignment offsets use it.
	 */
	public void scale(float scale)
	{
		parent.scale(getScaledSketchScale(scale));
	}

	public void transform(float x, float y, float scale)
	{
		// Set before translate so the alignment offsets in getScaledSketchPosition already use the
		// new scale.
		sketchScale = scale;
		translate(x, y);
		scale(scale);
	}

	public int getId()
	{
		return id;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public float getViewableX()
	{
		return viewableX;
	}

	public float getViewableY()
	{
		return viewableY;
	}

	public float getViewableWidth()
	{
		return viewableWidth;
	}

	public float getViewableHeight()
	{
		return viewableHeight;
	}

	/**
	 * Package-private; BWindowManager.scale calls it with one shared factor for every window.
	 */
	void setScale(float scale)
	{
		this.scale = scale;
	}

	public float getScale()
	{
		return scale;
	}

	public float getScaledX()
	{
		return x * scale;
	}

	public float getScaledY()
	{
		return y * scale;
	}

	public float getScaledWidth()
	{
		return width * scale;
	}

	public float getScaledHeight()
	{
		return height * scale;
	}

	public float getScaledViewableX()
	{
		return viewableX * scale;
	}

	public float getScaledViewableY()
	{
		return viewableY * scale;
	}

	public float getScaledViewableWidth()
	{
		return viewableWidth * scale;
	}

	public float getScaledViewableHeight()
	{
		return viewableHeight * scale;
	}

	/**
	 * The constants must be passed themselves, since the mode checks compare references.
	 */
	public void setScaleMode(String mode)
	{
		this.scaleMode = mode;
	}

	public void setHorizantalAlignMode(String mode)
	{
		this.horizontalAlignMode = mode;
	}

	public void setVerticalAlignMode(String mode)
	{
		this.verticalAlignMode = mode;
	}
}
