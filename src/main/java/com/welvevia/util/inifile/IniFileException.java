/*
 * Checked exception thrown by IniFile when a requested section or key is absent.
 */
package com.welvevia.util.inifile;

public class IniFileException extends Exception
{
	public IniFileException(String message)
	{
		super(message);
	}
}
