/*
 * X509TrustManager that checks server certificate chains against the platform's default trust
 * store, looked up again on each check, while client chains pass without any check.
 */
package app.http.request;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    /**
     * Returns without examining the chain, so every client certificate chain is accepted.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        // A CertificateException from the platform manager propagates and rejects the chain.
        platformTrustManager().checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns null rather than an array of issuers.
        return null;
    }

    // Server chains are validated against the platform's default trust store.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // A new factory is created on every call, so nothing is cached between checks.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager in the factory's list is the one used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup and init errors are wrapped, so callers only ever see CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }
}
