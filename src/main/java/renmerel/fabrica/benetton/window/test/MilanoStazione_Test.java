/*
 * Two-window version of the camera test for milanostazione.xml, both windows in SCALE_NORMAL, one
 * centred and one aligned right, with magenta and cyan tints. Each window's setupTransform and
 * image call run inside their own pushMatrix/popMatrix, and the bounds and ids are drawn last so
 * they sit on top.
 */
package renmerel.fabrica.benetton.window.test;

import renmerel.fabrica.benetton.window.BWindow;
import renmerel.fabrica.benetton.window.BWindowManager;

import processing.core.PApplet;
import processing.core.PFont;
import processing.video.Capture;

public class MilanoStazione_Test extends PApplet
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
    bwm.load("milanostazione.xml");
    bwm.scale(width, height);

    BWindow w = bwm.getWindow(0);
    w.setScaleMode(BWindow.SCALE_NORMAL);
    w.setHorizantalAlignMode(BWindow.H_ALIGN_CENTER);
    w.setVerticalAlignMode(BWindow.V_ALIGN_CENTER);

    BWindow w1 = bwm.getWindow(1);
    w1.setScaleMode(BWindow.SCALE_NORMAL);
    w1.setHorizantalAlignMode(BWindow.H_ALIGN_RIGHT);
    w1.setVerticalAlignMode(BWindow.V_ALIGN_CENTER);

    c = new Capture(this, width, height, 30);
  }

  public void draw()
  {
    background(255);    

    pushMatrix();
    bwm.getWindow(0).setupTransform(c.width, c.height);
    tint(255, 0, 255);
    image(c, 0, 0);
    popMatrix();

    pushMatrix();
    bwm.getWindow(1).setupTransform(c.width, c.height);
    tint(0, 255, 255);
    image(c, 0, 0);
    popMatrix();




    bwm.drawBounds();
    bwm.drawViewableBounds();
    bwm.drawIds();
  }

  /**
   * The video library calls this when a frame is ready, and read copies that frame into c.
   */
  public void captureEvent(Capture c)
  {
    c.read();
  }
}
