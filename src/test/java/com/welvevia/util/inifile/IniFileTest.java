/*
 * Exercises IniFile in three ways: parsing a file written in Windows style, a save and load round
 * trip through a temporary folder, and IniFileException for lookups whose section or key is
 * absent.
 */
package com.welvevia.util.inifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void readsSectionsAndKeysWithSpaces() throws Exception
	{
		File file = temp.newFile("config.ini");
		// Carries a ';' comment line, CRLF endings, keys with inner spaces, a leading space before
		// one key and a value holding '=' with a trailing space.
		Files.write(file.toPath(), "; desk\r\n[DESKINFO]\r\nDesk Label = Main = Desk \r\n Desk Type=3\r\n[MISC]\r\nFile Version = 2.06.0\r\n".getBytes());
		IniFile ini = new IniFile();
		ini.loadText(file.getPath());
		// Only the first '=' splits key from value, and the value is trimmed.
		assertEquals("Main = Desk", ini.getValue("DESKINFO", "Desk Label"));
		assertEquals(3, ini.getIntValue("DESKINFO", "Desk Type"));
		assertEquals("2.06.0", ini.getValue("MISC", "File Version"));
	}

	@Test
	public void writtenValuesReadBack() throws Exception
	{
		String path = new File(temp.getRoot(), "PATH.INI").getPath();
		IniFile ini = new IniFile();
		ini.setValue("PATH", "Default Path", "/old/");
		// Setting the same key twice keeps only the last value.
		ini.setValue("PATH", "Default Path", "/new/");
		ini.setValue("OTHER", "Key", "value");
		ini.saveText(path);
		IniFile read = new IniFile();
		read.loadText(path);
		assertEquals("/new/", read.getValue("PATH", "Default Path"));
		assertEquals("value", read.getValue("OTHER", "Key"));
	}

	@Test
	public void missingSectionOrKeyThrows() throws Exception
	{
		IniFile ini = new IniFile();
		ini.setValue("MISC", "Other", "x");
		try
		{
			ini.getValue("MISC", "File Version");
			fail("missing key");
		}
		catch (IniFileException ex)
		{
		}
		try
		{
			ini.getValue("PATH", "Default Path");
			fail("missing section");
		}
		catch (IniFileException ex)
		{
		}
	}
}
