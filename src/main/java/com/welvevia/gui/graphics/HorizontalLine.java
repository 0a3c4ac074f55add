/*
 * A JSeparator subclass adding nothing; its default orientation is horizontal.
 */
package com.welvevia.gui.graphics;

import javax.swing.JSeparator;

public class HorizontalLine extends JSeparator
{
}
