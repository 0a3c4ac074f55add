/*
 * A file chooser titled from kind; "bundle" gives "Select bundle file".
 */
package com.welvevia.gui.file;

import javax.swing.JFileChooser;

public class IniFileChooser extends JFileChooser
{
	public IniFileChooser(String kind)
	{
		setDialogTitle("Select " + kind + " file");
	}
}
