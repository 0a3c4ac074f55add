/*
 * Drives the launcher end to end, either in this JVM through OfflineEditor.main and Gui's window
 * lookups, or as a child process through Gui.runLauncher when the exit code matters. Gui makes the
 * temporary folder the working directory. The OfflineEditor.ini written there is the one the
 * launcher reads and rewrites.
 */
package com.welvevia.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.welvevia.util.PathIni;
import com.welvevia.util.RunningCheck;
import com.welvevia.util.WelveviaOfflineCore;
import com.welvevia.util.zip.ZipFileHandler;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;

public class OfflineEditorTest
{
	@Rule
	public Gui temp = new Gui();

	private File startWithBundle() throws Exception
	{
		File dir = temp.newFolder("b1");
		// sample.bundle is a system property naming the bundle zip given to the test run.
		new ZipFileHandler().extractZip(new File(System.getProperty("sample.bundle")), dir.getPath(), true);
		// One saved location in the launcher's label form, pointing at the unpacked folder.
		String ini = "[LOCATIONS]\nCount = 1\nLocation1 = ( sample-bundle.zip ) " + dir + "( Sample Desk Type 1 )\n";
		File iniFile = new File(temp.getRoot(), "OfflineEditor.ini");
		Files.write(iniFile.toPath(), ini.getBytes());
		OfflineEditor.main(new String[0]);
		Gui.window("Welvevia Offline Editor");
		// Deleted once the frame is up, so any OfflineEditor.ini found later was written by the
		// launcher afterwards.
		iniFile.delete();
		return dir;
	}

	private void assertLoadedFromBundle(String title, File jar) throws Exception
	{
		Window application = Gui.window(title);
		// The window's class must come from the bundle's own jar.
		assertEquals(jar.getPath(), application.getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
		for (int tries = 0; tries < 100 && Gui.showing("Loading...") != null; tries++)
		{
			Thread.sleep(100);
		}
		assertNull(Gui.showing("Loading..."));
		assertNull(Gui.showing("Welvevia Offline Editor"));
		String ini = new String(Files.readAllBytes(new File(temp.getRoot(), "OfflineEditor.ini").toPath()));
		// The bundle folder is the jar's grandparent: b1/frontend/frontend.jar gives b1.
		assertTrue(ini, ini.contains("Location1 = ( sample-bundle.zip ) " + jar.getParentFile().getParent() + "("));
		assertEquals(jar.getParentFile().getParent() + File.separator, PathIni.instance().getDefaultPath());
	}

	@Test
	public void startShowsEmptyBundleListWithRunDisabled() throws Exception
	{
		// Holds the event thread until main returns, so main must return without waiting on that
		// thread, or the test hangs.
		final CountDownLatch busy = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					busy.await();
				}
				catch (InterruptedException ex)
				{
				}
			}
		});
		OfflineEditor.main(new String[0]);
		busy.countDown();
		Window frame = Gui.window("Welvevia Offline Editor");
		Gui.idle();
		assertNull(Gui.showing("Loading..."));
		assertTrue(UIManager.getLookAndFeel() instanceof PlasticXPLookAndFeel);
		assertEquals(0, ((JList) Gui.find(frame, JList.class, null)).getModel().getSize());
		assertTrue(Gui.button(frame, "Import Bundle").isEnabled());
		assertTrue(Gui.button(frame, "Remove Bundle").isEnabled());
		assertFalse(Gui.button(frame, "Run FrontEnd").isEnabled());
		assertTrue(Gui.button(frame, "Cancel").isEnabled());
	}

	@Test
	public void secondStartExitsWhileOneRuns() throws Exception
	{
		// This JVM takes the lock in the default temp dir and keeps it. The child, given the same
		// dir, must report that the launcher is running and exit with 0.
		assertFalse(new RunningCheck().isAppAlreadyRunning());
		String output = Gui.runLauncher(temp.getRoot(), System.getProperty("java.io.tmpdir"), "");
		assertTrue(output, output.contains("Offline Editor is already running"));
		assertTrue(output, output.endsWith("\n0"));
	}

	@Test
	public void cancelSavesListAndEnds() throws Exception
	{
		// The child gets its own temp dir, so its lock is free and its frame shows.
		String output = Gui.runLauncher(temp.getRoot(), temp.getRoot().getPath(), "Cancel");
		assertTrue(output, output.endsWith("1"));
		String ini = new String(Files.readAllBytes(new File(temp.getRoot(), "OfflineEditor.ini").toPath()));
		assertTrue(ini, ini.contains("[LOCATIONS]"));
		assertTrue(ini, ini.contains("Count = 0"));
	}

	@Test
	public void runFrontEndStartsTheCoreAndLoadsTheBundlesFrontEnd() throws Exception
	{
		File dir = startWithBundle();
		File bin = new File(dir, "cust1/Config.bin");
		File moved = new File(dir, "Config.bin");
		// With Config.bin moved out of cust1, the first Run FrontEnd must leave the frame up.
		bin.renameTo(moved);
		Window frame = Gui.window("Welvevia Offline Editor");
		Gui.click(frame, "Run FrontEnd");
		Gui.idle();
		assertTrue(frame.isShowing());
		moved.renameTo(bin);
		Gui.click(frame, "Run FrontEnd");
		assertLoadedFromBundle("Offline Editor Front End", new File(dir, "frontend/frontend.jar"));
		// The core must end up on the restored Config.bin.
		assertEquals(new File(dir, "cust1/Config.bin").getPath(), WelveviaOfflineCore.getConfigBinPath());
	}

	@Test
	public void runSetupLoadsTheBundlesSetup() throws Exception
	{
		File dir = startWithBundle();
		Gui.click(Gui.window("Welvevia Offline Editor"), "Setup");
		assertLoadedFromBundle("Studio Setup", new File(dir, "Setup/setup.jar"));
	}
}
