/*
 * Unpacks every entry of a zip under dir, keeping entry paths, and closes the zip even when a
 * write fails. With overwrite false, files already present are left as they are.
 */
package com.welvevia.util.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileHandler
{
	public void extractZip(File zipFile, String dir, boolean overwrite) throws IOException
	{
		ZipFile zip = new ZipFile(zipFile);
		try
		{
			Enumeration entries = zip.entries();
			while (entries.hasMoreElements())
			{
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File file = new File(dir, entry.getName());
				if (entry.isDirectory())
				{
					file.mkdirs();
				}
				else if (overwrite || !file.exists())
				{
					// An entry may come without entries for its folders, so its parents are made
					// first.
					file.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					try
					{
						Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
					finally
					{
						in.close();
					}
				}
			}
		}
		finally
		{
			zip.close();
		}
	}
}
