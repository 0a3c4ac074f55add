package com.welvevia.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.apache.log4j.Logger;

/**
 * Holds a file lock for the life of the process, so a second launcher can tell that one runs.
 */
public class RunningCheck
{
	private static final Logger logger = Logger.getLogger(RunningCheck.class);
	/**
	 * Static, so the lock taken by the first call lasts for the process and later calls reuse it.
	 */
	private static FileLock lock;

	public boolean isAppAlreadyRunning()
	{
		try
		{
			if (lock == null)
			{
				File lockFile = new File(System.getProperty("java.io.tmpdir"), "OfflineEditor.lock");
				// tryLock gives null when another process already holds the lock.
				lock = new RandomAccessFile(lockFile, "rw").getChannel().tryLock();
			}
		}
		catch (IOException ex)
		{
			logger.error("cannot lock the running check file", ex);
			// If the file cannot be locked at all, the launcher is let start.
			return false;
		}
		return lock == null;
	}
}
