/*
 * Listeners are held once each and called in the order added, on the thread that fires. The list
 * is copied under the lock and called outside it, so a listener may register or unregister during
 * a call; the change takes effect from the next event.
 */
package com.welvevia.util.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventNotifier implements EventNotifierInterface
{
	private List listeners = new ArrayList();

	public synchronized void addListener(EventListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(EventListener listener)
	{
		listeners.remove(listener);
	}

	public void fireEventChanged(EventType event)
	{
		fireEventChanged(event, null, this);
	}

	public void fireEventChanged(EventType event, Object closure, Object source)
	{
		List copy;
		synchronized (this)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();
		while (iter.hasNext())
		{
			((EventListener) iter.next()).eventGenerated(event, closure, source);
		}
	}
}
