/*
 * Describes one rectangular window laid out on a grid of rows and columns that is covered by 5x5
 * camera blocks, and maps content into the part of the window the grid actually uses. The
 * constructor works out that viewable rectangle once. setScale then multiplies every scaled
 * getter, and the map methods and transform turn content coordinates and sizes into scaled sketch
 * space using the current scale, fit mode and alignment. transform, scale, beginTranslate and
 * beginScale change the parent sketch's matrix, so callers must bracket them with
 * pushMatrix/popMatrix or the matching end call.
 */
package renmerel.fabrica.benetton.window;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PFont;
import processing.core.PImage;

public class CopyOfBWindow
{  
  PFont f;
  PApplet parent;

  private int id;

  private float x,y;
  private float width, height;

  private int rows, columns;
  private float viewableX, viewableY;
  private float viewableWidth, viewableHeight;

  /**
   * Global factor applied by every getScaled getter and by mapPosition, mapSize and mapScale; it
   * starts at 1 and changes only through setScale.
   */
  private float scale;
  private boolean hasCamera;

  /**
   * The mode fields are compared with ==, so a mode must be passed as one of these constants
   * rather than as an equal string built elsewhere; H_ALIGN_CENTER and V_ALIGN_CENTER hold the
   * same text, and each is only tested on its own axis.
   */
  public static String SCALE_NORMAL = "scaleNormal";
  public static String SCALE_WIDTH = "scaleWidth";
  public static String SCALE_HEIGHT = "scaleHeight";
  String scaleMode = SCALE_NORMAL;

  public static String V_ALIGN_TOP = "alignTop";
  public static String V_ALIGN_CENTER = "alignCenter";
  public static String V_ALIGN_BOTTOM = "alignBottom";

  public static String H_ALIGN_LEFT = "alignLeft";
  public static String H_ALIGN_CENTER = "alignCenter";
  public static String H_ALIGN_RIGHT = "alignRight";

  String horizontalAlignMode = H_ALIGN_CENTER;
  String verticalAlignMode = V_ALIGN_CENTER;

  /**
   * Set in the constructor to the viewable size divided by 1, and read only by applyMatrix.
   */
  float ratioToWindowWidth;
  float ratioToWindowHeight;

  float scaleToWindow = 1;

  float scaledToWindowWidth;
  float scaledToWindowHeight;

  float alignedX = 0;
  float alignedY = 0;

  CopyOfBWindow(PApplet parent, int id, float x, float y, float width, float height, int rows, int columns, int hasCamera)
  {
    this.parent = parent;
    f = this.parent.createFont("Arial", 32);

    this.id = id;

    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.rows = rows;
    this.columns = columns;

    // number of 5-cell camera blocks needed to cover the rows / columns (rounded up)
    int numVertCams = this.rows / 5f > (int)(this.rows/5f) ? (int) (this.rows / 5f) + 1 : (int) (this.rows / 5f);

    int numHorCams = this.columns / 5f > (int)(this.columns/5f) ? (int) (this.columns / 5f) + 1 : (int) (this.columns / 5f);

    // The viewable area keeps the window's left and bottom edges: unused cells of the last camera
    // block are taken off the top and the right. Example: 7 rows need 2 blocks (10 cells), so
    // viewableY = y + height*3/10 and viewableHeight = height*7/10; 10 columns need exactly 2
    // blocks, which gives the full width.
    viewableX = this.x;
    viewableY = this.y + (this.height * (5 * numVertCams - this.rows)/(5 * numVertCams));
    viewableWidth = this.width * ((float)this.columns / (5 * numHorCams));
    viewableHeight = this.height * ((float)this.rows / (5 * numVertCams));

    scale = 1;

    ratioToWindowWidth = getViewableWidth() / 1f;
    ratioToWindowHeight = getViewableHeight() / 1f;

    scaleToWindow = 1;

    scaledToWindowWidth = 1 * scaleToWindow;
    scaledToWindowHeight = 1 * scaleToWindow;

    alignedX = 0;
    alignedY = 0;

    // Any value other than 1 means no camera.
    this.hasCamera = hasCamera == 1;
  }

  /**
   * Draws the whole window as a black rectangle with a red 4-pixel outline at scaled coordinates,
   * then resets stroke and fill so later drawing starts unstyled.
   */
  void drawBounds()
  {
    parent.strokeCap(PConstants.ROUND);
    parent.strokeWeight(4);
    parent.stroke(255, 0, 0);
    parent.fill(0);
    parent.rect(getScaledX(), getScaledY(), getScaledWidth(), getScaledHeight());
    parent.strokeWeight(1);
    parent.noStroke();
    parent.noFill();
  }

