/*
 * Clicks the su and Let's Encrypt root check items on the settings screen and reads back the
 * summary each click leads to. The root CA test swaps the JSSE trust store for one without ISRG
 * Root X1 to force an install. The @After hook clears those properties so later tests see the
 * platform trust again.
 */
package settings;

import static org.junit.Assert.assertEquals;

import android.preference.Preference;

import com.signage.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.After;
import org.junit.Test;

public class DebugChecksTest extends ScreenTestBase {
    @After
    public void restoreTrust() {
        // The test and install both set these properties; clearing them returns the default
        // factory to the platform store.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    @Test
    public void checkSuSaysSuIsAvailableAlsoAfterTheUserComesBack() throws Exception {
        SettingsFragment fragment = launch();
        String available = context.getString(R.string.pref_su_available);
        assertEquals(available, click(fragment, "checkSu"));

        // Takes the activity through pause, stop and restart back to resume. The second click then
        // shows the item still reports after the screen returns.
        controller.pause().stop().restart().start().resume();
        assertEquals(available, click(fragment, "checkSu"));
    }

    @Test
    public void checkLeRootCaInstallsItWhenMissing() throws Exception {
        SettingsFragment fragment = launch();
        String available = context.getString(R.string.pref_lerootca_available);
        assertEquals(available, click(fragment, "checkLeRootCa"));

        // A fresh default trust manager now lacks ISRG Root X1, so the check finds it missing and
        // installs it.
        System.setProperty("javax.net.ssl.trustStore", storeWithoutIsrgRootX1().getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        assertEquals(context.getString(R.string.pref_lerootca_installed), click(fragment, "checkLeRootCa"));
        // install repointed the properties at its own file, which holds the bundled root, so this
        // click finds it present.
        assertEquals(available, click(fragment, "checkLeRootCa"));
    }

    private static String click(SettingsFragment fragment, String key) throws Exception {
        Preference item = fragment.findPreference(key);
        // Clearing the summary first lets the wait notice the new result even when it equals the
        // old one.
        item.setSummary(null);
        item.performClick(fragment.getPreferenceScreen());
        // The answer comes from background work, so the main looper is idled until a summary
        // appears.
        await(() -> item.getSummary() != null);
        return item.getSummary().toString();
    }

    private File storeWithoutIsrgRootX1() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        KeyStore store = KeyStore.getInstance("JKS");
        store.load(null, null);
        for (X509Certificate issuer : ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers()) {
            // Matches with contains, so any issuer whose subject mentions ISRG Root X1 is left
            // out, whatever the formatting.
            if (!issuer.getSubjectX500Principal().getName().contains("ISRG Root X1")) {
                // Each entry is aliased by its subject name.
                store.setCertificateEntry(issuer.getSubjectX500Principal().getName(), issuer);
            }
        }
        // Written to the cache dir, apart from the files dir and the directory install writes to.
        File file = new File(context.getCacheDir(), "trust.jks");
        try (OutputStream output = new FileOutputStream(file)) {
            store.store(output, new char[0]);
        }
        return file;
    }
}
