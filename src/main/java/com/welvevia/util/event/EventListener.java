/*
 * Callback receiving the event type, a caller-supplied closure and the firing source.
 */
package com.welvevia.util.event;

public interface EventListener
{
	public void eventGenerated(EventType event, Object closure, Object source);
}
