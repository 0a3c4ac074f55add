/*
 * Loads name.png as a class-path resource, resolved relative to ImageMgr's package.
 */
package com.welvevia.util.images;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ImageMgr
{
	public static Image getImage(String name)
	{
		return new ImageIcon(ImageMgr.class.getResource(name + ".png")).getImage();
	}
}
