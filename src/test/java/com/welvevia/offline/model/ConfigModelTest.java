/*
 * Checks that ConfigModel.startCore rejects a Config.bin it cannot read. It must throw a
 * RuntimeException, leave the core's Config.bin path unset to it and send no events to listeners.
 */
package com.welvevia.offline.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.welvevia.offline.Gui;
import com.welvevia.util.WelveviaOfflineCore;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class ConfigModelTest
{
	@Rule
	public Gui temp = new Gui();

	@Test
	public void coreIsNotStartedFromAConfigBinItCannotRead() throws Exception
	{
		ConfigModel model = new ConfigModel();
		final List events = new ArrayList();
		model.addListener(new EventListener()
		{
			public void eventGenerated(EventType event, Object closure, Object source)
			{
				events.add(event);
			}
		});
		// A folder named Config.bin is a path that exists but cannot be read as a file.
		File unreadable = temp.newFolder("Config.bin");
		try
		{
			model.startCore(unreadable.getPath());
			fail();
		}
		catch (RuntimeException expected)
		{
		}
		assertFalse(unreadable.getPath().equals(WelveviaOfflineCore.getConfigBinPath()));
		assertEquals(0, events.size());
	}
}
