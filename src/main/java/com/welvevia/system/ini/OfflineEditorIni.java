/*
 * Every call reopens the file through IniFile, and its path follows the user.dir property at that
 * moment, so nothing is cached. Locations live under [LOCATIONS] as Count plus Location1 to
 * LocationN. Saving builds the file from empty, so only the debug flag and the locations survive
 * it.
 */
package com.welvevia.system.ini;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * The launcher's own settings, OfflineEditor.ini in the working directory: the debug flag and the
 * saved bundle locations.
 */
public class OfflineEditorIni
{
	private static final String LOCATIONS = "LOCATIONS";
	private static final String COUNT = "Count";
	private static final String DEBUG = "DEBUG";
	private static final String DEBUG_MODE = "Debug Mode";
	private static OfflineEditorIni instance = new OfflineEditorIni();

	public static OfflineEditorIni instance()
	{
		return instance;
	}

	private File getFile()
	{
		return new File(System.getProperty("user.dir"), "OfflineEditor.ini");
	}

	private IniFile load() throws IOException
	{
		IniFile ini = new IniFile();
		if (getFile().exists())
		{
			ini.loadText(getFile().getPath());
		}
		return ini;
	}

	public boolean isDebugMode()
	{
		try
		{
			// Any failure reads as false, including a missing file, section or key; only "true",
			// in any case, reads as true.
			return Boolean.valueOf(load().getValue(DEBUG, DEBUG_MODE)).booleanValue();
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	public Set loadLocations() throws IOException, IniFileException
	{
		Set locations = new TreeSet();
		if (getFile().exists())
		{
			IniFile ini = load();
			// Once the file exists, a missing Count or LocationN throws IniFileException; the
			// TreeSet sorts the labels and drops duplicates.
			int count = ini.getIntValue(LOCATIONS, COUNT);
			for (int index = 1; index <= count; index++)
			{
				locations.add(ini.getValue(LOCATIONS, "Location" + index));
			}
		}
		return locations;
	}

	public void saveLocations(Set locations) throws IOException
	{
		IniFile ini = new IniFile();
		// Read before saveText overwrites the file.
		ini.setValue(DEBUG, DEBUG_MODE, String.valueOf(isDebugMode()));
		ini.setValue(LOCATIONS, COUNT, String.valueOf(locations.size()));
		Iterator iter = locations.iterator();
		for (int index = 1; iter.hasNext(); index++)
		{
			ini.setValue(LOCATIONS, "Location" + index, (String) iter.next());
		}
		ini.saveText(getFile().getPath());
	}

	/**
	 * A saved label reads "( bundle file ) folder( desk type )": this gives its folder. Any other
	 * string is the folder itself.
	 */
	public String getPathFromLocations(String location) throws IOException, IniFileException
	{
		int folderStart = location.indexOf(" ) ");
		int folderEnd = location.lastIndexOf("( ");
		// For "( sample-bundle.zip ) /work/b 1( Sample Desk Type 1 )", folderStart+3 skips " ) "
		// and the last "( " ends the folder, giving "/work/b 1".
		if (location.startsWith("( ") && folderStart > 0 && folderEnd > folderStart)
		{
			return location.substring(folderStart + 3, folderEnd);
		}
		return location;
	}
}