  /**
   * Same pattern as drawBounds but for the viewable rectangle, white with a green outline; drawing
   * it after drawBounds puts it on top.
   */
  void drawViewableBounds()
  {
    parent.strokeCap(PConstants.ROUND);
    parent.strokeWeight(2);
    parent.stroke(0, 255, 0);
    parent.fill(255);
    parent.rect(getScaledViewableX(), getScaledViewableY(), getScaledViewableWidth(), getScaledViewableHeight());
    parent.strokeWeight(1);
    parent.noStroke();
    parent.noFill();
  }

  /**
   * The text is centred horizontally by subtracting half its measured width; y is the centre line,
   * so the baseline sits at the vertical middle of the viewable area.
   */
  void drawId()
  {
    parent.noStroke();
    parent.fill(0, 255, 0);
    parent.textFont(f, 32);
    parent.text(id, getScaledViewableX() + getScaledViewableWidth() / 2 - parent.textWidth(id + "") / 2, 
    getScaledViewableY() + getScaledViewableHeight() / 2);
    parent.strokeWeight(1);
    parent.noStroke();
    parent.noFill();
  }

  public boolean hasCamera()
  {
    return hasCamera;
  }

  /**
   * Mapping 0..viewable size onto 0..scaled viewable size comes down to multiplying by scale, so
   * the result is the scaled viewable origin plus the point times scale. Example: scale 0.5,
   * viewableX 100 and mx 40 give 50 + 20 = 70.
   */
  public float[] mapPosition(float mx, float my)
  {
    float sx = getScaledViewableX() + 
    PApplet.map(mx, 0, getViewableWidth(), 0, getScaledViewableWidth());
    float sy = getScaledViewableY() + 
    PApplet.map(my, 0, getViewableHeight(), 0, getScaledViewableHeight());

    return new float[] 
    {
      sx, sy
    };
  }

  /**
   * Fits w x h inside the viewable area while keeping its aspect ratio, always using the smaller
   * of the two ratios whatever scaleMode is. Example: a 200x100 viewable area and 400x100 content
   * give ratios 0.5 and 1, so r is 0.5 and the size is 200x50 before scale. A zero w or h makes
   * its ratio infinite, so the other ratio is used.
   */
  public float[] mapSize(float w, float h)
  {
    float wr = getViewableWidth() / w;
    float hr = getViewableHeight() / h;
    float r = wr < hr ? wr : hr;
    return new float[]
    {
      w * r * scale, h * r * scale
    };
  }

  /**
   * Unlike mapSize, this follows scaleMode: SCALE_WIDTH fills the width and may overflow the
   * height, and SCALE_HEIGHT does the opposite. Any other mode leaves r at 1, so only scale
   * applies.
   */
  public float mapScale(float w, float h)
  {
    float wr = getViewableWidth() / w;
    float hr = getViewableHeight() / h;
    float r = 1;
    if (scaleMode == SCALE_NORMAL)
      r = wr < hr ? wr : hr;
    if (scaleMode == SCALE_WIDTH)
      r = wr;
    if (scaleMode == SCALE_HEIGHT)
      r = hr;

    return r * scale;
  }

  public int[] mapImageSize(PImage image)
  {
    float[] s = mapSize(image.width, image.height);
    return new int[]
    {
      (int) s[0], (int) s[1]
    };
  }

  /**
   * Resizes the given image in place through PImage.resize and returns that same object, so the
   * caller's image loses its original size.
   */
  public PImage mapImage(PImage image)
  {
    int[] s = mapImageSize(image);
    image.resize(s[0], s[1]);
    return image;
  }

  /**
   * Recomputes scaleToWindow, alignedX and alignedY from the fields set in the constructor; it
   * draws nothing and leaves the parent's matrix as it was.
   */
  public void applyMatrix()
  {
    // calculate align, fit & scale
    if (scaleMode == SCALE_NORMAL)
      scaleToWindow = ratioToWindowWidth < ratioToWindowHeight ? ratioToWindowWidth : ratioToWindowHeight;
    else if (scaleMode == SCALE_WIDTH)
      scaleToWindow = ratioToWindowWidth;
    else if (scaleMode == SCALE_HEIGHT)
      scaleToWindow = ratioToWindowHeight;

    if (horizontalAlignMode == H_ALIGN_LEFT)
      alignedX = 0;
    else if (horizontalAlignMode == H_ALIGN_CENTER)
      alignedX = getViewableWidth() / 2f - scaledToWindowWidth / 2f;
    else if (horizontalAlignMode == H_ALIGN_RIGHT)
      alignedX = getViewableWidth() - scaledToWindowWidth;

    if (verticalAlignMode == V_ALIGN_TOP)
      alignedY = 0;
    else  if (verticalAlignMode == V_ALIGN_CENTER)
      alignedY = getViewableHeight() / 2f - scaledToWindowHeight / 2f;
    else if (verticalAlignMode == V_ALIGN_BOTTOM)
      alignedY = getViewableHeight() - scaledToWindowHeight;

    mapPosition(alignedX, alignedY);
  }

