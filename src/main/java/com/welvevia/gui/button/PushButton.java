/*
 * A JButton subclass that adds no behaviour of its own.
 */
package com.welvevia.gui.button;

import javax.swing.JButton;

public class PushButton extends JButton
{
}
