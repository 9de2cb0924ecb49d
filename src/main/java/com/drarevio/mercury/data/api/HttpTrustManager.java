/*
 * Validates server certificates by checking each chain against the platform's default trust store
 * first. If that store rejects the chain or is unavailable, it retries with a trust manager built
 * from the injected KeyStore. Both delegates are created once in the constructor, and either may
 * be null if initialization fails. Client certificates are always rejected.
 */
package com.drarevio.mercury.data.api;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import timber.log.Timber;

@Singleton
public class HttpTrustManager implements X509TrustManager {
  private final X509TrustManager mDefaultTrustManager;
  private final X509TrustManager mLocalTrustManager;

  @Inject public HttpTrustManager(KeyStore keyStore) {
    // Build the system default trust manager and one backed by the given key store.
    X509TrustManager defaultTrustManager = null;
    X509TrustManager localTrustManager = null;
    try {
      String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
      // Passing a null KeyStore makes the factory load the system default trust anchors.
      tmf.init((KeyStore) null);
      defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

      tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
      tmf.init(keyStore);
      localTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
    } catch (Exception e) {
      // A failure after the default manager was built leaves only the local one null, so server
      // checks still use the system store.
      Timber.e(e, "HttpTrustManager init failure");
    }
    mDefaultTrustManager = defaultTrustManager;
    mLocalTrustManager = localTrustManager;
  }

  @Override public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    try {
      // First, attempt to use the Android default trust manager.
      if (mDefaultTrustManager == null) {
        throw new CertificateException();
      }
      mDefaultTrustManager.checkServerTrusted(chain, authType);
    } catch (CertificateException e) {
      // The local manager's CertificateException propagates, so a chain is rejected only when both
      // stores refuse it.
      if (mLocalTrustManager != null) {
        // Fall back to the trust manager backed by the local key store.
        mLocalTrustManager.checkServerTrusted(chain, authType);
      } else {
        throw e;
      }
    }
  }

  @Override public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    throw new CertificateException();
  }

  @Override public X509Certificate[] getAcceptedIssuers() {
    return (mDefaultTrustManager == null) ? null : mDefaultTrustManager.getAcceptedIssuers();
  }
}
