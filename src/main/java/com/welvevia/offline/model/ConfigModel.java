package com.welvevia.offline.model;

import com.welvevia.system.ini.OfflineEditorIni;
import com.welvevia.util.WelveviaOfflineCore;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.zip.ZipFileHandler;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Model for loading an offline config: extracts a zip on a background thread, starts the core from
 * a .bin file and keeps PATH.INI pointing at the loaded directory.
 */
public class ConfigModel extends EventNotifier {
    private static final Logger logger = Logger.getLogger(ConfigModel.class);
    public static final String BIN=".bin";
    public static final EventType CORE_STARTED = new DefaultEventType();
    public static final EventType ZIP_LOADED = new DefaultEventType();
    public static final EventType ZIP_FAILED = new DefaultEventType();

    public ConfigModel() {
    }

    public File getDefaultDir() {
        //get default directory
        String userDir = System.getProperty("user.dir");
        return new File(userDir + System.getProperty("file.separator"));
    }

    public void extractZip(String dir, File zipFile) {
	    // Returns at once; completion is reported only through the ZIP events.
	    new Extraction(dir, zipFile).start();
    }

    public void startCore(String bin) {
	    // A rejected path or a failure inside the core init is logged here and passed on to the
	    // caller; CORE_STARTED fires only once the core is loaded.
	    try {
			loadOfflineEditorCore(bin, OfflineEditorIni.instance().isDebugMode());
			// When looking for a somewhere to say when
			// offlineEditorCore is loaded then it is here
			fireEventChanged(CORE_STARTED);
		}
		catch (Exception ex) {
			logger.error("Failed to start the core", ex);
			throw ex;
		}
    }

    private void loadOfflineEditorCore(String configBinPath, boolean debug){
		boolean coreCanLoad = false;
		if(configBinPath != null){
			// A path with no dot is treated like a missing file.
			int dotPlace = configBinPath.lastIndexOf(".");
			if(dotPlace >= 0){
			    String fileType = configBinPath.substring(dotPlace);
				File configBinFile = new File(configBinPath);
	            // The extension check is case sensitive, so a path ending in ".BIN" is rejected.
	            if((fileType.equals(ConfigModel.BIN))&&(configBinFile.exists())){
					coreCanLoad = true;
					WelveviaOfflineCore.init(configBinPath, debug);
				}
			}
		}
		if(!coreCanLoad){
			throw new IllegalArgumentException("Could not find config.bin " + configBinPath);
		}
    }

    /**
     * This methods checks the loaded path contains a PATH.INI under the section [PATH],"Default Path",
     * and if the path stored there is different to the new loaded one, it changes it.
     */
    public void checkPathIni(String dirname){
        String fileSep = System.getProperty("file.separator");
		File dir = new File(dirname);
		//Check the dir exists
		if(dir.isDirectory()){
            try {
                // Appending the separator makes the saved Default Path end in one, matching what
                // the equality check below expects.
                if(!(dirname.endsWith(fileSep))){
                    dirname = dirname + fileSep;
				}
				String pathIniLoc = dirname + "PATH.INI";
				File pathIniFile = new File(pathIniLoc);
				if(pathIniFile.exists()){
					//load pathIni
					IniFile pathIni = new IniFile();
					pathIni.loadText(pathIniLoc);
					String cust1Path = pathIni.getValue("PATH", "Default Path");
					// The stored path is compared with dirname after the separator is appended, so
					// a stored value without a trailing separator is always rewritten.
					if(!(cust1Path.equals(dirname))){
						//then change path to dirname
						pathIni.setValue("PATH", "Default Path", dirname);
						//save pathIni
						pathIni.saveText(pathIniLoc);
					}
                } else {//it does not exists in the dir being loaded from, so create one.
                    IniFile pathIni = new IniFile();
                    pathIni.setValue("PATH", "Default Path", dirname);
                    pathIni.saveText(pathIniLoc);
                }
			} catch (Exception ex){
				logger.error("checking pathIni", ex);
			}
		}
	}

    private class Extraction extends Thread {
        private String dir;
        private File zipFile;

        public Extraction(String dir, File zipFile) {
            super("zipExtraction");
            this.dir = dir;
		    this.zipFile = zipFile;
        }

        /**
         * Listeners get ZIP_LOADED or ZIP_FAILED on this extraction thread, not on the caller's
         * thread.
         */
        public void run() {
            ZipFileHandler zipFileHandler = new ZipFileHandler();
            try {
                zipFileHandler.extractZip(zipFile, dir, true);
                logger.warn("extracted " + zipFile.getPath() + " to " + dir);
                fireEventChanged(ConfigModel.ZIP_LOADED);
		    } catch (Exception ex) {
                logger.error("Cannot load the config " + zipFile.getPath(), ex);
                fireEventChanged(ConfigModel.ZIP_FAILED);
	        }
    	}
    }
}
