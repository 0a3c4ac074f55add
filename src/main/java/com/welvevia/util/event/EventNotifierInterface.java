/*
 * Registration side of a notifier; EventNotifier implements it.
 */
package com.welvevia.util.event;

public interface EventNotifierInterface
{
	public void addListener(EventListener listener);

	public void removeListener(EventListener listener);
}
