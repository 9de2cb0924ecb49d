/*
 * Groups static helpers that answer questions about the app, the device and whoever is calling
 * over Binder. The access checks resolve the calling UID to a package name and require it to equal
 * one of a fixed set of package names. They then take that name's accepted signature digests from
 * the supplied map and compare them with SHA-1 digests of the caller's installed signing
 * certificates. Other helpers probe installed packages, system settings, Google Play services,
 * vendor customization flags and a sticky EventBus event. Several of them turn lookup failures
 * into false, null or -1 instead of throwing.
 */
package com.drarevio.mercury.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.drarevio.mercury.BuildConfig;
import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.ui.ApplicationInForegroundEvent;
import com.drarevio.mercury.ui.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.htc.lib0.customization.HtcWrapCustomizationManager;
import com.htc.lib0.customization.HtcWrapCustomizationReader;
import com.htc.lib0.htcdebugflag.HtcWrapHtcDebugFlag;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class Applications {
    public static boolean isForProductionRelease() {
        return "release".equals("release");
    }

    /**
     * Reads INSTALL_NON_MARKET_APPS from the settings table chosen by SDK level and treats only
     * the value 1 as checked; an absent setting defaults to 0, so it reads as unchecked.
     */
    public static boolean isUnknownSourcesChecked(ContentResolver contentResolver) {
        try {
            if (Build.VERSION.SDK_INT < 3) {
                return Settings.System.getInt(contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
            } else if (Build.VERSION.SDK_INT < 17) {
                return Settings.Secure.getInt(contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
            } else if (Build.VERSION.SDK_INT < 21) {
                // API levels 17 to 20 read the Global table; for example, a device on API 19 takes
                // this branch.
                return Settings.Global.getInt(contentResolver, Settings.Global.INSTALL_NON_MARKET_APPS, 0) == 1;
            } else {
                return Settings.Secure.getInt(contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
            }
        } catch (Exception e) {
            Timber.w(e, "There is something wrong when checking the system settings of unknown sources option.");
            return false;
        }
    }

    /**
     * A null PackageManager is logged and ignored, and any exception from the component change is
     * logged and swallowed, so callers get no signal of failure.
     */
    public static void setLauncherIconEnabled(final PackageManager pm, final boolean isEnabled) {
        if (pm == null) {
            Timber.w("PackageManager should not be null.");
            return;
        }
        try {
            // The component's package comes from the Java package of MercuryApp and its class from
            // MainActivity.
            final ComponentName componentName =
                    new ComponentName(
                            MercuryApp.class.getPackage().getName(),
                            MainActivity.class.getName());

            // Enabling restores the manifest's default state instead of forcing ENABLED, and
            // DONT_KILL_APP keeps the running process alive while the launcher entry changes.
            pm.setComponentEnabledSetting(
                    componentName,
                    ((isEnabled) ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                    PackageManager.DONT_KILL_APP);

            Timber.d("setLauncherIconEnabled %s", isEnabled);
        } catch (Exception e) {
            Timber.w(e, "Unable to setLauncherIconEnabled %s", isEnabled);
        }
    }

    /**
     * Does nothing for a null activity or when Play services report SUCCESS; otherwise it shows
     * the resolution dialog for the returned status code.
     */
    public static void ensureGooglePlayServices(final Activity activity) {
        if (activity == null) {
            return;
        }

        int googlePlayServicesStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (googlePlayServicesStatusCode != ConnectionResult.SUCCESS) {
            // show a dialog to resolve the Google Play services problem
            GooglePlayServicesUtil.getErrorDialog(googlePlayServicesStatusCode, activity, 5566,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancelling the dialog closes the activity unless it is already
                            // finishing or destroyed.
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                activity.finish();
                            }
                        }
                    })
                    .show();
        }
    }

    public static boolean isHTCGalleryInstalled(PackageManager pm) {
        return isInstalled(pm, "com.htc.album") || isInstalled(pm, "com.htc.gallery");
    }

    public static boolean isGooglePlayServicesInstalled(PackageManager pm) {
        return isInstalled(pm, "com.google.android.gms");
    }

    /**
     * Reports presence by whether getApplicationInfo succeeds; a missing package or a runtime
     * failure from the package manager is logged and gives false.
     */
    public static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.w(e, "Application %s not installed", packageName);
        } catch (RuntimeException e) {
            Timber.w(e, "Fail to get application info");
        }
        return false;
    }

    /**
     * Each isCalledFrom check first matches the calling package name and only then reads that
     * name's entry from the map, so the map is consulted only for a matching caller; an absent
     * entry yields null and fails authorization.
     */
    public static boolean isCalledFromHTCGallery(PackageManager pm,Map<String, List<String>> htcStaticApp) {
        return (isSamePackage(pm, "com.htc.album") && isCallerAuthorized(pm, htcStaticApp.get("com.htc.album")))
                || (isSamePackage(pm, "com.htc.gallery") && isCallerAuthorized(pm, htcStaticApp.get("com.htc.gallery")));
    }

    public static boolean isCalledFromHTCMediaManager(PackageManager pm, Map<String, List<String>> htcStaticApp) {
        return isSamePackage(pm, "com.htc.mediamanager") && isCallerAuthorized(pm, htcStaticApp.get("com.htc.mediamanager"));
    }

    public static boolean isCalledFromHTCMMTesting(PackageManager pm, Map<String, List<String>> htcStaticApp) {
        return isSamePackage(pm, "com.example.hdkclient") && isCallerAuthorized(pm, htcStaticApp.get("com.example.hdkclient"));
    }

    public static boolean isCalledFromImageMatch(PackageManager pm, Map<String, List<String>> htcStaticApp) {
        return isSamePackage(pm, "com.htc.visual_search") && isCallerAuthorized(pm, htcStaticApp.get("com.htc.visual_search"));
    }

    public static boolean isCalledFromPPSample(PackageManager pm, Map<String, List<String>> htcStaticApp) {
        return isSamePackage(pm, "com.drarevio.mercury.sample") && isCallerAuthorized(pm, htcStaticApp.get("com.drarevio.mercury.sample"));
    }

    /**
     * Accepts the app's own package by name alone, with no signature check; any other caller must
     * be one of the listed packages with a matching signature digest.
     */
    public static boolean isLegalAccess(PackageManager pm, Context context,Map<String, List<String>> htcStaticApp) {
        return isCalledFromSelf(pm, context) || isCalledFromAllowedPackages(pm, htcStaticApp);
    }

    public static boolean isCalledFromSelf(PackageManager packageManager, Context context) {
        return isSamePackage(packageManager, context.getApplicationContext().getPackageName());
    }

    public static boolean isCalledFromAllowedPackages(PackageManager pm, Map<String, List<String>> htcStaticApp) {
        return isCalledFromHTCGallery(pm, htcStaticApp) || isCalledFromHTCMediaManager(pm, htcStaticApp) || isCalledFromHTCMMTesting(pm,htcStaticApp) || isCalledFromImageMatch(pm,htcStaticApp) || isCalledFromPPSample(pm,htcStaticApp);
    }

    /**
     * TextUtils.equals treats two nulls as equal and treats a null and a non-null as different.
     */
    private static boolean isSamePackage(PackageManager pm, String packageName) {
        return TextUtils.equals(getCallerPackageName(pm), packageName);
    }

    /**
     * Resolves the Binder calling UID, so the result names the remote caller only while an
     * incoming IPC call is being handled; outside one it names this process's own UID.
     */
    public static String getCallerPackageName(PackageManager pm) {
        return pm.getNameForUid(Binder.getCallingUid());
    }

    /**
     * Requests signatures along with the package info; a package that is not found gives null
     * instead of an exception.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pkgInfo;
    }

    /**
     * Returns null when the package or its application info is missing; otherwise it returns the
     * loaded label as text.
     */
    public static String getApplicationName(PackageManager pm, String packageName) {
        String name = null;
        PackageInfo pkgInfo = getPackageInfo(pm, packageName);
        if (pkgInfo != null && pkgInfo.applicationInfo != null) {
            name = pkgInfo.applicationInfo.loadLabel(pm).toString();
        }
        return name;
    }

    /**
     * Chains caller lookup, package info and digest comparison; a caller whose package info cannot
     * be found fails, because isAuthorizedPackage rejects null info.
     */
    public static boolean isCallerAuthorized(PackageManager pm, List<String> allowedSignatures) {
        final String packageName = getCallerPackageName(pm);
        final PackageInfo packageInfo = getPackageInfo(pm, packageName);
        final boolean isAuthorized = isAuthorizedPackage(packageInfo, allowedSignatures);
        return isAuthorized;
    }

    public static boolean isAuthorizedPackage(PackageInfo packageInfo, List<String> signatures) {
        // Null package info, missing signatures, or a null or empty allowed list all give false
        // before any hashing.
        if (packageInfo != null && packageInfo.signatures != null && signatures != null && !signatures.isEmpty()) {
            for (Signature signature : packageInfo.signatures) {
                final MessageDigest md;
                try {
                    // A fresh digest is created for each signature; if SHA-1 is unavailable, the
                    // whole check returns false.
                    md = MessageDigest.getInstance("SHA-1");
                } catch (NoSuchAlgorithmException e) {
                    return false;
                }
                md.reset();
                md.update(signature.toByteArray());
                // The digest is Base64 without line breaks and must match a list entry exactly;
                // the first matching signature returns true, so one accepted certificate among
                // several is enough.
                final String sha1Base64 = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                if (signatures.contains(sha1Base64)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depends only on the API level and is true on API 19 and above.
     */
    public static boolean shouldEnableHTCGalleryUI(String callingPackage, PackageManager manager) {
        return ApiLevels.isAbove(18);
    }

    /**
     * Reads the sticky ApplicationInForegroundEvent; before any such event is posted, the result
     * is false.
     */
    public static boolean isInForeground(EventBus bus) {
        final ApplicationInForegroundEvent applicationInForegroundEvent =
                bus.getStickyEvent(ApplicationInForegroundEvent.class);
        return (applicationInForegroundEvent != null && applicationInForegroundEvent.inForeground);
    }

    /**
     * Any failure, including a package that is not installed, yields -1.
     */
    public static int getVersionCode(PackageManager packageManager, String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, the ones a
     * plain startActivity would reach.
     */
    public static boolean isActivityAvailable(PackageManager packageManager, Intent intent) {
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !activities.isEmpty();
    }

    /**
     * Requires both the Visual_Search customization flag and an installed HTC gallery. The flag is
     * false when the reader is missing or fails, and the gallery lookup runs only when the flag is
     * true.
     */
    public static boolean isImageMatchEnabled(PackageManager pm) {
        boolean result = false;
        try {
            HtcWrapCustomizationReader reader = new HtcWrapCustomizationManager().getCustomizationReader("Visual_Search", 0, false);
            if (reader != null) {
                result = reader.readBoolean("Htc_visual_search_is_enable", false);
            }
        } catch (Exception e) {
            Timber.w(e, "Fail to read acc flag");
        }
        return result && isHTCGalleryInstalled(pm);
    }

    /**
     * Debug logging is on in debug builds and on ROMs whose device debug flag is set.
     */
    public static boolean shouldEnableDebugLog() {
        return BuildConfig.DEBUG || !isHTCReleaseRom();
    }

    /**
     * Reads the static HTC debug flag; a ROM counts as release when that flag is false.
     */
    public static boolean isHTCReleaseRom() {
        return !HtcWrapHtcDebugFlag.Htc_DEBUG_flag;
    }

    private Applications() { }
}
