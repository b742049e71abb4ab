/*
 * Detects motion in a 160x120 camera feed with OpenCV and draws the camera image plus blob
 * outlines into four windows from munich.xml. Each frame, updateCV diffs the live image against
 * the one stored by remember and thresholds it. updateBlobs then draws the found regions as
 * outlines and dots on the transparent overlay blobsImage, and draw renders the image and overlay
 * once per window under that window's setupTransform. setupCV runs in setup before the first draw
 * because updateCV reads from opencv.
 */
package renmerel.fabrica.benetton.window.test;

import hypermedia.video.Blob;
import hypermedia.video.OpenCV;

import renmerel.fabrica.benetton.window.BWindow;
import renmerel.fabrica.benetton.window.BWindowManager;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PVector;

public class Narcissus_Test extends PApplet 
{
	private static final long serialVersionUID = 1L;
	BWindowManager bwm;
	PFont f;
	
	int MAX_BLOBS = 10;
  int MAX_ANCHORS = 20;
  
  OpenCV opencv;
  int cvWidth = 160;
  int cvHeight = 120;
  PVector cvScale;
  
  PGraphics blobsImage;

	public void setup() 
	{
		size(1024, 768, "processing.core.PGraphics3D");

		f = createFont("Arial", 32);
		bwm = new BWindowManager(this, 0, 0);
		bwm.load("munich.xml");
		bwm.scale(width, height);
		
		BWindow w = bwm.getWindow(0);
    w.setScaleMode(BWindow.SCALE_NORMAL);
    w.setHorizantalAlignMode(BWindow.H_ALIGN_CENTER);
    w.setVerticalAlignMode(BWindow.V_ALIGN_CENTER);
    
    // 1024/160 = 6.4 and 768/120 = 6.4, so blob points span the whole sketch like the stretched
    // camera image.
    cvScale = new PVector((float) width/cvWidth, (float) height/cvHeight);
    // A separate sketch-sized buffer, so the blobs are drawn once per frame and reused for all
    // four windows.
    blobsImage = createGraphics(width, height, "processing.core.PGraphics3D");
    
    setupCV();
	}

	public void draw() 
	{
		background(255);

    updateCV();
    updateBlobs();
    
    pushMatrix();
    bwm.getWindow(0).setupTransform(width, height);
    drawImageAndBlobs();
    popMatrix();
    
    pushMatrix();
    bwm.getWindow(1).setupTransform(width, height);
    drawImageAndBlobs();
    popMatrix();
    
    pushMatrix();
    bwm.getWindow(2).setupTransform(width, height);
    drawImageAndBlobs();
    popMatrix();
    
    pushMatrix();
    bwm.getWindow(3).setupTransform(width, height);
    drawImageAndBlobs();
    popMatrix();

    bwm.drawBounds();
    bwm.drawViewableBounds();
    bwm.drawIds();
	}
	
	void setupCV()
	{
		opencv = new OpenCV(this);
    opencv.allocate(cvWidth, cvHeight);
    opencv.capture(cvWidth, cvHeight);
    opencv.cascade("haarcascade_frontalface_alt.xml"); 
	}
	
	void updateCV()
	{
		// The order matters: absDiff compares against what the previous call's remember stored,
		// and remember runs last so the next frame is diffed against this one.
		opencv.read();
    opencv.absDiff();
    opencv.threshold(80);
    opencv.remember();
	}
	
	void updateBlobs()
	{
		// Asks for blobs between 10 and half of 160x120 (9600) pixels in area, at most MAX_BLOBS
		// of them, each with up to MAX_ANCHORS points.
		Blob[] blobs = opencv.blobs( 10, cvWidth * cvHeight / 2, MAX_BLOBS, true, MAX_ANCHORS );
		
		  blobsImage.beginDraw();
	    // An alpha of 0 clears the buffer to transparent each frame, so earlier blobs do not stay
	    // and the camera image shows through.
	    blobsImage.background(255, 0);
	    blobsImage.strokeWeight(10);
	    blobsImage.stroke(255, 25);
	    blobsImage.noFill();
	    
	    // One shape for each blob, so separate blobs are not joined by a line.
	    for( int i=0; i<blobs.length; i++ ) 
	    {
	      blobsImage.beginShape();
	      // The loop stops one short of the last point, so that point gets neither a vertex nor a
	      // dot.
	      for( int j=0; j<blobs[i].points.length-1; j++ ) 
	      {
	        // Points are in 160x120 camera space; cvScale stretches them to sketch size to match
	        // the image drawn at width x height.
	        blobsImage.vertex( blobs[i].points[j].x * cvScale.x, blobs[i].points[j].y * cvScale.y );
	      }
	      blobsImage.endShape();
	    }
	    
	    blobsImage.noStroke();
	    blobsImage.fill(255, 25);
	    
	    for( int i=0; i<blobs.length; i++ )
	      for( int j=0; j<blobs[i].points.length-1; j++ ) 
	        blobsImage.ellipse( blobs[i].points[j].x * cvScale.x, 
	        blobs[i].points[j].y * cvScale.y, 50, 50 );
	    
	    blobsImage.endDraw();
	}
	
	void drawImageAndBlobs()
	{
		// Both layers are drawn at sketch size from 0,0, which matches the width x height passed
		// to setupTransform in draw.
		image(opencv.image(0), 0, 0, width, height);
	  image(blobsImage, 0, 0);
	}
}
