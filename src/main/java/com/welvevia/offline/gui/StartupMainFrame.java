/*
 * Builds the Swing startup window that lists configuration bundles found on disk and lets the user
 * import, remove or launch one. At construction, jbInit lays out the widgets and then walks every
 * directory recorded by OfflineEditorIni. Each cust1 folder that holds both config.ini and
 * Config.bin and can be read is added as a ListElement to the shared availConfigs model. Selection
 * changes switch the two run buttons on and off. The run handlers hide the frame and fire RUN_FE
 * or RUN_SETUP through eventNotifier with the chosen paths, while Cancel fires EXIT. Hiding the
 * frame writes the current list labels back through OfflineEditorIni so the next start can reload
 * them.
 */
package com.welvevia.offline.gui;

import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.oas.DirectoryChooser;
import com.welvevia.offline.model.ConfigModel;
import com.welvevia.system.ini.OfflineEditorIni;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventNotifierInterface;
import com.welvevia.util.event.EventType;
import com.welvevia.util.file.FileUtil;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Startup frame listing the available bundles and letting the user
 * run the front end or setup on the selected one.
 */
public class StartupMainFrame extends JFrame implements EventNotifierInterface
{
    private static final Logger logger = Logger.getLogger(StartupMainFrame.class);
    /**
     * Event types sent to listeners. RUN_SETUP carries the selected bundle root path, RUN_FE
     * carries a two-string array of root path and Config.bin path, and EXIT carries no data.
     */
    public static final EventType RUN_SETUP = new DefaultEventType();
    public static final EventType RUN_FE = new DefaultEventType();
    public static final EventType EXIT = new DefaultEventType();
    /**
     * Platform separator used to build the relative paths below, so the same constants work on any
     * host.
     */
    private static final String FILE_SEP = System.getProperty("file.separator");
    private static final String CONFIG_BIN_FILE = "Config.bin";
    /**
     * These two are appended to a bundle root, so root C:\b gives C:\b\cust1\config.ini and
     * C:\b\cust1\Config.bin.
     */
    private static final String CONFIG_PATH = FILE_SEP + "cust1" + FILE_SEP + "config.ini";
    private static final String CONFIG_BIN = FILE_SEP + "cust1" + FILE_SEP + "Config.bin";
    /**
     * These two are appended to a directory that is itself cust1, as processDirectory does.
     */
    private static final String CUST1_CONFIG_INI = FILE_SEP + "config.ini";
    private static final String CUST1_CONFIG_BIN = FILE_SEP + "Config.bin";


    /**
     * Delivers the RUN_SETUP, RUN_FE and EXIT events to listeners registered through addListener.
     */
    private EventNotifier eventNotifier = new EventNotifier();

    private ConfigModel configModel;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel configsAvailLabel = new JLabel();
    private JScrollPane configAvailScroll = new JScrollPane();
    private JList configAvailList = new JList();
    private JPanel btnPanel = new JPanel();
    private PushButton cancelBtn = new PushButton();
    private PushButton runFrontEndBtn = new PushButton();
    private PushButton importNewBtn = new PushButton();

    /**
     * Backing model of configAvailList, holding ListElement entries. addConfigIni keeps it free of
     * duplicates, and saveLocations reads it when the frame is hidden.
     */
    private DefaultListModel availConfigs = new DefaultListModel();
    private PushButton removeConfigBtn = new PushButton();
    private JPanel configBtnPanel = new JPanel();
    private GridLayout gridLayout2 = new GridLayout();
    private HorizontalLine breakLine = new HorizontalLine();
    /**
     * Import dialog, also read by addConfigIni for the bundle file name that goes into each label.
     */
    private BundleSelectionDialog selDia;
    private JFileChooser configIniChooser;
    private DirectoryChooser dirChooser;
    private PushButton runSetupBtn = new PushButton();
    private JLabel choiceLabel = new JLabel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JPanel selBtnPanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();

