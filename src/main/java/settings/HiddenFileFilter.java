/*
 * Accepts every directory entry except those whose names start with a dot.
 */
package settings;

import java.io.File;
import java.io.FilenameFilter;

public final class HiddenFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return !name.startsWith(".");
    }
}
