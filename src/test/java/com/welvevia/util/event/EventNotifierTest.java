/*
 * Checks that a listener which removes itself from the notifier during its own callback still lets
 * the other listener hear that event, and hears nothing afterwards.
 */
package com.welvevia.util.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventNotifierTest
{
	private static final EventType EVENT = new DefaultEventType();

	@Test
	public void listenerRemovingItselfWhileToldLeavesOthersTold()
	{
		final EventNotifier notifier = new EventNotifier();
		final List told = new ArrayList();
		EventListener once = new EventListener()
		{
			public void eventGenerated(EventType event, Object closure, Object source)
			{
				told.add("once " + closure);
				notifier.removeListener(this);
			}
		};
		EventListener always = new EventListener()
		{
			public void eventGenerated(EventType event, Object closure, Object source)
			{
				told.add("always " + closure);
			}
		};
		notifier.addListener(once);
		notifier.addListener(always);
		notifier.fireEventChanged(EVENT, "1", this);
		notifier.fireEventChanged(EVENT, "2", this);
		// Event 1 reaches both listeners in the order they were added; event 2 reaches only the
		// one that stayed.
		assertEquals("[once 1, always 1, always 2]", told.toString());
	}
}