    /**
     * Creates the frame with its directory chooser and bundle selection dialog.
     * @param configModel ConfigModel
     */
    public StartupMainFrame(ConfigModel configModel)
    {
        this.configModel = configModel;

        dirChooser = new DirectoryChooser(configModel.getDefaultDir());
        // selDia must exist before jbInit runs, because the startup directory scan inside jbInit
        // calls addConfigIni, which reads selDia.getFileName().
        selDia = new BundleSelectionDialog(configModel, this);
        jbInit();
    }

    private void jbInit()
    {
        setTitle("Welvevia Offline Editor");
        setIconImage(ImageMgr.getImage("OfflineEditor"));
        this.getContentPane().setLayout(gridBagLayout1);
        // Closing through the title bar exits the JVM directly instead of going through
        // cancelBtn_actionPerformed, so no EXIT event is fired on that path.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        configAvailList.setModel(availConfigs);
        this.setSize(600, 400);
        // Both run buttons start disabled, and the selection listener below enables them once an
        // entry is selected.
        runFrontEndBtn.setEnabled(false);
        runSetupBtn.setEnabled(false);

        configAvailList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate events during a drag are skipped, so the buttons change once per
                // final selection. An index of -1 means nothing is selected, which disables both
                // buttons.
                if (!e.getValueIsAdjusting())
                {
                    boolean enabled = configAvailList.getSelectedIndex() > -1;
                    runFrontEndBtn.setEnabled(enabled);
                    runSetupBtn.setEnabled(enabled);
                }

            }
        });
        configsAvailLabel.setText("Available Bundles");
        cancelBtn.setPreferredSize(new Dimension(80, 40));
        cancelBtn.setMinimumSize(new Dimension(80, 40));
        cancelBtn.setText("<html><center>Cancel<html>");
        cancelBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                cancelBtn_actionPerformed(e);
            }
        });
        runFrontEndBtn.setText("Run FrontEnd");
        runFrontEndBtn.setPreferredSize(new Dimension(120, 40));
        runFrontEndBtn.setMinimumSize(new Dimension(120, 40));
        runFrontEndBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                runFrontEndBtn_actionPerformed(e);
            }
        });
        Dimension buttonSize = new Dimension(100, 40);
        importNewBtn.setPreferredSize(buttonSize);
        importNewBtn.setMinimumSize(buttonSize);
        importNewBtn.setText("<html><center>Import Bundle</html>");
        importNewBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                importNewBtn_actionPerformed(e);
            }
        });
        btnPanel.setLayout(gridBagLayout2);

        removeConfigBtn.setPreferredSize(buttonSize);
        removeConfigBtn.setMinimumSize(buttonSize);
        removeConfigBtn.setText("<html><center>Remove Bundle");
        removeConfigBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                removeConfigBtn_actionPerformed(e);
            }
        });
        configBtnPanel.setLayout(gridLayout2);
        gridLayout2.setHgap(10);
        gridLayout2.setVgap(10);
        runSetupBtn.setPreferredSize(new Dimension(80, 40));
        runSetupBtn.setText("<html><center><font face=\"Dialog\" size=\"2\">Run<p>Setup</html>");
        runSetupBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                runSetupBtn_actionPerformed(e);
            }
        });
        choiceLabel.setText("Using Selected Bundle");
        selBtnPanel.setLayout(gridBagLayout1);
        gridLayout1.setHgap(10);
        gridLayout1.setVgap(10);
        // Content rows are, from top to bottom: label (0), bundle list (1), import/remove buttons
        // (2), divider line (3), and the run panel together with cancel (4).
        this.getContentPane().add(configsAvailLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.getContentPane().add(configAvailScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 20, 10, 20), 0, 0));
        configAvailScroll.getViewport().add(configAvailList, null);
        Dimension listSize = new Dimension(400, 175);
        configAvailScroll.setSize(listSize);
        configAvailScroll.setMinimumSize(listSize);
        this.getContentPane().add(btnPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        btnPanel.add(choiceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 30, 10, 10), 0, 0));
        selBtnPanel.add(runFrontEndBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
        selBtnPanel.add(runSetupBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

        // cancelBtn sits in the same grid cell as btnPanel. Its EAST anchor and top inset of 34
        // pin it to the right edge of that cell and move it downward.
        this.getContentPane().add(cancelBtn, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(34, 0, 0, 10), 0, 0));
        this.getContentPane().add(configBtnPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
        this.getContentPane().add(breakLine, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        configBtnPanel.add(importNewBtn, null);
        configBtnPanel.add(removeConfigBtn, null);
        btnPanel.add(selBtnPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
           GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // A failure to load the saved locations is only logged, and the list then starts empty.
        // Each location is scanned in its own try block, so an IO or ini error for one location
        // does not stop the others.
        Set locations = null;
        try
        {
            locations = OfflineEditorIni.instance().loadLocations();
        }
        catch (Exception ex)
        {
            logger.error("Error loading OE locations ");
        }
        if (locations != null)
        {
            Iterator iter = locations.iterator();
            while (iter.hasNext())
            {
                try
                {
                    String location = (String) iter.next();
                    // The location string is used twice: as the key to look up its directory, and
                    // as the fallback label handed down to addConfigIni.
                    traverseDirectories(new File(OfflineEditorIni.instance().getPathFromLocations(location)), location);
                }
                catch (IOException ex)
                {
                    java.util.logging.Logger.getLogger(StartupMainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (IniFileException ex)
                {
                    java.util.logging.Logger.getLogger(StartupMainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        // Preselects the first bundle, replacing the selection left by addConfigIni (which selects
        // each item as it is added). Through the selection listener, this enables the run buttons.
        if (configAvailList.getModel().getSize() != 0)
        {
            configAvailList.setSelectionInterval(0,0);
        }


    }

    /**
     * Tells whether scanning dir itself added at least one entry, by comparing list sizes before
     * and after. processDirectory adds only when dir is a cust1 directory, and it passes an empty
     * fallback label.
     */
    private boolean findConfigs(File dir)
    {
        int oldlistSize = configAvailList.getModel().getSize();
        processDirectory(dir, "");
        int newListSize = configAvailList.getModel().getSize();
        return newListSize > oldlistSize;
    }

    /**
     * Uses the same before/after size test around searchDirectorys. Because addConfigIni skips
     * duplicates, re-scanning folders that are already listed returns false.
     */
    private boolean searchConfigs(File dir)
    {
        int oldlistSize = configAvailList.getModel().getSize();
        searchDirectorys(dir);
        int newListSize = configAvailList.getModel().getSize();
        return newListSize > oldlistSize;

    }

    /**
     * Recursively walks down the directory tree looking for files called
     * CUST1_CONFIG_INI and CUST1_CONFIG_BIN
     * @param dir File
     */
    private void traverseDirectories(File dir, String location)
    {
        // Every node is tested before the walk descends, so a cust1 directory is added and its
        // contents are walked too. A plain file fails both isDirectory checks and ends that
        // branch.
        processDirectory(dir, location);
        if (dir.isDirectory())
        {
            // list() returns null for a directory that cannot be read, which is then skipped.
            // Symbolic links to a parent directory would make this recursion loop.
            String[] subDirectories = dir.list();

            for (int index = 0; subDirectories != null && index < subDirectories.length; index++)
            {
                traverseDirectories(new  File(dir, subDirectories[index]), location);
            }
        }

    }
    /**
     * Tests the file name to see whether it is the cust1 directory
     * if it is then looks for both configIni and configBin files.
     * If both are found the config is added to the available list.
     * @param dir File
     * @param directory String The name of the directory within locations
     */
    private void processDirectory(File dir, String directory)
    {
        // The name match ignores case, so CUST1 or Cust1 also qualify. The entry's path is the
        // parent of cust1, which is the bundle root; for example, C:\b\cust1 gives path C:\b.
        String dirName = dir.getName().toUpperCase();
        String cust1 = "cust1".toUpperCase();
        if (dir.isDirectory() && dirName.equals(cust1))
        {
            File configIni = new File(dir + CUST1_CONFIG_INI);
            File configBin = new File(dir + CUST1_CONFIG_BIN);
            if (configIni.exists() && configBin.exists())
            {
                addConfigIni(configIni.getPath(), dir.getParent(), directory);
            }
        }
    }


    /**
     * Search the directory and its subdirectories for unbundled config ini and bin
     * @param dir File
     */
    private void searchDirectorys(File dir)
    {
            // The given directory is added when dir/cust1/config.ini exists, with no check for
            // Config.bin. Each immediate subdirectory needs both files. Only one level of
            // subdirectories is examined.
            String dirPath = dir.getPath();
            File topLevel = new File(dirPath + CONFIG_PATH);
            if (topLevel.exists())
            {
                addConfigIni(topLevel.getPath(), dirPath);
            }
        // Any subdir gets searched
        File[] dirsInLocation = dir.listFiles();
        for (int index = 0; dirsInLocation != null && index < dirsInLocation.length; index++)
        {
            File file = dirsInLocation[index];
            if (file.isDirectory())
            {
                String configIniPath = file.getPath() + CONFIG_PATH;
                File configIniFile = new File(configIniPath);
                String configBinPath = file.getPath() + CONFIG_BIN;
                File configBinFile = new File(configBinPath);
                if (configIniFile.exists() && configBinFile.exists()) //Anyone who supplies a config ini without a bin gets skipped
                {
                    addConfigIni(configIniPath, file.getPath());
                }
                else
                {
                    if (!configIniFile.exists())
                    {
                        logger.warn("cannot find config ini at " + configIniPath);
                    }
                    if (!configBinFile.exists())
                    {
                        logger.warn("cannot find config bin at " + configBinPath);
                    }

                }
            }
        }

    }

    /**
     * The two-argument form passes an empty fallback label. Such an entry gets a full label only
     * when the import dialog reports a file name.
     */
    private void addConfigIni(String configIniPath, String configIniDir)
    {
        addConfigIni(configIniPath, configIniDir, "");
    }

    /**
     * Load in the description from the config ini then creates list elements
     * for display purposes and store this list in the availables list
     * @param configIniPath String The full path to config ini
     * @param configIniDir String The containing directory for the config
     * @param oldLabel String The label used when no bundle name is available
     */
    private void addConfigIni(String configIniPath, String configIniDir, String oldLabel)
    {
        //check the path of the ini in the model
        configModel.checkPathIni(configIniDir);
        IniFile configIni = new IniFile();
        try
        {
            configIni.loadText(configIniPath);
            // Reads the desk label and desk type from the DESKINFO section. setDeskType sets the
            // current desk type, which getCurrentDeskType reads back below for the label. Any
            // exception while loading or reading is caught at the end and only logged, and the
            // list stays unchanged.
            String deskName = configIni.getValue("DESKINFO", "Desk Label");
            int deskType = configIni.getIntValue("DESKINFO", "Desk Type");
            DeskType.setDeskType(deskType);

            String bundleName = selDia.getFileName();
            String label;
            // Example: file name b.zip, directory C:\x, desk label Main and desk-type name T give
            // "( b.zip ) C:\x( Main T )". When there is no file name, the caller's fallback label
            // is used unchanged.
            if (bundleName != null)
            {
                bundleName = "( " + bundleName + " )";
                label = bundleName + " " +  configIniDir + "( " + deskName + " " + DeskType.getCurrentDeskType().getDeskName() + " )";
            }
            else
            {
                label =  oldLabel;
            }
            ListElement listElem = new ListElement(label, configIniDir, configIniPath);
            // Equality ignores case on label, path and ini path, so an entry that differs only in
            // case is not added twice. indexOf then finds either the existing entry or the new
            // one, and selectNewItem selects it.
            if (!availConfigs.contains(listElem))  //Don't add anything twice
            {
                availConfigs.addElement(listElem);
            }
            int location = availConfigs.indexOf(listElem);
            selectNewItem(location);
        }

        catch (Exception ex)
        {
            logger.error("cannot read configIni " + configIniPath);
        }

    }

    /**
     * When shown, the frame is centred using its current size; for example, 600x400 on a 1920x1080
     * screen gives x=660, y=340. Cancel and both run actions hide the frame through this method,
     * so each of them saves the list labels first.
     */
    public void setVisible(boolean visible)
    {

        if (visible)
        {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension size = this.getSize();
            int x = (screenSize.width / 2) - (size.width / 2);
            int y = (screenSize.height / 2) - (size.height / 2);
            this.setBounds(x, y, size.width, size.height);
        }
        else
        {
            saveLocations();
        }
        super.setVisible(visible);
    }

    public void addListener(EventListener listener)
    {
        eventNotifier.addListener(listener);
    }

    public void removeListener(EventListener listener)
    {
        eventNotifier.removeListener(listener);
    }

    /**
     * Hiding first means the locations are saved before listeners receive EXIT.
     */
    private void cancelBtn_actionPerformed(ActionEvent e)
    {
        this.setVisible(false);
        eventNotifier.fireEventChanged(EXIT);
    }

    /**
     * Adds the bundles found at the chosen directory through setConfigLocation. Cancelling the
     * chooser changes nothing.
     */
    private void openDirBtn_actionPerformed(ActionEvent e)
    {
        if (dirChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            String configDir = dirChooser.getSelectedDirectory();
            setConfigLocation(new File(configDir));
        }
    }

    /**
     * After the search, passing the list size to selectItem selects the last entry. On an empty
     * list it selects nothing.
     */
    private void searchDirBtn_actionPerformed(ActionEvent e)
    {
        if (dirChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            String configDir = dirChooser.getSelectedDirectory();
            if (!searchConfigs(new File(configDir)))
            {
                JOptionPane.showMessageDialog(new JFrame(), "No additional configs were found ", "Config Info", JOptionPane.INFORMATION_MESSAGE);
            }
            selectItem(configAvailList.getModel().getSize());
        }
    }

    /**
     * Selects the entry just before index, so index 3 selects entry 2. For index 0 or below it
     * falls back to the first entry. It returns false only when the list is empty and nothing can
     * be selected.
     */
    private boolean selectItem(int index)
    {
        boolean selected = false;
        if (index > 0)
        {
            --index;
            configAvailList.setSelectionInterval(index, index);
            selected = true;
        }
        else if (configAvailList.getModel().getSize() > 0)
        {
            configAvailList.setSelectionInterval(0, 0);
            selected = true;
        }
        return selected;
    }

    /**
     * A negative index, which indexOf returns for an absent element, is ignored.
     */
    private void selectNewItem(int index)
    {
        if (index >= 0)
        {
            configAvailList.setSelectionInterval(index, index);
        }

    }

    /**
     * Accepts only the exact version string 2.06.0. A failed read yields the empty string from
     * getConfigVersion, which does not match.
     */
    private boolean checkConfigVersion(String dir)
    {
        String configVersion = getConfigVersion(dir);
        return configVersion.equals("2.06.0");
    }

    /**
     * The argument is the full path of the ini file, not a directory. The value comes from MISC /
     * File Version. Any failure is logged and the empty string is returned.
     */
    private String getConfigVersion(String dir)
    {
        String configVersion = "";
        IniFile configIni = new IniFile();
        try
        {
            configIni.loadText(dir);
            configVersion = configIni.getValue("MISC", "File Version");
        }
        catch (Exception ex)
        {
            logger.error("config.Ini could not be read", ex);
        }
        return configVersion;
    }

    /**
     * The dialog's chosen directory is read right after the dialog is shown. An empty string means
     * no import.
     */
    private void importNewBtn_actionPerformed(ActionEvent e)
    {
        selDia.setVisible(true);
        String newDir = selDia.getDirLocation();
        if (newDir.length() > 0)
        {
            try {
                // Get this bundle 
                File topLevel = new File(newDir + CONFIG_PATH);
                // Only the bundle root's cust1/config.ini is checked here, and the entry is added
                // before the copy. The selected file is then copied into newDir under its own file
                // name. Any failure in either step is logged at SEVERE.
                if (topLevel.exists())
                {
                    addConfigIni(topLevel.getPath(), newDir);
                }

                // And put unbundle copy in the right place

                logger.warn("Copy " + selDia.getFilePath() + " to unbundle dir "+ newDir);
                File oldFile = new File(selDia.getFilePath());
                File newFile = new File(newDir + FILE_SEP + selDia.getFileName());
                FileUtil.copyFile(oldFile, newFile);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(StartupMainFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void runFrontEndBtn_actionPerformed(ActionEvent e)
    {
        // The Config.bin path is derived next to the stored ini path, while the version check
        // rereads path/cust1/config.ini. On a match, the frame hides and listeners receive {path,
        // configBinPath}. On a mismatch, the version found is shown and the frame stays open.
        ListElement listElement = (ListElement) configAvailList.getSelectedValue();
        if (listElement != null)
        {
            String configBinPath = listElement.getConfigBinPath();
            String path = listElement.getPath();
            String configPath = path + CONFIG_PATH;
            boolean configOk = checkConfigVersion(configPath);
            if (configOk)
            {
                this.setVisible(false);
                eventNotifier.fireEventChanged(RUN_FE, new String[]
                    {
                    path, configBinPath
                }, this);
            }
            else
            {
                JOptionPane.showMessageDialog(new JFrame(), "The config version is of this bundle is " + getConfigVersion(configPath) + " \n" +
                    "Please select a " + "2.06.0" + " config", "Config Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Removes every selected entry. It records the model index of the first one, taken before any
     * removal, and then selects the entry before that index; for example, removing entry 2 selects
     * entry 1. With nothing selected, the first entry is reselected. If the list ends up empty,
     * selectItem returns false and the run buttons are switched off explicitly.
     */
    private void removeConfigBtn_actionPerformed(ActionEvent e)
    {
        Object[] selection = configAvailList.getSelectedValues();
        int itemIndex = 0;
        for (int index = 0; index < selection.length; index++)
        {
            int indexOfElement = availConfigs.indexOf(selection[index]);
            availConfigs.remove(indexOfElement);
            if (index == 0)
            {
                itemIndex = indexOfElement;
            }
        }
        if (!selectItem(itemIndex))
        {
            boolean enabled = configAvailList.getModel().getSize() > 0;
            runFrontEndBtn.setEnabled(enabled);
            runSetupBtn.setEnabled(enabled);
        }
    }

    /**
     * Fires RUN_SETUP with only the bundle root path. Unlike the front-end action, no version
     * check is made.
     */
    private void runSetupBtn_actionPerformed(ActionEvent e)
    {
        ListElement listElement = (ListElement) configAvailList.getSelectedValue();
        if (listElement != null)
        {

            this.setVisible(false);
            eventNotifier.fireEventChanged(RUN_SETUP, listElement.getPath(), this);
        }
    }

    private void saveLocations()
    {
        // Only labels are saved, sorted and de-duplicated by the TreeSet. On the next start, each
        // label is read back as a location key and also used as the fallback label.
        Set locations = new TreeSet();
        Enumeration configElems = availConfigs.elements();
        while (configElems.hasMoreElements())
        {
            ListElement element = (ListElement) configElems.nextElement();
            locations.add(element.getLabel());
        }
        try
        {
            OfflineEditorIni.instance().saveLocations(locations);
        }
        catch (Exception ex)
        {
            logger.error("Error saving locations in OE ", ex);
        }

    }

    /**
     * This static class is used to create a List element in the
     * StartupMainFrame. It creates a label for the item when calling toString
     * and allows us to extract the path and the config ini path for later
     * loading the config.
     */
    private static final class ListElement
    {
        /**
         * label is the display text, path is the bundle root, and configIniPath is the full path
         * of its cust1/config.ini.
         */
        private String label;
        private String path;
        private String configIniPath;

        public ListElement(String label, String path, String configIniPath)
        {
            this.label = label;
            this.path = path;
            this.configIniPath = configIniPath;
        }

        public String getPath()
        {
            return path;
        }

        public String toString()
        {
            return label;
        }

        public String getConfigIniPath()
        {
            return configIniPath;
        }

        public String getLabel()
        {
            return label;
        }

        public String getConfigBinPath()
        {
            // Stays null when the entry has no ini path.
            String configBinPath = null;
            if (configIniPath != null)
            {
                // Names the Config.bin beside the ini, so "C:\b\cust1\config.ini" gives
                // "C:\b\cust1\Config.bin".
                configBinPath = new File(configIniPath).getParent() + FILE_SEP + CONFIG_BIN_FILE;
            }



            return configBinPath;
        }

        /**
         * All three fields are compared without regard to case. hashCode upper-cases the same
         * fields, so equal elements also hash equally.
         */
        public boolean equals(Object o)
        {
            if (!(o instanceof ListElement))
            {
                return false;
            }
            ListElement listElem = (ListElement) o;
            return label.toUpperCase().equals(listElem.label.toUpperCase()) &&
                path.toUpperCase().equals(listElem.path.toUpperCase()) &&
                configIniPath.toUpperCase().equals(listElem.configIniPath.toUpperCase());

        }

        public int hashCode()
        {
            // Standard 17/37 accumulation over the upper-cased label, path and ini path, matching
            // equals.
            int result = 17;

            result = 37 * result + label.toUpperCase().hashCode();
            result = 37 * result + path.toUpperCase().hashCode();
            result = 37 * result + configIniPath.toUpperCase().hashCode();
            return result;
        }


    }

    /**
     * Looking for directories or
     * files called config.ini
     */
    class ConfigIniFilter extends FileFilter
    {
        /**
         * Directories always pass so the chooser can navigate into them. A file passes only when
         * its extension is ini and its whole name is config.ini, ignoring case.
         */
        public boolean accept(File file)
        {
            if (file.isDirectory())
            {
                return true;
            }

            String extension = getExtension(file).toUpperCase();
            if (extension.equals("INI"))
            {
                if (isConfigIni(file))
                {
                    return true;
                }
            }

            return false;
        }

        public String getDescription()
        {
            return "Config.Ini files ";
        }

        private boolean isConfigIni(File file)
        {
            String fileName = file.getName();
            return fileName.toUpperCase().equals("config.ini".toUpperCase());
        }

        /**
         * Returns the lower-cased text after the last dot, or empty when the dot is the first or
         * last character. For example, "Config.INI" gives "ini", while ".ini" and "a." give empty.
         */
        private String getExtension(File file)
        {
            String fileName = file.getName();
            int index = fileName.lastIndexOf('.');

            if ((index > 0) && (index < fileName.length() - 1))
            {
                return fileName.substring(index + 1).toLowerCase();
            }

            return "";

        }
    }

    /**
     * Checks whether the directory provided by the user has
     * cust1 on the top level - if yes then try and import
     * the config. Its subdirectories are checked the same way.
     * @param dir File
     */
    private void setConfigLocation(File dir)
    {
        // Works like searchDirectorys, except that subdirectories need only config.ini and not
        // Config.bin. A subdirectory without an ini only logs a warning.
        String dirPath = dir.getPath();

        File topLevel = new File(dirPath + CONFIG_PATH);
        if (topLevel.exists())
        {
            addConfigIni(topLevel.getPath(), dirPath);
        }

        // Any subdir gets searched
        File[] dirsInLocation = dir.listFiles();
        for (int index = 0; dirsInLocation != null && index < dirsInLocation.length; index++)
        {
            File file = dirsInLocation[index];
            if (file.isDirectory())
            {
                String configIniPath = file.getPath() + CONFIG_PATH;
                File configIniFile = new File(configIniPath);
                if (configIniFile.exists())
                {
                    addConfigIni(configIniPath, file.getPath());
                }
                else
                {
                    logger.warn("cannot find config ini at " + configIniPath);
                }
            }
        }
    }
}
