/*
 * X509 trust manager that adds a name check on top of the platform default. The constructor
 * initializes the default TrustManagerFactory with the given KeyStore and keeps its first trust
 * manager as the delegate. Client checks and accepted issuers go straight to the delegate. Server
 * checks require a non-empty chain and the delegate's approval. They then hash the leaf
 * certificate's issuer name joined to its subject name and reject any hash that is not in the
 * fixed table.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public class PinnedTrustManager implements X509TrustManager
{
    private static final int[] knownHashes;
    private X509TrustManager delegate;

    static {
        knownHashes = new int[] { 1373588620 };
    }

    public PinnedTrustManager(final KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
        this.delegate = null;
        final TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        instance.init(keyStore);
        final TrustManager[] trustManagers = instance.getTrustManagers();
        // An empty result throws here instead of leaving the delegate null.
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        this.delegate = (X509TrustManager)trustManagers[0];
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        this.delegate.checkClientTrusted(array, s);
    }

    // Accepts the server only if its chain is trusted and the hash of its issuer and subject names is a known one
    @Override
    public void checkServerTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        boolean matched = false;
        if (array == null || array.length <= 0) {
            throw new CertificateException();
        }
        this.delegate.checkServerTrusted(array, s);
        // Only the leaf, array[0], is name-checked, and the rest of the chain is left to the
        // delegate.
        final X509Certificate x509Certificate = array[0];
        final X500Principal issuerX500Principal = x509Certificate.getIssuerX500Principal();
        final X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
        // This is String.hashCode of the two getName() strings, which use the default RFC 2253
        // form, with the issuer before the subject.
        final int hashCode = new StringBuilder(String.valueOf(issuerX500Principal.getName())).append(subjectX500Principal.getName()).toString().hashCode();
        final int[] knownHashes = PinnedTrustManager.knownHashes;
        // The loop checks every entry without breaking, and a single match is enough.
        for (final int knownHash : knownHashes) {
            if (knownHash == hashCode) {
                matched = true;
            }
        }
        if (!matched) {
            throw new CertificateException();
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.delegate.getAcceptedIssuers();
    }
}
