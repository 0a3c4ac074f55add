/*
 * Modal dialog that asks for a bundle file and an extraction directory, then hands the extraction
 * to ConfigModel.extractZip. Before extracting into a directory that already holds a cust1
 * subdirectory, it removes that subdirectory and a fixed set of leftover files. The model reports
 * the outcome through ZIP_LOADED and ZIP_FAILED, and the listener for them is attached only while
 * the dialog is visible. After the modal show returns, callers read getDirLocation, which is empty
 * after Cancel or a failed extraction, and the bundle's name and path.
 */
package com.welvevia.offline.gui;

import com.welvevia.gui.file.IniFileChooser;
import com.welvevia.gui.oas.DirectoryChooser;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.prog.InfiniteProgressPanel;
import com.welvevia.offline.model.ConfigModel;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.file.FileUtil;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class BundleSelectionDialog extends JDialog
{
	/**
	 * Name of the subdirectory that marks an earlier extraction; it is matched ignoring case.
	 */
	private final static String CUST_1 = "cust1";
	private final static String FILE_SEP =
				System.getProperty("file.separator");

	private JLabel bundleLocLabel = new JLabel();
  private JTextField bundleLocTF = new JTextField();
  private JButton changeLocBtn = new JButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel extractLabel = new JLabel();
  private JTextField extractTF = new JTextField();
  private JButton extractBtn = new JButton();
  private JButton okBtn = new JButton();
  private JButton cancelBtn = new JButton();
	/**
	 * Result for the caller. OK sets it from the extraction field; showing the dialog, Cancel and
	 * a failed extraction clear it.
	 */
	private String selectedDir = "";
	private ConfigModel configModel;
	private JLabel infoLabel = new JLabel();
	private DirectoryChooser dirChooser;
	/**
	 * Name and path of the chosen bundle. The file chooser sets them, and OK sets them again from
	 * whatever the field holds, so typed paths count too.
	 */
	private String fileName;
	private String filePath;

	private InfiniteProgressPanel progressPanel = new InfiniteProgressPanel();
	/**
	 * Added in setVisible(true) and removed in setVisible(false), so only a shown dialog reacts to
	 * the model's zip events.
	 */
	private EventListener modelListener =
				new EventListener()
				{
					public void eventGenerated(EventType event,
															   Object closure,
															   Object source)
					{
						if(event == ConfigModel.ZIP_LOADED)
						{
							zipLoaded();
						}
						else if(event == ConfigModel.ZIP_FAILED)
						{
							zipFailed();
						}
					}
				};
	private JLabel titleLabel = new JLabel();

	public BundleSelectionDialog(ConfigModel configModel, JFrame parent)
	{
		// Modal, so setVisible(true) blocks the caller until the dialog is hidden.
		super(parent, "Load New Config", true);
		setLocationRelativeTo(parent);
		this.configModel = configModel;
		dirChooser = new DirectoryChooser(configModel.getDefaultDir());
		jbInit();
	}

	private void jbInit()
	{
    this.setSize(400, 250);
    bundleLocLabel.setText("Location of File Bundle");
    changeLocBtn.setText("...");
    changeLocBtn.addActionListener(new ActionListener()
                                   {
                                       public void actionPerformed(ActionEvent e)
                                       {
                                           changeLocBtn_actionPerformed(e);
                                       }
                                   });
    this.getContentPane().setLayout(gridBagLayout1);
    extractLabel.setText("Unbundle To");
    extractBtn.setText("...");
    extractBtn.addActionListener(new ActionListener()
                                 {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                         extractBtn_actionPerformed(e);
                                     }
                                 });
    okBtn.setText("OK");
    okBtn.addActionListener(new ActionListener()
                            {
                                public void actionPerformed(ActionEvent e)
                                {
                                    okBtn_actionPerformed(e);
                                }
                            });
    cancelBtn.setToolTipText("");
    cancelBtn.setText("Cancel");
    cancelBtn.addActionListener(new ActionListener()
                                {
                                    public void actionPerformed(ActionEvent e)
                                    {
                                        cancelBtn_actionPerformed(e);
                                    }
                                });
		infoLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		infoLabel.setText("     ");
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		titleLabel.setText("Select file bundle and directory to put the files");
		getContentPane().add(bundleLocLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        getContentPane().add(bundleLocTF, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
        getContentPane().add(changeLocBtn, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
        getContentPane().add(extractLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        getContentPane().add(extractTF, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        getContentPane().add(extractBtn, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        getContentPane().add(okBtn, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
        getContentPane().add(cancelBtn, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
		getContentPane().add(infoLabel, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		getContentPane().add(titleLabel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                            new Insets(10, 10, 10, 10), 0, 0));
		// As the glass pane the progress panel draws over the content. okBtn starts it and the zip
		// events stop it.
		this.setGlassPane(progressPanel);
	}

	void cancelBtn_actionPerformed(ActionEvent e)
	{
		// An empty string tells the caller that nothing was extracted.
		selectedDir = "";
		this.setVisible(false);
	}

	public String getDirLocation()
	{
		return selectedDir;
	}

  void okBtn_actionPerformed(ActionEvent e)
  {
		selectedDir = extractTF.getText();
		// Both fields must be non-empty. A bundle with no directory, for example, only shows a
		// message.
		if(selectedDir.length() > 0 && bundleLocTF.getText().length() > 0)
		{
			// The buttons stay disabled until zipLoaded or zipFailed turns them back on, so OK
			// cannot start a second extraction meanwhile.
			okBtn.setEnabled(false);
			cancelBtn.setEnabled(false);
			infoLabel.setText("Extracting, please wait..");
			progressPanel.start();
			File bundleFile = new File(bundleLocTF.getText());
			fileName = bundleFile.getName();
			filePath = bundleFile.getPath();

			File dir = new File(extractTF.getText());
			// Clearing runs before extractZip, so the bundle unpacks into a directory without the
			// old cust1 tree or the listed leftover files.
			if (needToDeleteOldCust(dir.getAbsolutePath()))
			{
				FileUtil.deleteDirectory(new File(dir + FILE_SEP + CUST_1));
				deleteRemainingFiles(dir.getAbsolutePath());
				// cust1 will be added when the zip file is extracted
				File newDir = new File(dir.getAbsolutePath());
				newDir.mkdir();
			}

		  configModel.extractZip(extractTF.getText(), bundleFile);
		}
	  else
		{
			infoLabel.setText("Need to select a Directory and Bundle File");
		}
  }

	public void setVisible(boolean b)
	{
		// The listener must be added before super.setVisible(true), because on this modal dialog
		// that call does not return until the dialog is hidden.
		if(b)
		{
			configModel.addListener(modelListener);
			selectedDir = "";
		}
		else
		{
			configModel.removeListener(modelListener);
		}
		super.setVisible(b);
	}

  private void changeLocBtn_actionPerformed(ActionEvent e)
  {
	  IniFileChooser fileChooser = new IniFileChooser("bundle");
	  // Browsing starts at the path in the field. An approved choice fills the field and records
	  // the file's name and path.
	  fileChooser.setCurrentDirectory(new File(bundleLocTF.getText()));
	  int retval = fileChooser.showOpenDialog(this);
	  if(retval == JFileChooser.APPROVE_OPTION)
	  {
		  File zipFile = fileChooser.getSelectedFile();
		  fileName = zipFile.getName();
		  filePath = zipFile.getPath();
		  bundleLocTF.setText(filePath);
	  }
  }

	private void extractBtn_actionPerformed(ActionEvent e)
	{
		int retval = dirChooser.showOpenDialog(this);
		if(retval == JFileChooser.APPROVE_OPTION)
		{
			String extractionDir = dirChooser.getSelectedDirectory();
			// A directory that already has cust1 needs a Yes. On No the field keeps its previous
			// text.
			if(containsCust(extractionDir))
			{
				int confirm = MsgOptionPane.showConfirmDialog("Extraction directory already contains an extracted bundle\nDo you still want to extract to the directory?",
						      "Destination already contains a bundle", MsgOptionPane.YES_NO_OPTION,
						      MsgOptionPane.WARNING_MESSAGE);

				if(confirm == MsgOptionPane.YES_OPTION)
				{
					extractTF.setText(extractionDir);
				}
			}
			else
			{
				extractTF.setText(extractionDir);
			}

		}
	}

	private boolean containsCust(String dir)
	{
		boolean contains = false;
		File extractionDir = new File(dir);
		if(extractionDir.isDirectory())
		{
			File[] dirsInLocation = extractionDir.listFiles();
			// listFiles can return null on an I/O error, hence the guard. Only directories count,
			// so a subdirectory named CUST1 matches and a plain file named cust1 does not.
			for(int index = 0; dirsInLocation != null && index < dirsInLocation.length; index++)
			{
				File file = dirsInLocation[index];
				if(file.isDirectory())
				{
					String dirName = file.getName();
					if(dirName.toLowerCase().equals(CUST_1))
					{
						contains = true;
					}
				}
			}
		}
		return contains;
	}

	private void stopProgress()
	{
		progressPanel.stop();
	}

	private void zipFailed()
	{
		// The dialog stays open with its buttons back on, so the user can retry or cancel.
		// Clearing selectedDir keeps a failed path from reaching the caller.
		stopProgress();
		infoLabel.setText("Failed to extract files");
		selectedDir = "";
		okBtn.setEnabled(true);
		cancelBtn.setEnabled(true);
	}

	private void zipLoaded()
	{
		infoLabel.setText("");
		stopProgress();
		okBtn.setEnabled(true);
		cancelBtn.setEnabled(true);
		// Hiding also removes the model listener and returns control to whoever opened the dialog.
		setVisible(false);
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getFilePath()
	{
		return filePath;
	}

	private boolean needToDeleteOldCust(String dir)
	{
		// True only for a non-null path that already holds a cust1 subdirectory.
		return dir != null && containsCust(dir);
	}

	private void deleteRemainingFiles(String path)
	{
		// Uses filePath from the last chooser choice or OK press, so one of them must have run
		// first.
		File bundle = new File(filePath).getAbsoluteFile();
		String bundleFile = bundle.getName();
		// Each name is tried as written, then in upper case only if the as-written file is absent.
		// For example, VERSION.INI is removed when version.ini does not exist.
		String[] fileNames = {"bundleInfoIni.ini", "path.ini", "version.ini", "versionInfo.tmp", bundleFile};
		for (int index = 0; index < fileNames.length; index++)
		{
			String name = fileNames[index];
			File file = new File(path + FILE_SEP + name);
			File upCaseFile = new File(path + FILE_SEP + name.toUpperCase());
			// Skips the bundle itself when it sits in the extraction directory. Bundle /data/b.zip
			// extracted into /data is kept, while /data/b.zip is deleted when the bundle is
			// /home/b.zip.
			if(file.equals(bundle))
			{
				continue;
			}
			if(file.exists() && file.isFile())
			{
				file.delete();
			}
			else if(upCaseFile.exists() && upCaseFile.isFile())
			{
				upCaseFile.delete();
			}
		}
	}
}
