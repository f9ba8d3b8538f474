/*
 * Puts two visible files and one dotfile in internal storage, and lists a splash name that has no
 * file. It then picks the second storage location. The test checks the move, storage and file
 * check log lines, where each file ended up, and that picking the same location again posts no
 * second move.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;

import java.io.File;

import org.junit.Test;

public class LibraryMoveTest extends ScreenTestBase {
    @Test
    public void choosingAnotherLocationMovesTheLibrary() throws Exception {
        File internal = context.getFilesDir();
        for (String name : new String[] { "a.mp4", "b.png", ".hidden" }) {
            assertTrue(new File(internal, name).createNewFile());
        }
        SplashStore store = SplashStore.getInstance(context);
        // No file named gone.png exists, so the file check drops it: 1 checked, 1 failed.
        store.add("gone.png", "0");
        store.save(context);
        ListPreference location = (ListPreference) launch().findPreference("externalStorageLocation");
        String target = location.getEntryValues()[1].toString();

        choose(location, target);
        // Waits for the file check line; the move and storage lines are asserted after it.
        await(() -> logged("File check") > 0);
        assertEquals(1, logged("Library move moved 2,0 failures."));
        assertEquals(1, logged("Library location " + target + ": "));
        assertEquals(1, logged("File check checked 1 files, 1 failed."));
        assertTrue(new File(target, "a.mp4").exists() && new File(target, "b.png").exists());
        assertFalse(new File(internal, "a.mp4").exists() || new File(target, ".hidden").exists());
        // The dotfile is expected to stay in internal storage and not appear at the target.
        assertTrue(new File(internal, ".hidden").exists());

        choose(location, target);
        // Choosing the stored location again must post no move, so the move line still counts
        // once.
        assertEquals(1, logged("Library move"));
    }
}
