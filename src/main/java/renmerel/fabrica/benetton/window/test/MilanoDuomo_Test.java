/*
 * Shows the same live camera frame in four windows loaded from milanoduomo.xml, each with its own
 * scale and alignment modes and a different tint so the windows can be told apart. setup loads the
 * layout, scales it to the 1024x768 sketch and sets the modes. draw wraps each window's
 * setupTransform and image call in pushMatrix/popMatrix, so one window's transform does not carry
 * into the next.
 */
package renmerel.fabrica.benetton.window.test;

import renmerel.fabrica.benetton.window.BWindow;
import renmerel.fabrica.benetton.window.BWindowManager;

import processing.core.PApplet;
import processing.core.PFont;
import processing.video.Capture;

public class MilanoDuomo_Test extends PApplet
{
  private static final long serialVersionUID = 1L;
  BWindowManager bwm;
  PFont f;

  float value;

  Capture c;

  public void setup()
  {
    size(1024, 768, "processing.core.PGraphics3D");

    f = createFont("Arial", 32);
    bwm = new BWindowManager(this, 0, 0);
    bwm.load("milanoduomo.xml");
    bwm.scale(width, height);

    BWindow w = bwm.getWindow(0);
    w.setScaleMode(BWindow.SCALE_WIDTH);
    w.setHorizantalAlignMode(BWindow.H_ALIGN_CENTER);
    w.setVerticalAlignMode(BWindow.V_ALIGN_BOTTOM);

    BWindow w1 = bwm.getWindow(1);
    w1.setScaleMode(BWindow.SCALE_WIDTH);
    w1.setHorizantalAlignMode(BWindow.H_ALIGN_LEFT);
    w1.setVerticalAlignMode(BWindow.V_ALIGN_CENTER);

    BWindow w2 = bwm.getWindow(2);
    w2.setScaleMode(BWindow.SCALE_WIDTH);
    w2.setHorizantalAlignMode(BWindow.H_ALIGN_CENTER);
    w2.setVerticalAlignMode(BWindow.V_ALIGN_CENTER);

    BWindow w3 = bwm.getWindow(3);
    w3.setScaleMode(BWindow.SCALE_WIDTH);
    w3.setHorizantalAlignMode(BWindow.H_ALIGN_CENTER);
    w3.setVerticalAlignMode(BWindow.V_ALIGN_CENTER);

    // Frames are read in captureEvent, so draw always shows whichever frame was read last.
    c = new Capture(this, width, height, 30);
  }

  public void draw()
  {
    background(255);    

    pushMatrix();
    bwm.getWindow(0).setupTransform(c.width, c.height);
    tint(255, 0, 0);
    image(c, 0, 0);
    popMatrix();

    pushMatrix();
    bwm.getWindow(1).setupTransform(c.width, c.height);
    tint(0, 255, 0);
    image(c, 0, 0);
    popMatrix();

    pushMatrix();
    bwm.getWindow(2).setupTransform(c.width, c.height);
    tint(0, 0, 255);
    image(c, 0, 0);
    popMatrix();

    pushMatrix();
    bwm.getWindow(3).setupTransform(c.width, c.height);
    tint(0, 255, 255);
    image(c, 0, 0);
    popMatrix();

    // These are drawn after the four images, so the outlines and ids sit above the camera views.
    bwm.drawBounds();
    bwm.drawViewableBounds();
    bwm.drawIds();
  }

  public void captureEvent(Capture c)
  {
    c.read();
  }
}
