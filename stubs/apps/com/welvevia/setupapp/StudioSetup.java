package com.welvevia.setupapp;

import com.welvevia.util.PathIni;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Stand-in for the setup application, which a bundle carries in Setup/setup.jar and which is not
 * part of the launcher. It opens a window naming the bundle folder it was loaded for.
 */
public class StudioSetup extends JFrame
{
	public StudioSetup()
	{
		setTitle("Studio Setup - " + PathIni.instance().getDefaultPath());
		getContentPane().add(new JLabel("Setup for " + PathIni.instance().getDefaultPath()));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(600, 150);
		setVisible(true);
	}
}
