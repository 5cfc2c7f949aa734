/*
 * Holds fixed relative paths for the plugin folder and its YAML files; the ban and listener code
 * reads them through getFile().
 */
package de.Galderen.enums;

import java.io.File;

public enum FileLode {

    Folder(new File("plugins//Hardcore")),
    Config(new File("plugins//Hardcore//config.yml")),
    List(new File("plugins//Hardcore//list.yml")),
    LangEN(new File("plugins//Hardcore//en-US.yml")),
    LangDE(new File("plugins//Hardcore//de-DE.yml"));

    private File file;

    FileLode(File arg) {
        this.file = arg;
    }

    public File getFile() {
        return file;
    }

}
