// Stand-in for the maker's library class bio301.fileutil.FileUtilMisc: file chooser filters.
package bio301.fileutil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileUtilMisc {

    /** Shows folders and the files whose names end in "." + ext. */
    public static FileFilter simpleFileFilter(final String ext, final String description) {
        return new FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
            }

            public String getDescription() {
                return description;
            }
        };
    }
}
