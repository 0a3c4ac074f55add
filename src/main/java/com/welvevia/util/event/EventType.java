/*
 * Marker interface with no members, the type of every fired event.
 */
package com.welvevia.util.event;

public interface EventType
{
}
