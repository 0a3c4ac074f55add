package com.welvevia.offline;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Finds the program's windows and controls on screen, and runs it in a process of its own.
 */
public class Gui
{
	public static Window window(String title) throws Exception
	{
		for (int tries = 0; tries < 200; tries++)
		{
			Window[] windows = Window.getWindows();
			for (int index = 0; index < windows.length; index++)
			{
				if (windows[index].isShowing() && textOf(windows[index]).contains(title))
				{
					return windows[index];
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	public static Component find(Container root, Class type, String text)
	{
		Component[] children = root.getComponents();
		for (int index = 0; index < children.length; index++)
		{
			Component child = children[index];
			if (type.isInstance(child) && (text == null || textOf(child).contains(text)))
			{
				return child;
			}
			if (child instanceof Container)
			{
				Component found = find((Container) child, type, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Container root, String text)
	{
		return (AbstractButton) find(root, AbstractButton.class, text);
	}

	public static void click(Container root, String text)
	{
		final AbstractButton button = button(root, text);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				button.doClick();
			}
		});
	}

	public static void idle() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	private static String textOf(Component component)
	{
		String text = null;
		if (component instanceof Frame)
		{
			text = ((Frame) component).getTitle();
		}
		else if (component instanceof Dialog)
		{
			text = ((Dialog) component).getTitle();
		}
		else if (component instanceof AbstractButton)
		{
			text = ((AbstractButton) component).getText();
		}
		else if (component instanceof JLabel)
		{
			text = ((JLabel) component).getText();
		}
		return text == null ? "" : text;
	}

	/**
	 * Starts the launcher in a new process working in dir; with clickText it then clicks that
	 * button of the frame. Returns the process's output, and its exit code on the last line.
	 */
	public static String runLauncher(File dir, String tmpDir, String clickText) throws Exception
	{
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"), "-Djava.io.tmpdir=" + tmpDir,
			Gui.class.getName(), clickText);
		builder.directory(dir).redirectErrorStream(true);
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes());
		return output + process.waitFor();
	}

	public static void main(String[] args) throws Exception
	{
		OfflineEditor.main(new String[0]);
		if (args[0].length() > 0)
		{
			click(window("Welvevia Offline Editor"), args[0]);
		}
		Thread.sleep(20000);
		System.exit(2);
	}
}
