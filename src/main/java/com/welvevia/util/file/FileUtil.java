/*
 * Recursive delete and overwriting copy of files.
 */
package com.welvevia.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil
{
	public static boolean deleteDirectory(File dir)
	{
		// listFiles gives null for a plain file, so a file is simply deleted; the result reports
		// only whether dir itself went.
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (int index = 0; index < files.length; index++)
			{
				deleteDirectory(files[index]);
			}
		}
		return dir.delete();
	}

	public static void copyFile(File from, File to) throws IOException
	{
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
