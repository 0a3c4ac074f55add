package com.welvevia.system.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OfflineEditorIniTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private String userDir;

	@Before
	public void setUp()
	{
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", temp.getRoot().getPath());
	}

	@After
	public void tearDown()
	{
		System.setProperty("user.dir", userDir);
	}

	@Test
	public void savedLocationsReadBackAndNameTheirFolders() throws Exception
	{
		OfflineEditorIni ini = OfflineEditorIni.instance();
		assertTrue(ini.loadLocations().isEmpty());
		assertFalse(ini.isDebugMode());
		Set locations = new TreeSet();
		locations.add("( sample-bundle.zip ) /work/b 1( Sample Desk Type 1 )");
		locations.add("/work/plain");
		ini.saveLocations(locations);
		Set read = ini.loadLocations();
		assertEquals(locations, read);
		assertEquals("/work/b 1", ini.getPathFromLocations("( sample-bundle.zip ) /work/b 1( Sample Desk Type 1 )"));
		assertEquals("/work/plain", ini.getPathFromLocations("/work/plain"));
	}
}