  public void translate(float tx, float ty)
  {
   
    parent.rectMode(PConstants.CORNER);
    parent.imageMode(PConstants.CORNER);
  }

  /**
   * Scales the parent's current matrix without a push, so the factor compounds with any earlier
   * scale until the caller pops.
   */
  public void scale(float sw, float sh)
  {
    parent.scale(mapScale(sw, sh));
  }

  /**
   * Fits w x h by scaleMode, aligns the fitted size inside the viewable area, then translates and
   * scales the parent so that content drawn at 0,0 with size w x h lands aligned in the window.
   * Example with SCALE_NORMAL, centred, a 300x200 viewable area, 640x480 content and scale 1: the
   * ratios are 0.469 and 0.417, so r is 0.417, the fitted size is 267x200, ax is 16.7 and ay is 0.
   */
  public void transform(float tx, float ty, float w, float h)
  {
    // calculate align, fit & scale
    float wr = getViewableWidth() / w;
    float hr = getViewableHeight() / h;
    float r = 1;
    if (scaleMode == SCALE_NORMAL)
      r = wr < hr ? wr : hr;
    if (scaleMode == SCALE_WIDTH)
      r = wr;
    if (scaleMode == SCALE_HEIGHT)
      r = hr;

    float sw = w * r;
    float sh = h * r;

    float ax = 0;
    float ay = 0;
    if (horizontalAlignMode == H_ALIGN_LEFT)
      ax = 0;
    else if (horizontalAlignMode == H_ALIGN_CENTER)
      ax = getViewableWidth() / 2f - sw / 2f;
    else if (horizontalAlignMode == H_ALIGN_RIGHT)
      ax = getViewableWidth() - sw;

    if (verticalAlignMode == V_ALIGN_TOP)
      ay = 0;
    else  if (verticalAlignMode == V_ALIGN_CENTER)
      ay = getViewableHeight() / 2f - sh / 2f;
    else if (verticalAlignMode == V_ALIGN_BOTTOM)
      ay = getViewableHeight() - sh;

  

    // ax and ay are in unscaled viewable units, so mapPosition adds the viewable origin and
    // applies scale. mapScale repeats the same fit rule, so ms equals r * scale.
    float[] m = mapPosition(ax, ay);
    float ms = mapScale(w, h);

    // CORNER modes make images and rectangles drawn at 0,0 start at the translated corner; other
    // modes would shift content away from the aligned spot.
    parent.rectMode(PConstants.CORNER);
    parent.imageMode(PConstants.CORNER);
    parent.translate(m[0], m[1]);
    parent.scale(ms);
  }

  /**
   * Pushes the matrix before translating, so each call needs a matching endTranslate; otherwise
   * the stack grows and later drawing keeps this offset.
   */
  public void beginTranslate(float px, float py)
  {
    float[] p = mapPosition(px, py);

    parent.pushMatrix();
    parent.translate(p[0], p[1]);
  }

  public void endTranslate()
  {
    parent.popMatrix();
  }

  /**
   * Follows the same pairing rule as beginTranslate, with endScale popping the matrix.
   */
  public void beginScale(float sx, float sy)
  {
    parent.pushMatrix();
    parent.scale(mapScale(sx, sy));
  }

  public void endScale()
  {
    parent.popMatrix();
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
   * Package-private, so only code in this package can change the factor used by every scaled
   * getter and map method.
   */
  void setScale(float scale)
  {
    this.scale = scale;
  }

  public float getScale()
  {
    return scale;
  }

  /**
   * The scaled getters multiply by scale with no offset, so scaling is about the sketch origin.
   */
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

  // alignment
  public void setScaleMode(String scaleMode)
  {
    this.scaleMode = scaleMode;
  }

  public void setHorizantalAlignMode(String horizontalAlignMode)
  {
    this.horizontalAlignMode = horizontalAlignMode;
  }

  public void setVerticalAlignMode(String verticalAlignMode)
  {
    this.verticalAlignMode = verticalAlignMode;
  }
}
