package com.welvevia.util;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.io.File;
import java.io.IOException;

/**
 * The PATH.INI of the bundle loaded in this process; the applications started next read it.
 */
public class PathIni
{
	private static PathIni instance = new PathIni();
	/**
	 * Null until setPathLocation first succeeds.
	 */
	private String defaultPath;

	public static PathIni instance()
	{
		return instance;
	}

	public void setPathLocation(String dir) throws IOException, IniFileException
	{
		IniFile pathIni = new IniFile();
		// A missing file, [PATH] section or Default Path key throws before defaultPath is
		// assigned, so the old value stays.
		pathIni.loadText(dir + File.separator + "PATH.INI");
		defaultPath = pathIni.getValue("PATH", "Default Path");
	}

	public String getDefaultPath()
	{
		return defaultPath;
	}
}
