// Stand-in for the portal server's framework: file lookup under the installation path.
package com.lanvebex.catjsystem;

import java.io.File;

public class CATUtilities {

    /**
     * Returns relativeFile under the first folder of path (a list joined by the path separator)
     * that holds it, or null.
     */
    public static File searchFile(String path, String relativeFile) {
        if (null == path || null == relativeFile) {
            return null;
        }
        String[] folders = path.split(File.pathSeparator);
        for (int i = 0; i < folders.length; i++) {
            File file = new File(folders[i], relativeFile);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
