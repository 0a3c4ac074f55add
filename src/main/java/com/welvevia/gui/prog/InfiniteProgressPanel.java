/*
 * A Swing timer on the event thread advances step every 100 ms and repaints. Painting draws twelve
 * bars around the centre: darkest at step, lighter for each bar after it, so the bar just before
 * step is the lightest.
 */
package com.welvevia.gui.prog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A busy indicator: a ring of bars whose dark bar turns while it runs.
 */
public class InfiniteProgressPanel extends JComponent implements ActionListener
{
	private static final int BARS = 12;
	private Timer timer = new Timer(100, this);
	private int step;

	public void start()
	{
		setVisible(true);
		timer.start();
	}

	public void stop()
	{
		timer.stop();
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e)
	{
		step = (step + 1) % BARS;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		// Painting on a copy keeps the translate and rotate calls off the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(getWidth() / 2, getHeight() / 2);
		int radius = Math.min(getWidth(), getHeight()) / 4;
		for (int index = 0; index < BARS; index++)
		{
			// The step bar gets 40 and the bar behind it 40+11*200/12 = 223. Adding BARS keeps the
			// operand non-negative.
			int shade = 40 + ((index - step + BARS) % BARS) * 200 / BARS;
			g2.setColor(new Color(shade, shade, shade));
			g2.fillRoundRect(radius / 2, -3, radius / 2, 6, 6, 6);
			g2.rotate(2 * Math.PI / BARS);
		}
		g2.dispose();
	}
}
