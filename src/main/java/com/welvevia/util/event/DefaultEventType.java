/*
 * An EventType with no state; instances differ only by identity.
 */
package com.welvevia.util.event;

public class DefaultEventType implements EventType
{
}
