package com.welvevia.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.welvevia.util.RunningCheck;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;

public class OfflineEditorTest
{
	@Rule
	public Gui temp = new Gui();

	@Test
	public void startShowsEmptyBundleListWithRunDisabled() throws Exception
	{
		OfflineEditor.main(new String[0]);
		Window frame = Gui.window("Welvevia Offline Editor");
		Gui.idle();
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
		assertFalse(new RunningCheck().isAppAlreadyRunning());
		String output = Gui.runLauncher(temp.getRoot(), System.getProperty("java.io.tmpdir"), "");
		assertTrue(output, output.contains("Offline Editor is already running"));
		assertTrue(output, output.endsWith("\n0"));
	}

	@Test
	public void cancelSavesListAndEnds() throws Exception
	{
		String output = Gui.runLauncher(temp.getRoot(), temp.getRoot().getPath(), "Cancel");
		assertTrue(output, output.endsWith("1"));
		String ini = new String(Files.readAllBytes(new File(temp.getRoot(), "OfflineEditor.ini").toPath()));
		assertTrue(ini, ini.contains("[LOCATIONS]"));
		assertTrue(ini, ini.contains("Count = 0"));
	}
}
