/*
 * Gui's rule points user.dir at an empty temporary folder, so the singleton starts with no file:
 * no locations and debug off. Saved labels and plain paths must read back unchanged.
 */
package com.welvevia.system.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.offline.Gui;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;

public class OfflineEditorIniTest
{
	@Rule
	public Gui temp = new Gui();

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
		// A space inside the folder survives, since only " ) " and the last "( " bound it.
		assertEquals("/work/b 1", ini.getPathFromLocations("( sample-bundle.zip ) /work/b 1( Sample Desk Type 1 )"));
		assertEquals("/work/plain", ini.getPathFromLocations("/work/plain"));
	}
}
