/*
 * Drives StartupMainFrame in this JVM with a fresh ConfigModel, through Gui's lookups and clicks.
 * The import dialog is worked through its two "..." buttons and the file choosers they open. Each
 * test's bundle list starts from OfflineEditor.ini in the temporary working directory, which the
 * test writes itself where it needs rows.
 */
package com.welvevia.offline.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.offline.Gui;
import com.welvevia.offline.model.ConfigModel;
import com.welvevia.util.file.FileUtil;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.zip.ZipFileHandler;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class StartupMainFrameTest
{
	private static final File BUNDLE = new File(System.getProperty("sample.bundle"));

	@Rule
	public Gui temp = new Gui();

	private StartupMainFrame showFrame() throws Exception
	{
		// Built on the test thread and shown through invokeAndWait, so it is showing when this
		// returns.
		final StartupMainFrame frame = new StartupMainFrame(new ConfigModel());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				frame.setVisible(true);
			}
		});
		return frame;
	}

	private Window openImport(StartupMainFrame frame) throws Exception
	{
		Gui.click(frame, "Import Bundle");
		return Gui.window("Load New Config");
	}

	private void pick(Window dialog, File bundle, File dir) throws Exception
	{
		// The two "..." buttons come in depth-first order: the first opens the bundle file
		// chooser, the second the directory chooser. Each title passed must match its chooser's.
		List choosers = Gui.findAll(dialog, AbstractButton.class, "...");
		Gui.choose((AbstractButton) choosers.get(0), "Select bundle file", bundle);
		Gui.choose((AbstractButton) choosers.get(1), "Select Directory", dir);
	}

	private void confirmReplace() throws Exception
	{
		final JOptionPane confirm = (JOptionPane) Gui.find(Gui.window("Destination already contains a bundle"), JOptionPane.class, null);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Setting the value closes the confirm dialog as if Yes were pressed.
				confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			}
		});
	}

	private void okAndWaitForClose(Window dialog) throws Exception
	{
		Gui.click(dialog, "OK");
		// Polls up to 200 times at 50 ms, about 10 s.
		for (int tries = 0; tries < 200 && dialog.isShowing(); tries++)
		{
			Thread.sleep(50);
		}
		assertFalse(dialog.isShowing());
		// Lets the frame updates queued by the close run before the asserts.
		Gui.idle();
	}

	@Test
	public void importUnpacksAndListsTheBundle() throws Exception
	{
		StartupMainFrame frame = showFrame();
		File dir = temp.newFolder("b1");
		Window dialog = openImport(frame);
		final JTextField bundleField = (JTextField) Gui.find(dialog, JTextField.class, null);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Types the bundle path into the first text field instead of choosing it; only the
				// directory goes through a chooser.
				bundleField.setText(BUNDLE.getPath());
			}
		});
		Gui.choose((AbstractButton) Gui.findAll(dialog, AbstractButton.class, "...").get(1), "Select Directory", dir);
		okAndWaitForClose(dialog);

		JList list = (JList) Gui.find(frame, JList.class, null);
		assertEquals(1, list.getModel().getSize());
		assertEquals("( sample-bundle.zip ) " + dir + "( Sample Desk Type 1 )", list.getModel().getElementAt(0).toString());
		assertEquals(0, list.getSelectedIndex());
		assertTrue(Gui.button(frame, "Run FrontEnd").isEnabled());
		// The folder must hold the unpacked files and a copy of the zip itself.
		String[] files = {"cust1/config.ini", "cust1/Config.bin", "frontend/frontend.jar", "Setup/setup.jar", "sample-bundle.zip"};
		for (int index = 0; index < files.length; index++)
		{
			assertTrue(files[index], new File(dir, files[index]).isFile());
		}
		IniFile pathIni = new IniFile();
		pathIni.loadText(new File(dir, "PATH.INI").getPath());
		// PATH.INI's default path must be the folder plus a separator.
		assertEquals(dir + File.separator, pathIni.getValue("PATH", "Default Path"));

		// A stray file, plus a bundle picked from inside the destination itself, checks what
		// replacing keeps: old.ini must go and the zip copy must stay.
		File oldFile = new File(dir, "cust1/old.ini");
		Files.write(oldFile.toPath(), "[OLD]".getBytes());
		File copy = new File(dir, "sample-bundle.zip");
		dialog = openImport(frame);
		pick(dialog, copy, dir);
		confirmReplace();
		okAndWaitForClose(dialog);
		assertFalse(oldFile.exists());
		assertTrue(new File(dir, "cust1/Config.bin").isFile());
		assertTrue(copy.isFile());
		// Importing the same bundle into the same folder leaves one row.
		assertEquals(1, list.getModel().getSize());
	}

	@Test
	public void importErrorsLeaveTheDialogUsable() throws Exception
	{
		StartupMainFrame frame = showFrame();
		Window dialog = openImport(frame);
		// OK with nothing chosen must show the prompt label.
		Gui.click(dialog, "OK");
		Gui.waitFor(dialog, JLabel.class, "Need to select a Directory and Bundle File");

		File broken = temp.newFolder("broken");
		// An empty file named .zip, imported into an empty folder. Extraction must fail, leave the
		// folder empty and make OK and Cancel usable again.
		pick(dialog, temp.newFile("notABundle.zip"), broken);
		Gui.click(dialog, "OK");
		Gui.waitFor(dialog, JLabel.class, "Failed to extract files");
		while (!Gui.button(dialog, "OK").isEnabled())
		{
			Thread.sleep(50);
		}
		assertTrue(Gui.button(dialog, "Cancel").isEnabled());
		assertEquals(0, broken.list().length);
	}

	@Test
	public void removeSelectsTheRowAboveAndDisablesRunWhenEmpty() throws Exception
	{
		String ini = "[LOCATIONS]\nCount = 2\n";
		for (int index = 1; index <= 2; index++)
		{
			File dir = temp.newFolder("b" + index);
			new ZipFileHandler().extractZip(BUNDLE, dir.getPath(), true);
			// Plain folder paths, not labels; getPathFromLocations returns them unchanged.
			ini += "Location" + index + " = " + dir + "\n";
		}
		Files.write(new File(temp.getRoot(), "OfflineEditor.ini").toPath(), ini.getBytes());
		StartupMainFrame frame = showFrame();
		final JList list = (JList) Gui.find(frame, JList.class, null);
		assertEquals(2, list.getModel().getSize());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				list.setSelectedIndex(1);
			}
		});
		// Removing row 1 selects the row above; removing the last row disables Run FrontEnd.
		Gui.click(frame, "Remove Bundle");
		Gui.idle();
		assertEquals(1, list.getModel().getSize());
		assertEquals(0, list.getSelectedIndex());
		assertTrue(Gui.button(frame, "Run FrontEnd").isEnabled());
		Gui.click(frame, "Remove Bundle");
		Gui.idle();
		assertEquals(0, list.getModel().getSize());
		assertFalse(Gui.button(frame, "Run FrontEnd").isEnabled());
	}

	@Test
	public void savedBundlesAreListedAgainAtTheNextStart() throws Exception
	{
		StartupMainFrame frame = showFrame();
		File kept = temp.newFolder("kept");
		File deleted = temp.newFolder("deleted");
		File[] dirs = {kept, deleted};
		for (int index = 0; index < dirs.length; index++)
		{
			Window dialog = openImport(frame);
			pick(dialog, BUNDLE, dirs[index]);
			okAndWaitForClose(dialog);
		}
		frame.setVisible(false);
		// With one folder deleted, a new frame must list only the other folder, with row 0
		// selected.
		FileUtil.deleteDirectory(deleted);

		JList list = (JList) Gui.find(showFrame(), JList.class, null);
		assertEquals(1, list.getModel().getSize());
		assertEquals("( sample-bundle.zip ) " + kept + "( Sample Desk Type 1 )", list.getModel().getElementAt(0).toString());
		assertEquals(0, list.getSelectedIndex());
	}

	@Test
	public void runFrontEndRefusesAnotherConfigVersion() throws Exception
	{
		File dir = temp.newFolder("old");
		new ZipFileHandler().extractZip(BUNDLE, dir.getPath(), true);
		File configIni = new File(dir, "cust1/config.ini");
		// Changes the config version in config.ini from 2.06.0 to 2.05.0.
		Files.write(configIni.toPath(), new String(Files.readAllBytes(configIni.toPath())).replace("2.06.0", "2.05.0").getBytes());
		Files.write(new File(temp.getRoot(), "OfflineEditor.ini").toPath(), ("[LOCATIONS]\nCount = 1\nLocation1 = " + dir + "\n").getBytes());
		StartupMainFrame frame = showFrame();
		Gui.click(frame, "Run FrontEnd");
		// Run FrontEnd must show a Config Error naming 2.05.0 and leave the frame and its row in
		// place.
		Window error = Gui.window("Config Error");
		assertTrue(((JOptionPane) Gui.find(error, JOptionPane.class, null)).getMessage().toString().contains("2.05.0"));
		assertTrue(frame.isShowing());
		assertEquals(1, ((JList) Gui.find(frame, JList.class, null)).getModel().getSize());
	}
}
