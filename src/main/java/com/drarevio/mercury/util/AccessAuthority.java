package com.drarevio.mercury.util;

import android.app.Application;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decides whether the app that makes the current binder call (a provider or remote service call)
 * may use the app's data.
 */
public interface AccessAuthority {
    /** The package of the calling app. */
    String getCallerPackageName();

    /** True for this app itself and for the partner apps whose signing key is known. */
    boolean isAuthorizedCaller();

    /** True when the call comes from this app. */
    boolean isSelfCalling();

    /**
     * Asks the package manager about the uid of the current binder call, through the checks in
     * {@link Applications}.
     */
    @Singleton
    class RealAuthority implements AccessAuthority {
        private final Application mApp;
        private final PackageManager mPackageManager;
        private final Map<String, List<String>> mAuthorizedKeys;

        /**
         * No partner app's signing key is known to this build, so only the app itself is
         * authorized.
         */
        @Inject
        public RealAuthority(Application app, PackageManager packageManager) {
            this(app, packageManager, Collections.<String, List<String>>emptyMap());
        }

        /**
         * @param authorizedKeys by partner package name, the Base64 SHA-1 digests of the signing
         *     certificates accepted from it
         */
        public RealAuthority(Application app, PackageManager packageManager,
                Map<String, List<String>> authorizedKeys) {
            mApp = app;
            mPackageManager = packageManager;
            mAuthorizedKeys = authorizedKeys;
        }

        @Override public String getCallerPackageName() {
            return Applications.getCallerPackageName(mPackageManager);
        }

        @Override public boolean isAuthorizedCaller() {
            return isSelfCalling()
                    || Applications.isCalledFromAllowedPackages(mPackageManager, mAuthorizedKeys);
        }

        @Override public boolean isSelfCalling() {
            return Applications.isCalledFromSelf(mPackageManager, mApp);
        }
    }
}
