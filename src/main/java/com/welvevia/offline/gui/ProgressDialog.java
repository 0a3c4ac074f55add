/*
 * Loading dialog showing a label above an InfiniteProgressPanel. OfflineEditor creates, centres
 * and disposes one each time it shows a splash. Because setVisible starts and stops the panel,
 * callers only need to show or hide the dialog.
 */
package com.welvevia.offline.gui;

import com.welvevia.gui.prog.InfiniteProgressPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ProgressDialog extends JDialog
{
	private InfiniteProgressPanel progressPanel = new InfiniteProgressPanel();
	private JLabel infoLabel = new JLabel();
	private JPanel mainPanel = new JPanel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	public ProgressDialog()
	{
		jbInit();
	}

	private void jbInit()
	{
		// OfflineEditor reads this size when it centres the dialog.
		this.setSize(400, 300);
    this.setGlassPane(progressPanel);
		this.setTitle("Loading...");
    infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    infoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		infoLabel.setText("Loading, please wait..");
		mainPanel.setLayout(gridBagLayout1);
		mainPanel.add(progressPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		mainPanel.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * The panel starts before showing and stops before hiding, so it runs only while the dialog is
	 * up.
	 */
	public void setVisible(boolean b)
	{
		if(b)
		{
			progressPanel.start();
		}
		else
		{
			progressPanel.stop();
		}
		super.setVisible(b);
	}
}
