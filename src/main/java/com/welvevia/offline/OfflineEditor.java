/*
 * Launches the offline editor: it checks the Java version, sets the look and feel, refuses to
 * start a second copy, then shows a StartupMainFrame of choices. One shared listener routes
 * events. A front-end choice sets the path, closes the frame and starts the ConfigModel core,
 * whose CORE_STARTED event loads and constructs a front-end class from a jar under the chosen
 * directory. A setup choice loads a setup class the same way. The listener is moved from the frame
 * to the model and back, and on a load failure the frame is shown again.
 */
package com.welvevia.offline;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.offline.gui.ProgressDialog;
import com.welvevia.offline.gui.StartupMainFrame;
import com.welvevia.offline.model.ConfigModel;
import com.welvevia.util.PathIni;
import com.welvevia.util.RunningCheck;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class OfflineEditor
{
	/**
	 * Together with MINOR_VERSION this sets the lowest Java release checkJavaVersion accepts, read
	 * as major.minor, so 1.5.
	 */
	private final static int MAJOR_VERSION = 1;
	private final static int MINOR_VERSION = 5;
	private StartupMainFrame configChoiceFrame;
	private ProgressDialog progressDialog;
	private ConfigModel configModel = new ConfigModel();
	/**
	 * Directory the user chose. startApplication builds the front-end jar URL from it, so
	 * runFrontEnd must set it before CORE_STARTED arrives.
	 */
	private String currentDir;

	private final static Logger logger = Logger.getLogger(OfflineEditor.class);

	/**
	 * Shared by StartupMainFrame and ConfigModel. The closure for RUN_FE must be a String array
	 * holding the directory and then the binary; the closure for RUN_SETUP must be a directory
	 * String.
	 */
	private EventListener commsListener = new EventListener()
			{
				public void eventGenerated(EventType event, Object closure, Object source)
				{
					if(event == StartupMainFrame.RUN_FE)
					{
						String[] fileLocations = (String[])closure;
						String dir = fileLocations[0];
						String bin = fileLocations[1];
						runFrontEnd(dir, bin);
					}
					else if(event == StartupMainFrame.RUN_SETUP)
					{
						runSetup((String)closure);
					}
					else if(event == StartupMainFrame.EXIT)
					{
						exit();
					}
					else if(event == ConfigModel.CORE_STARTED)
					{
						startApplication();
					}
				}
			};

	public static void main(String[] args)
	{
		checkJavaVersion();

		BasicConfigurator.configure();

		try
		{
			PlasticLookAndFeel.setPlasticTheme(new ExperienceBlue());
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
		}
		catch (Exception ex)
		{
			logger.warn("attempting to set look and feel", ex);
		}

		OfflineEditor startup = new OfflineEditor();

		// A second instance logs and exits with status 0 before any window is built.
		if(startup.alreadyRunningCheck())
		{
			logger.error("Offline Editor is already running");
			System.exit(0);
		}

		// In main this runs off the event thread, so the show is queued with invokeLater. The
		// hideSplash call in loadSetup is queued after it, and the event queue's order means the
		// splash is shown before it is hidden.
		startup.showSplashScreen();
		startup.loadSetup();
	}

	private static void checkJavaVersion()
	{
		String javaVersion = System.getProperties().getProperty("java.version");

		// Example: "1.4.2" gives major 1 and minor 4, which is below 1.5, so the program ends.
		// "1.8.0_201" gives 1 and 8 and passes, and "11.0.2" passes on its major alone. Tokens
		// after the second are ignored.
		StringTokenizer tokenizer = new StringTokenizer(javaVersion, ".");

		int majorVal = 0;
		int minorVal = 0;
		if(tokenizer.hasMoreTokens())
		{
			majorVal = Integer.valueOf(tokenizer.nextToken());
		}
		if(tokenizer.hasMoreTokens())
		{
			minorVal = Integer.valueOf(tokenizer.nextToken());
		}

		if(majorVal < MAJOR_VERSION || (majorVal == MAJOR_VERSION && minorVal < MINOR_VERSION))
		{
			JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
										  "The Offline Editor Cannot load \n" +
										  " incorrect Java version being used\n" +
										  "Version = " + javaVersion +
										  " Min Required = " + MAJOR_VERSION + "." + MINOR_VERSION,

										  "Incorrect Java Version", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	private boolean alreadyRunningCheck()
	{
		RunningCheck runningCheck = new RunningCheck();
		return runningCheck.isAppAlreadyRunning();
	}

	private void startApplication()
	{
		logger.warn("ready to start apps");
		// Removing the listener stops later model events from reaching it once the front end is
		// being started.
		configModel.removeListener(commsListener);
		showSplashScreen();
		// Class loading and construction run off the event thread. hideSplash posts its work back
		// to the event thread.
		new Thread()
		{
			public void run()
			{
				try
				{
					URL[] frontEndURLs = new URL[] {new URL("file://" + currentDir + "/frontend/frontend.jar")};
        	URLClassLoader frontEndClassLoader = URLClassLoader.newInstance(frontEndURLs);
					Class frontEndClass = frontEndClassLoader.loadClass("com.welvevia.zeus.OfflineEditor");
					// The front end is started only through its no-argument constructor, and the
					// instance is not kept.
					frontEndClass.newInstance();
					hideSplash();
				}
				catch (Exception ex)
				{
					// On failure the choice frame, which was disposed earlier, gets the listener
					// again and is shown so the user can pick again.
					logger.error("doing class stuff", ex);
					hideSplash();
					configChoiceFrame.addListener(commsListener);
					configChoiceFrame.setVisible(true);
				}
			}
		}.start();
	}

	private void loadSetup()
	{
		configChoiceFrame = new StartupMainFrame(configModel);
		configChoiceFrame.addListener(commsListener);

		if(progressDialog != null)
		{
			hideSplash();
		}

		configChoiceFrame.setVisible(true);
	}

	private void exit()
	{
		configChoiceFrame.dispose();
		System.exit(1); // non zero value

	}

	/**
	 * Detaching before disposing means the closed frame sends no more events to commsListener.
	 */
	private void removeFrame()
	{
		configChoiceFrame.removeListener(commsListener);
		configChoiceFrame.dispose();
	}

	private void runFrontEnd(String dir, String bin)
	{
		logger.warn("Using " + dir);
		currentDir = dir;
		// With no directory nothing is started and the frame is just shown again.
		if(dir != null)
		{
			try
			{
				PathIni.instance().setPathLocation(dir);

				removeFrame();

				configModel.addListener(commsListener);
				// The result of startCore comes back as CORE_STARTED to commsListener, which then
				// calls startApplication.
				configModel.startCore(bin);
			}
			catch (Exception ex)
			{
				logger.error("cannot create the path", ex);
				// Reattaches the frame so the user's next choice is heard again.
				configChoiceFrame.addListener(commsListener);
				configChoiceFrame.setVisible(true);
			}
		}
		else
		{
			configChoiceFrame.setVisible(true);
		}
	}

	private void runSetup(final String dir)
	{
		logger.warn("Using " + dir);
		currentDir = dir;
		if(dir != null)
		{
			try
			{
				PathIni.instance().setPathLocation(dir);

				removeFrame();

				showSplashScreen();
				new Thread()
				{
					public void run()
					{
						try
						{
							URL[] setupURLs = new URL[] {new URL("file://" + dir + "/Setup/setup.jar")};
        			URLClassLoader setupClassLoader = URLClassLoader.newInstance(setupURLs);
							Class studioSetupClass = setupClassLoader.loadClass("com.welvevia.setupapp.StudioSetup");
							studioSetupClass.newInstance();
							hideSplash();
						}
						catch (Exception ex)
						{
							logger.error("doing class stuff", ex);
							hideSplash();
							configChoiceFrame.addListener(commsListener);
							configChoiceFrame.setVisible(true);
						}
					}
				}.start();
			}
			catch (Exception ex)
			{
				logger.error("cannot create the path", ex);
				configChoiceFrame.setVisible(true);
			}
		}
		else
		{
			configChoiceFrame.setVisible(true);
		}
	}

	private void showSplashScreen()
	{
		// Each call makes a new dialog and overwrites progressDialog. The dialog is centred by
		// halving the screen and dialog sizes: a 1920x1080 screen and a 400x300 dialog put it at
		// 760,390.
		progressDialog = new ProgressDialog();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		progressDialog.setLocation(screenSize.width/2 - (progressDialog.getSize().width/2),
												screenSize.height/2 - (progressDialog.getSize().height/2));
		if (SwingUtilities.isEventDispatchThread())
		{
			progressDialog.setVisible(true);
		}
		else
		{
			SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							progressDialog.setVisible( true);
						}
					});
		}
	}

	/**
	 * Hides the splash form and disposes it
	 */
	public void hideSplash()
	{
		// Runs on the event thread whatever thread calls it. It acts on whatever dialog
		// progressDialog holds when the task runs, then clears the field, which loadSetup checks
		// before hiding.
		SwingUtilities.invokeLater(new Runnable()
      	                           	{
      	                           		public void run()
                      	               	{
                                        	progressDialog.setVisible(false);
                                        	progressDialog.dispose();
                                        	progressDialog = null;
                                   	    }
      	                       		});
	}
}
