package com.welvevia.zeus;

import com.welvevia.util.PathIni;
import com.welvevia.util.WelveviaOfflineCore;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Stand-in for the Offline Editor front end, which a bundle carries in frontend/frontend.jar and
 * which is not part of the launcher. It opens a window naming the bundle folder it was loaded for
 * and the Config.bin the core was started with.
 */
public class OfflineEditor extends JFrame
{
	public OfflineEditor()
	{
		setTitle("Offline Editor Front End - " + PathIni.instance().getDefaultPath());
		getContentPane().add(new JLabel("Config.bin: " + WelveviaOfflineCore.getConfigBinPath()));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(600, 150);
		setVisible(true);
	}
}
