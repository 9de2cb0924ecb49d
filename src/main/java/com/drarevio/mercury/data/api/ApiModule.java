/*
 * Supplies the object graph's networking pieces for two Retrofit stacks that share headers, error
 * handler, Gson converter and log. The AppBackend stack runs on the injected OkHttpClient, while
 * the LocalServer stack uses its own OkHttpClient that dials a filesystem local socket. The module
 * also provides host and port strings derived from endpoints, constant ids and keys,
 * preference-backed settings, and a KeyStore filled from two certificate strings read from app
 * resources. Every provider is a singleton, so each value is built once per graph and shared.
 */
package com.drarevio.mercury.data.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.Uri;

import com.drarevio.mercury.BuildConfig;
import com.drarevio.mercury.R;
import com.drarevio.mercury.data.GlobalPreferences;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.data.rx.EmptyStringObserver;
import com.drarevio.mercury.service.gcm.SenderId;
import com.drarevio.mercury.service.user.LocalUserProfile;
import com.drarevio.mercury.util.Devices;
import com.drarevio.mercury.util.Files;
import com.drarevio.mercury.util.NopLog;
import com.drarevio.mercury.util.TimberLog;
import com.drarevio.mercury.util.Versions;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

import javax.inject.Singleton;
import javax.net.SocketFactory;

import org.apache.commons.io.IOUtils;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import rx.Observer;

import timber.log.Timber;

/**
 * complete = false lets providers depend on types this class does not bind, such as Gson,
 * OkHttpClient and ApiHeaders; library = true keeps providers that nobody injects from failing
 * validation.
 */
@dagger.Module(complete = false, library = true)
public final class ApiModule {
  /**
   * This level is passed to every RestAdapter builder and also feeds provideRetrofitLog's choice;
   * NONE would always select NopLog.
   */
  public static final RestAdapter.LogLevel RETROFIT_LOG_LEVEL = RestAdapter.LogLevel.FULL;

  /**
   * The pool allows zero idle connections with zero keep-alive, so no connection is reused; this
   * static pool is shared by every LocalServer client.
   */
  private static final ConnectionPool sConnectionPool = new ConnectionPool(0, 0);

  @Provides @Singleton @DeviceId String provideDeviceUniqueId() {
    return Devices.uniqueId();
  }

  @Provides @Singleton @ApplicationId String provideApplicationId() {
    return "1";
  }

  @Provides @Singleton @ApiKey String provideApiKey() {
    return "YOUR_API_KEY";
  }

  @Provides @Singleton @SenderId String provideGcmSenderId() {
    return "YOUR_GCM_SENDER_ID";
  }

  /**
   * On a parse exception the whole URL string is returned in place of a host. For the fixed common
   * endpoint the result is the backend's host name.
   */
  @Provides @Singleton @CommonBackend String provideBackendHost(
      @CommonBackend Endpoint backend) {
    String host;
    try {
      Uri parsedUri = Uri.parse(backend.getUrl());
      host = parsedUri.getHost();
    } catch (Exception e) {
      host = backend.getUrl();
    }

    return host;
  }

  @Provides @Singleton @CommonBackend Endpoint provideCommonBackendEndpoint() {
    return Endpoints.newFixedEndpoint(BuildConfig.BACKEND_ENDPOINT,
        CommonBackend.class.getSimpleName());
  }

  @Provides @Singleton @AppBackend Endpoint provideAppBackendEndpoint() {
    return Endpoints.newFixedEndpoint(BuildConfig.BACKEND_ENDPOINT,
        AppBackend.class.getSimpleName());
  }

  @Provides @Singleton @LocalServer String provideLocalServerHost(
      @LocalServer Endpoint localHost) {
    // The "localhost" fallback is kept only if Uri parsing throws; when the URL has no host,
    // getHost returns null and null is returned.
    String host = "localhost";
    try {
      Uri parsedUri = Uri.parse(localHost.getUrl());
      host = parsedUri.getHost();
    } catch (Exception e) {
      Timber.w(e, "unable to parse localhost uri %s, revert to localhost", localHost.getUrl());
    }

    return host;
  }

  @Provides @DefaultPort @Singleton int provideLocalServerDefaultPort() {
    return 19090;
  }

