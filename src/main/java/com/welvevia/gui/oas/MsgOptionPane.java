/*
 * Shows JOptionPane's confirm dialog with the frame held by ParentFrameHolder as its parent, and
 * returns the option chosen.
 */
package com.welvevia.gui.oas;

import com.welvevia.gui.ParentFrameHolder;

import javax.swing.JOptionPane;

public class MsgOptionPane extends JOptionPane
{
	public static int showConfirmDialog(String message, String title, int optionType, int messageType)
	{
		return showConfirmDialog(ParentFrameHolder.instance().getMainFrame(), message, title, optionType, messageType);
	}
}
