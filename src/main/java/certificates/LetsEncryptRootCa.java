/*
 * Checks whether the default X.509 trust manager accepts an issuer whose subject is ISRG Root X1.
 * If not, install copies every accepted issuer and the bundled root into a JKS file, points the
 * JSSE trust store properties at that file, and makes a TLS context trusting it the default. Each
 * call builds a fresh default trust manager, so both paths see the trust store properties as they
 * stand at that moment. install must therefore set the properties before its final trustManager()
 * call.
 */
package certificates;

import android.content.Context;

import com.signage.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The Let's Encrypt root certificate (ISRG Root X1) in the trust that the app uses.
 */
public final class LetsEncryptRootCa {
    /**
     * Compared with the RFC 2253 form that getName() returns, so spacing and attribute order must
     * match that form exactly.
     */
    private static final String SUBJECT = "CN=ISRG Root X1,O=Internet Security Research Group,C=US";

    private final Context context;

    public LetsEncryptRootCa(Context context) {
        this.context = context;
    }

    public static boolean isInstalled() throws GeneralSecurityException {
        for (X509Certificate issuer : trustManager().getAcceptedIssuers()) {
            if (issuer.getSubjectX500Principal().getName().equals(SUBJECT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the trusted certificates and the bundled root to a store in internal storage (outside
     * the files dir, which holds the library), and makes that store the app's trust.
     */
    public void install() throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("JKS");
        // Loading with no stream creates an empty store; entries cannot be set before a load.
        store.load(null, null);
        int index = 0;
        for (X509Certificate issuer : trustManager().getAcceptedIssuers()) {
            // Aliases run ca0, ca1, ca2 in issuer order. The bundled root gets its own alias, so
            // it is added even when one of these already holds it.
            store.setCertificateEntry("ca" + index++, issuer);
        }
        try (InputStream input = context.getResources().openRawResource(R.raw.isrg_root_x1)) {
            store.setCertificateEntry("isrgrootx1", CertificateFactory.getInstance("X.509").generateCertificate(input));
        }

        File file = new File(context.getDir("certificates", Context.MODE_PRIVATE), "truststore.jks");
        try (OutputStream output = new FileOutputStream(file)) {
            // Saved under the password that the JSSE property names, so the default factory opens
            // it with that same password.
            store.store(output, System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray());
        }
        // From here a newly initialised default trust manager factory reads this file instead of
        // the platform store.
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // The trust manager built here already reads the new file, because the properties were set
        // above.
        sslContext.init(null, new TrustManager[] { trustManager() }, null);
        SSLContext.setDefault(sslContext);
    }

    private static X509TrustManager trustManager() throws GeneralSecurityException {
        // With a null KeyStore the default-algorithm factory builds its trust from the trust store
        // properties, or from the platform default when none are set.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("No X509 trust manager");
    }
}