  @Provides @DefaultCommonBackendPort @Singleton int provideCommonServerDefaultPort() {
    return 443;
  }

  private static String extractEndpointPort(Endpoint host, int defaultPort) {
    int localPort = defaultPort;
    try {
      Uri parsedUri = Uri.parse(host.getUrl());
      int uriPort = parsedUri.getPort();
      if (uriPort > 0) {
        localPort = uriPort;
      }
    } catch (Exception e) {
      Timber.w(e, "unable to parse host uri %s, revert to default: %d", host.getUrl(),
          localPort);
    }

    return Integer.toString(localPort);
  }

  @Provides @CommonBackendPort @Singleton String provideCommonBackendPort(
      @CommonBackend Endpoint host, @DefaultCommonBackendPort int defaultPort) {
    return extractEndpointPort(host, defaultPort);
  }

  @Provides @LocalPort @Singleton String provideLocalServerPort(@LocalServer Endpoint localHost,
      @DefaultPort int defaultPort) {
    return extractEndpointPort(localHost, defaultPort);
  }

  @Provides @Singleton @LocalServer Endpoint provideLocalServerEndpoint() {
    // extractEndpointPort reads 19090 from this URL, so provideLocalServerDefaultPort's value is
    // used only if the port is removed from it.
    return Endpoints.newFixedEndpoint("http://localhost:19090/",
        LocalServer.class.getSimpleName());
  }

  @Provides @Singleton @SessionToken StringLocalSetting provideSessionToken(
      @GlobalPreferences SharedPreferences preferences) {
    // Both settings live in the same GlobalPreferences file, so their preference keys must stay
    // distinct.
    return new StringLocalSetting(preferences, "api_session_token");
  }

  @Provides @Singleton @LocalUserProfile GsonLocalSetting provideLocalUserProfile(
      Gson gson, @GlobalPreferences SharedPreferences preferences) {
    return new GsonLocalSetting(gson, preferences, "api_user_profile");
  }

  @Provides @Singleton @AppBackend Client provideBackendClient(OkHttpClient client) {
    return new OkClient(client);
  }

