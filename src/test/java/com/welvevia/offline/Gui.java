/*
 * Used as a JUnit rule: before swaps user.dir for the temporary root, and after disposes showing
 * windows and restores it. Code reading user.dir at run time therefore sees a fresh folder in each
 * test. Windows are matched by a title containing the text, and components by type and contained
 * text. window and waitFor poll every 100 ms for up to 200 tries, about 20 s, before failing.
 */
package com.welvevia.offline;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.rules.TemporaryFolder;

/**
 * A test's own working directory, whose windows are closed after it; finds the program's windows
 * and controls on screen, and runs it in a process of its own.
 */
public class Gui extends TemporaryFolder
{
	private String userDir;

	protected void before() throws Throwable
	{
		super.before();
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", getRoot().getPath());
	}

	protected void after()
	{
		Window[] windows = Window.getWindows();
		for (int index = 0; index < windows.length; index++)
		{
			if (windows[index].isShowing())
			{
				windows[index].dispose();
			}
		}
		System.setProperty("user.dir", userDir);
		// Restored before super.after deletes the folder it pointed at.
		super.after();
	}

	public static Window showing(String title)
	{
		Window[] windows = Window.getWindows();
		for (int index = 0; index < windows.length; index++)
		{
			if (windows[index].isShowing() && textOf(windows[index]).contains(title))
			{
				return windows[index];
			}
		}
		return null;
	}

	public static Window window(String title) throws Exception
	{
		for (int tries = 0; tries < 200; tries++)
		{
			Window window = showing(title);
			if (window != null)
			{
				return window;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	public static List findAll(Container root, Class type, String text)
	{
		List found = new ArrayList();
		Component[] children = root.getComponents();
		for (int index = 0; index < children.length; index++)
		{
			Component child = children[index];
			// A null text matches every component of the type. The walk is depth-first with each
			// parent ahead of its children, so find returns the outermost, first-laid-out match.
			if (type.isInstance(child) && (text == null || textOf(child).contains(text)))
			{
				found.add(child);
			}
			if (child instanceof Container)
			{
				found.addAll(findAll((Container) child, type, text));
			}
		}
		return found;
	}

	public static Component waitFor(Container root, Class type, String text) throws Exception
	{
		for (int tries = 0; tries < 200; tries++)
		{
			Component found = find(root, type, text);
			if (found != null)
			{
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + text);
	}

	public static Component find(Container root, Class type, String text)
	{
		List found = findAll(root, type, text);
		return found.isEmpty() ? null : (Component) found.get(0);
	}

	public static AbstractButton button(Container root, String text)
	{
		return (AbstractButton) find(root, AbstractButton.class, text);
	}

	public static void click(Container root, String text)
	{
		click(button(root, text));
	}

	public static void click(final AbstractButton button)
	{
		// Queued, not run: this returns before the click happens, so callers follow it with idle,
		// window or waitFor.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				button.doClick();
			}
		});
	}

	/**
	 * Picks file in the file chooser that the button opens.
	 */
	public static void choose(AbstractButton button, String title, final File file) throws Exception
	{
		click(button);
		// window waits for the chooser dialog, because the click only runs later on the event
		// thread.
		final JFileChooser chooser = (JFileChooser) find(window(title), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	public static void idle() throws Exception
	{
		// An empty task: invokeAndWait returns once every event queued before it has run, such as
		// a click queued by click.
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
		// Components of other kinds have no text here, so they match only an empty search string.
		return text == null ? "" : text;
	}

	/**
	 * Starts the launcher in a new process working in dir; with clickText it then clicks that
	 * button of the frame. Returns the process's output, and its exit code on the last line.
	 */
	public static String runLauncher(File dir, String tmpDir, String clickText) throws Exception
	{
		// Uses the same Java and class path as the tests. java.io.tmpdir decides where the child's
		// running-check lock file lives. The child runs Gui.main.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"), "-Djava.io.tmpdir=" + tmpDir,
			Gui.class.getName(), clickText);
		builder.directory(dir).redirectErrorStream(true);
		Process process = builder.start();
		// Reads until the child's output closes, then appends the exit code; exit 0 gives output
		// ending "\n0".
		String output = new String(process.getInputStream().readAllBytes());
		return output + process.waitFor();
	}

	public static void main(String[] args) throws Exception
	{
		OfflineEditor.main(new String[0]);
		// An empty argument means no click, but the argument must be present.
		if (args[0].length() > 0)
		{
			click(window("Welvevia Offline Editor"), args[0]);
		}
		// If the launcher has not ended the process within 20 s, exit code 2 marks that.
		Thread.sleep(20000);
		System.exit(2);
	}
}
