/*
 * Holds a shared, mutable list of storage locations. It also repairs the stored
 * externalStorageLocation so that it always names a path in that list.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import storage.StorageInfo;

/**
 * The storage locations the library can use; the first is internal storage.
 */
public final class StorageOptions {
    public static final List<StorageInfo> storages = new ArrayList<>();

    /**
     * A stored externalStorageLocation that is not in the list, or none, becomes the first entry.
     */
    public static void validateSelection(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = preferences.getString("externalStorageLocation", null);
        // A null selection never equals a path, so it falls through to the reset below.
        for (StorageInfo storage : storages) {
            if (storage.path.equals(selected)) {
                return;
            }
        }
        // The list must hold at least one entry here, or get(0) throws. commit writes
        // synchronously, so a read right after sees the reset value.
        preferences.edit().putString("externalStorageLocation", storages.get(0).path).commit();
    }
}
