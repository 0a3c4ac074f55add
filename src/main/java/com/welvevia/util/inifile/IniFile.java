/*
 * Holds sections in insertion order, each a key-to-value map also in insertion order, so saveText
 * writes them back in the order they were read or set. loadText fills the maps through setValue.
 * getValue and getIntValue read them, failing with IniFileException on absent names.
 */
package com.welvevia.util.inifile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Windows ini text: [SECTION] lines followed by Key = Value lines.
 */
public class IniFile
{
	private Map sections = new LinkedHashMap();

	public void loadText(String path) throws IOException
	{
		// Loading replaces everything held before, including values set by hand.
		sections.clear();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try
		{
			String section = null;
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				int equals = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]"))
				{
					section = line.substring(1, line.length() - 1).trim();
					// A repeated header starts that section over, dropping keys read before it.
					sections.put(section, new LinkedHashMap());
				}
				else if (section != null && equals > 0 && !line.startsWith(";"))
				{
					// Only the first '=' splits, so "a = b=c" gives key "a" and value "b=c". Lines
					// before any header, lines starting with ';' and lines with an empty key are
					// skipped.
					setValue(section, line.substring(0, equals).trim(), line.substring(equals + 1).trim());
				}
			}
		}
		finally
		{
			reader.close();
		}
	}

	public void saveText(String path) throws IOException
	{
		PrintWriter writer = new PrintWriter(new FileWriter(path));
		Iterator sectionIter = sections.entrySet().iterator();
		while (sectionIter.hasNext())
		{
			Map.Entry section = (Map.Entry) sectionIter.next();
			writer.println("[" + section.getKey() + "]");
			Iterator keyIter = ((Map) section.getValue()).entrySet().iterator();
			while (keyIter.hasNext())
			{
				Map.Entry key = (Map.Entry) keyIter.next();
				// The spaces around '=' are trimmed again on load, so a save followed by a load
				// gives back the same values.
				writer.println(key.getKey() + " = " + key.getValue());
			}
			writer.println();
		}
		writer.close();
	}

	public String getValue(String section, String key) throws IniFileException
	{
		Map keys = (Map) sections.get(section);
		if (keys == null)
		{
			throw new IniFileException("no section [" + section + "]");
		}
		String value = (String) keys.get(key);
		if (value == null)
		{
			throw new IniFileException("no key " + key + " in [" + section + "]");
		}
		return value;
	}

	public int getIntValue(String section, String key) throws IniFileException
	{
		// A non-numeric value throws NumberFormatException rather than IniFileException.
		return Integer.parseInt(getValue(section, key));
	}

	public void setValue(String section, String key, String value)
	{
		Map keys = (Map) sections.get(section);
		if (keys == null)
		{
			keys = new LinkedHashMap();
			sections.put(section, keys);
		}
		keys.put(key, value);
	}
}