  @Provides @Singleton @LocalServer Client provideLocalServerClient(
      final LocalSocketAddress addr, HttpInterceptor httpInterceptor) {
    final OkHttpClient client = new OkHttpClient();
    // Every connection goes through the local unix domain socket, whatever host is asked for.
    client.setSocketFactory(new SocketFactory() {
      @Override public Socket createSocket() throws IOException {
        return new UnixDomainSocket(new LocalSocket(), addr);
      }

      // Host and port are ignored, so the localhost:19090 in the endpoint URL shapes only the HTTP
      // request, not where the bytes go.
      @Override public Socket createSocket(String host, int port) throws IOException,
          UnknownHostException {
        return new UnixDomainSocket(new LocalSocket(), addr);
      }

      @Override public Socket createSocket(String host, int port, InetAddress localHost,
          int localPort) throws IOException, UnknownHostException {
        return new UnixDomainSocket(new LocalSocket(), addr);
      }

      @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        return new UnixDomainSocket(new LocalSocket(), addr);
      }

      @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
          int localPort) throws IOException {
        return new UnixDomainSocket(new LocalSocket(), addr);
      }
    });
    client.setSslSocketFactory(null);
    // With the shared zero-idle pool, each request opens a fresh local socket connection.
    client.setConnectionPool(sConnectionPool);
    // Added to interceptors(), so it runs for every request made through the LocalServer
    // RestAdapter.
    client.interceptors().add(httpInterceptor);

    return new OkClient(client);
  }

  @Provides @Singleton GsonConverter provideGsonConverter(Gson gson) {
    return new GsonConverter(gson);
  }

  @Provides @Singleton RestAdapter.Log provideRetrofitLog(TimberLog log, NopLog nopLog) {
    // With RETROFIT_LOG_LEVEL at FULL, the choice rests on Versions.isAfterOfficialRelease(): true
    // selects nopLog, and false selects the Timber-backed log.
    return RETROFIT_LOG_LEVEL == RestAdapter.LogLevel.NONE || Versions.isAfterOfficialRelease()
        ? nopLog
        : log;
  }

  /**
   * Returns the builder unbuilt, so both RestAdapter providers share one configuration and differ
   * only in endpoint and client.
   */
  static RestAdapter.Builder createRestAdapterBuilder(Endpoint endpoint, Client client,
      ApiHeaders headers, ApiErrors errors, GsonConverter converter, RestAdapter.Log log) {
    return new RestAdapter.Builder()
        .setClient(client)
        .setEndpoint(endpoint)
        .setRequestInterceptor(headers)
        .setErrorHandler(errors)
        .setConverter(converter)
        .setLogLevel(RETROFIT_LOG_LEVEL)
        .setLog(log);
  }

  @Provides @Singleton @LocalServer RestAdapter provideLocalServerRestAdapter(
      @LocalServer Endpoint endpoint, @LocalServer Client client,
      ApiHeaders headers, ApiErrors errors, GsonConverter converter, RestAdapter.Log log) {
    return createRestAdapterBuilder(endpoint, client, headers, errors, converter, log).build();
  }

  @Provides @Singleton LocalServerService provideLocalServerService(
      @LocalServer RestAdapter restAdapter) {
    return restAdapter.create(LocalServerService.class);
  }

  @Provides @Singleton @AppBackend RestAdapter provideBackendRestAdapter(
      @AppBackend Endpoint endpoint, @AppBackend Client client,
      ApiHeaders headers, ApiErrors errors, GsonConverter converter, RestAdapter.Log log) {
    return createRestAdapterBuilder(endpoint, client, headers, errors, converter, log).build();
  }

  @Provides @Singleton BackendService provideBackendService(@AppBackend RestAdapter restAdapter) {
    return restAdapter.create(BackendService.class);
  }

  @Provides @Singleton @LocalServerCert String provideLocalServerCert(Application app) {
    Resources res = app.getResources();
    // Returns whatever string Files.decodeFromPng yields for this raw resource; provideKeyStore
    // parses that string as an X.509 certificate.
    return Files.decodeFromPng(res, R.raw.ic_flickr_color);
  }

  @Provides @Singleton @AppCert String providePhotoPlatformCert(Application app) {
    Resources res = app.getResources();
    return Files.decodeFromPng(res, R.raw.ic_facebook_color);
  }

  @Provides @Singleton KeyStore provideKeyStore(@LocalServerCert String localCert,
      @AppCert String photoPlatformCert) {
    // The list order fixes the aliases: localCert is stored as "0" and photoPlatformCert as "1".
    List<String> certificates = Lists.newArrayList(Arrays.asList(localCert, photoPlatformCert));
    String keyStoreType = KeyStore.getDefaultType();

    KeyStore keyStore = null;
    InputStream caInput = null;
    try {
      // If getInstance throws, keyStore is still null and the catch below returns null.
      keyStore = KeyStore.getInstance(keyStoreType);
      // load(null, null) initialises an empty store; setCertificateEntry throws on a store that
      // was never loaded.
      keyStore.load(null, null);

      for (int i = 0; i < certificates.size(); i++) {
        try {
          // Each string is turned into UTF-8 bytes before CertificateFactory parses it, so it must
          // hold a textual certificate form that X.509 parsing accepts, such as PEM.
          caInput = new BufferedInputStream(IOUtils.toInputStream(certificates.get(i), "UTF-8"));

          Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);
          keyStore.setCertificateEntry(Integer.toString(i), ca);
        } finally {
          // Closing the stream in finally releases it even when parsing fails; the exception still
          // reaches the outer catch.
          IOUtils.closeQuietly(caInput);
        }
      }
    } catch (Exception e) {
      // Keep whatever has been loaded so far.
      return keyStore;
    }

    return keyStore;
  }

  @Provides @Singleton Observer<String> provideLocalServerLogObserver() {
    return new EmptyStringObserver();
  }

  @Provides @Singleton LocalSocketAddress provideLocalSocketEndpoint(Application app) {
    // Resolves to <filesDir>/dsock in the filesystem namespace; the LocalServer client builds
    // every socket on this address.
    String socket = app.getFilesDir().getAbsolutePath() + "/dsock";
    return new LocalSocketAddress(socket, LocalSocketAddress.Namespace.FILESYSTEM);
  }
}
