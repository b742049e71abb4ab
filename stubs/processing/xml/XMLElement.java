// Stand-in for Processing 1.x's processing.xml.XMLElement, which the served core 2.2.1 lacks.
// It holds only the members this project calls and hands the parsing on to processing.data.XML.
package processing.xml;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.data.XML;

public class XMLElement
{
	private XML xml;
	private ArrayList<XMLElement> children = new ArrayList<XMLElement>();

	/**
	 * Loads the file the way the sketch finds its files: data folder, sketch folder, then data/
	 * on the classpath.
	 */
	public XMLElement(PApplet parent, String filename)
	{
		this(parent.loadXML(filename));
	}

	private XMLElement(XML xml)
	{
		this.xml = xml;
		// Children are elements only: text and comments (named #text, #comment) do not count.
		for (XML child : xml.getChildren())
		{
			if (!child.getName().startsWith("#"))
			{
				children.add(new XMLElement(child));
			}
		}
	}

	public String getAttribute(String name)
	{
		return xml.getString(name);
	}

	public String getStringAttribute(String name)
	{
		return xml.getString(name);
	}

	public int getIntAttribute(String name)
	{
		return xml.getInt(name);
	}

	public float getFloatAttribute(String name)
	{
		return xml.getFloat(name);
	}

	/**
	 * The first child element of that name, or null.
	 */
	public XMLElement getChild(String name)
	{
		for (XMLElement child : children)
		{
			if (child.xml.getName().equals(name))
			{
				return child;
			}
		}
		return null;
	}

	public XMLElement getChild(int index)
	{
		return children.get(index);
	}

	public int getChildCount()
	{
		return children.size();
	}
}
