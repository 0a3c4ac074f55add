package com.welvevia.gui;

import java.awt.Frame;

/**
 * The frame that dialogs sit over; while none is held they centre on the screen.
 */
public class ParentFrameHolder
{
	/**
	 * While no frame is held, dialogs owned by it centre on the screen.
	 */
	private static ParentFrameHolder instance = new ParentFrameHolder();
	private Frame mainFrame;

	public static ParentFrameHolder instance()
	{
		return instance;
	}

	public Frame getMainFrame()
	{
		return mainFrame;
	}
}
