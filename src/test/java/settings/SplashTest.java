/*
 * Picks images through the splash item's chooser. The test checks the copy in private storage, its
 * stored MD5 and the splashScreenReplacement setting. It also checks that a new pick deletes the
 * old copy and its entry, and that cancelling clears the setting.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SplashTest extends ScreenTestBase {
    @Test
    public void pickedImageReplacesTheSplashScreen() throws Exception {
        SettingsFragment fragment = launch();
        File first = image("first.png");
        File second = image("second.png");

        pick(fragment, first, Activity.RESULT_OK);
        File copy = SplashStore.getFile(context, "first.png");
        // Guava prints MD5 as lower-case hex, the form HashUtils produces, so the two compare as
        // strings.
        assertEquals(Files.asByteSource(first).hash(Hashing.md5()).toString(),
                SplashStore.getInstance(context).hashes.getProperty("first.png"));
        assertEquals("first image", Files.asCharSource(copy, StandardCharsets.UTF_8).read());
        assertEquals("first.png", preferences().getString("splashScreenReplacement", null));

        pick(fragment, second, Activity.RESULT_OK);
        // The second pick deletes the first copy and leaves only the new name in the store.
        assertFalse(copy.exists());
        assertEquals(Collections.singleton("second.png"), SplashStore.getInstance(context).hashes.stringPropertyNames());
        assertEquals("second.png", preferences().getString("splashScreenReplacement", null));

        pick(fragment, second, Activity.RESULT_CANCELED);
        // Cancelling leaves the setting as an empty string rather than removing it.
        assertEquals("", preferences().getString("splashScreenReplacement", null));
    }

    private File image(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // Writes "first image" or "second image" as text, so content can be compared after
        // copying.
        Files.asCharSink(file, StandardCharsets.UTF_8).write(name.replace(".png", " image"));
        return file;
    }

    private void pick(SettingsFragment fragment, File file, int resultCode) {
        fragment.findPreference("splashScreenReplacement").performClick(fragment.getPreferenceScreen());
        ShadowActivity.IntentForResult chooser = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        // The started intent is a chooser wrapping the actual pick, so the MIME type is read from
        // its EXTRA_INTENT.
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Hands the activity the result directly, with the picked file's file URI as its data.
        shadowOf(controller.get()).receiveResult(chooser.intent, resultCode, new Intent().setData(Uri.fromFile(file)));
    }
}
