/*
 * Builds paths in the app cache folder named after the current time in milliseconds.
 */
package br.com.cyroto.radiopajeu.helpers;

import java.io.File;

public class FileUtils {

    /**
     * A new path prefix in the app's cache folder, unique to the moment; callers append the
     * name and extension.
     */
    public static String createFileName() {
        // Two calls within the same millisecond give the same prefix; the application context must
        // already be set.
        return new File(DefaultApplication.getAppContext().getCacheDir(), String.valueOf(System.currentTimeMillis())).getPath();
    }
}
