package com.welvevia.offline.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
	public void coreIsNotStartedWithoutAReadableConfigBin() throws Exception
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
		String missing = new File(temp.getRoot(), "cust1/Config.bin").getPath();
		model.startCore(missing);
		assertFalse(missing.equals(WelveviaOfflineCore.getConfigBinPath()));

		events.clear();
		File unreadable = temp.newFolder("Config.bin");
		model.startCore(unreadable.getPath());
		assertFalse(unreadable.getPath().equals(WelveviaOfflineCore.getConfigBinPath()));
		assertEquals(0, events.size());
	}
}
