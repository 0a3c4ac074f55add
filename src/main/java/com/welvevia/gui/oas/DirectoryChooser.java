/*
 * A chooser that opens in dir, accepts only directories, and returns the picked one's path as a
 * string.
 */
package com.welvevia.gui.oas;

import java.io.File;

import javax.swing.JFileChooser;

public class DirectoryChooser extends JFileChooser
{
	public DirectoryChooser(File dir)
	{
		super(dir);
		setFileSelectionMode(DIRECTORIES_ONLY);
		setDialogTitle("Select Directory");
	}

	public String getSelectedDirectory()
	{
		return getSelectedFile().getPath();
	}
}
