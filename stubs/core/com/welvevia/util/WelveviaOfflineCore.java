package com.welvevia.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the offline core, the front end's runtime, which is not part of the launcher.
 * It reads the Config.bin it is started with and keeps its path for the front end.
 */
public class WelveviaOfflineCore
{
	private static String configBinPath;

	public static void init(String configBinPath, boolean debug)
	{
		try
		{
			Files.readAllBytes(Paths.get(configBinPath));
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
		WelveviaOfflineCore.configBinPath = configBinPath;
	}

	public static String getConfigBinPath()
	{
		return configBinPath;
	}
}
