/*
 * Reads a layout XML file into an array of BWindow objects plus placement attributes for a logo,
 * splash, intro and outro, then fits the whole layout to a target size. load must be called first:
 * until it runs windows is null, and the methods that loop over or index it throw
 * NullPointerException. After load, scale(width, height) divides by the layout width and height
 * that load computed and pushes one common factor into every window. The draw methods then iterate
 * all windows in file order.
 */
package renmerel.fabrica.benetton.window;

import processing.core.PApplet;
import processing.core.PImage;
import processing.video.Movie;
import processing.xml.XMLElement;

public class BWindowManager
{
	private PApplet parent;
	private String name = "";
	
	private float x = 0;
	private float y = 0;
	private float width = 0;
	private float height = 0;
	private int rows = 0;
	private int columns = 0;
	private float scale = 1;
	
	PImage logo;
	String logoSrc = "";
	/**
	 * Attribute names repeat the element prefix, such as logoX on the logo element.
	 */
	float logoX;
	float logoY;
	float logoWidth;
	float logoHeight = 0;
	
	PImage splash;
	String splashSrc = "";
	float splashX;
	float splashY;
	float splashWidth;
	float splashHeight = 0;
	
	Movie intro;
	String introSrc = "";
	float introX;
	float introY;
	float introWidth;
	float introHeight = 0;
	
	Movie outro;
	String outroSrc = "";
	float outroX;
	float outroY;
	float outroWidth;
	float outroHeight = 0;
	
	private BWindow[] windows;
	/**
	 * Stays 0 unless some window has hasCamera 1; with several, the last one in file order wins.
	 * The camera getters use it as an array index, so they reach that window only when its id
	 * equals its position.
	 */
	private int cameraWindowId = 0;

	/**
	 * Width, height, rows and columns stay 0 until load runs.
	 */
	public BWindowManager(PApplet parent, float x, float y)
	{
		this.parent = parent;
		this.x = x;
		this.y = y;
	}

	public void load(String path)
	{
		XMLElement layoutElement = new XMLElement(parent, path);
		name = layoutElement.getAttribute("name");
		
		// get layout logo information
		XMLElement logoElement = layoutElement.getChild("logo");
		logoSrc = logoElement.getStringAttribute("src");
		logoX = logoElement.getFloatAttribute("logoX");
		logoY = logoElement.getFloatAttribute("logoY");
		logoWidth = logoElement.getFloatAttribute("logoWidth");
		logoHeight = logoElement.getFloatAttribute("logoHeight");
		
		// get layout splash information
		XMLElement splashElement = layoutElement.getChild("splash");
		splashSrc = splashElement.getStringAttribute("src");
		splashX = splashElement.getFloatAttribute("splashX");
		splashY = splashElement.getFloatAttribute("splashY");
		splashWidth = splashElement.getFloatAttribute("splashWidth");
		splashHeight = splashElement.getFloatAttribute("splashHeight");
					
		// get layout intro information
		XMLElement introElement = layoutElement.getChild("intro");
		introSrc = introElement.getStringAttribute("src");
		introX = introElement.getFloatAttribute("introX");
		introY = introElement.getFloatAttribute("introY");
		introWidth = introElement.getFloatAttribute("introWidth");
		introHeight = introElement.getFloatAttribute("introHeight");
		
		// get layout outro information
		XMLElement outroElement = layoutElement.getChild("outro");
		outroSrc = outroElement.getStringAttribute("src");
		outroX = outroElement.getFloatAttribute("outroX");
		outroY = outroElement.getFloatAttribute("outroY");
		outroWidth = outroElement.getFloatAttribute("outroWidth");
		outroHeight = outroElement.getFloatAttribute("outroHeight");
		
		// get layout window information
		XMLElement windowsElement = layoutElement.getChild("windows");
		rows = windowsElement.getIntAttribute("rows");
		columns = windowsElement.getIntAttribute("columns");
		// Every child of the windows element becomes a window, stored by position in file order,
		// not by its id attribute.
		windows = new BWindow[windowsElement.getChildCount()];

		for (int i = 0; i < windowsElement.getChildCount(); i++)
		{
			XMLElement windowElement = windowsElement.getChild(i);
			int windowId = windowElement.getIntAttribute("id");
			float windowX = windowElement.getFloatAttribute("x");
			float windowY = windowElement.getFloatAttribute("y");
			float windowWidth = windowElement.getFloatAttribute("width");
			float windowHeight = windowElement.getFloatAttribute("height");
			int windowRows = windowElement.getIntAttribute("rows");
			int windowColumns = windowElement.getIntAttribute("columns");
			int windowHasCamera = windowElement.getIntAttribute("hasCamera");
			
			windows[i] = new BWindow(parent, windowId, windowX, windowY,
					windowWidth, windowHeight, windowRows, windowColumns, windowHasCamera);

			if (windowHasCamera == 1)
			{
				cameraWindowId = windowId;
			}
		}

		// calculates the width and height based on all the windows
		int width = 0;
		int height = 0;
		
		for (int i = 0; i < windows.length; i++)
		{
			if (windows[i].getX() == 0)
				height += windows[i].getHeight();

			if (windows[i].getY() == 0)
				width += windows[i].getWidth();
		}

		this.width = width;
		this.height = height;
	}

	public void drawBounds()
	{
		for (int i = 0; i < windows.length; i++)
		{
			windows[i].drawBounds();
		}
	}

	public void drawViewableBounds()
	{
		for (int i = 0; i < windows.length; i++)
		{
			windows[i].drawViewableBounds();
		}
	}

	public void drawIds()
	{
		for (int i = 0; i < windows.length; i++)
		{
			windows[i].drawId();
		}
	}

	public void scale(float width, float height)
	{
		// Keeps the aspect ratio by taking the smaller ratio: a 200x100 layout into 1000x600 gives
		// 5 and 6, so 5. A layout dimension of 0 gives an infinite ratio.
		float xScale = width / this.width;
		float yScale = height / this.height;
		float scale = xScale < yScale ? xScale : yScale;

		for (int i = 0; i < windows.length; i++)
		{
			// Only the windows receive the factor; this class's scale field keeps its initial 1,
			// so its own getScaled getters return unscaled values.
			windows[i].setScale(scale);
		}
	}
	
	public String getName()
	{
		return name;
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

	public float getWindowCount()
	{
		return windows.length;
	}

	public float getRowCount()
	{
		return rows;
	}

	public float getColumnCount()
	{
		return columns;
	}

	public BWindow[] getWindows()
	{
		return windows;
	}

	/**
	 * i is an array position, not a window id.
	 */
	public BWindow getWindow(int i)
	{
		return windows[i];
	}

	public float[] getWindowSize(int i)
	{
		return new float[] { windows[i].getWidth(), windows[i].getHeight() };
	}

	public float[] getWindowPosition(int i)
	{
		return new float[] { windows[i].getX(), windows[i].getY() };
	}

	public int getCameraWindowId()
	{
		return cameraWindowId;
	}

	public float[] getCameraWindowSize()
	{
		// Indexes the array with the camera window's id, not its position.
		return new float[] { windows[cameraWindowId].getWidth(),
				windows[cameraWindowId].getHeight() };
	}

	public float[] getCameraWindowPosition()
	{
		return new float[] { windows[cameraWindowId].getX(),
				windows[cameraWindowId].getY() };
	}
}
