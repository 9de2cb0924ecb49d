/*
 * Wraps Android connectivity checks. The constructor resolves ConnectivityManager network-type
 * constants by reflection, and each per-type query passes its resolved value to isNetworkOK.
 * startMonitor registers a receiver that forwards airplane-mode broadcasts to a listener, and
 * stopMonitor unregisters it.
 */
package com.htc.video.utilities.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.htc.video.utilities.Constants;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.lang.reflect.Field;

public class NetworkCheck {
    private static final String TAG = "NetworkCheck";
    private NetworkReceiver mIntentReceiver = null;
    private INetworkReceiver mListener = null;
    private Context mContext = null;

    private ConnectivityManager mCm = null;
    /**
     * Each type field holds -1 until initNetworkType runs. It stays -1 if the constant is missing
     * or not an int, which makes the matching isNetworkOK call return false.
     */
    private int TYPE_MOBILE = -1;
    private int TYPE_WIFI = -1;
    private int TYPE_USBNET = -1;
    private int TYPE_WIMAX = -1;

    public NetworkCheck(Context context) {
        mContext = context;
        initNetworkType();
    }
    private void initNetworkType () {
        TYPE_MOBILE = getMobileTypeValue("TYPE_MOBILE");
        TYPE_WIFI = getMobileTypeValue("TYPE_WIFI");
        TYPE_USBNET = getMobileTypeValue("TYPE_USBNET");
        TYPE_WIMAX = getMobileTypeValue("TYPE_WIMAX");
    }
    // Reads a ConnectivityManager type constant by reflection; -1 if it does not exist
    private int getMobileTypeValue (String typeName) {
        int val = -1;
        try {
            // getField finds only public fields, and getInt(null) reads the value as a static
            // field. For example, if TYPE_WIMAX is absent, NoSuchFieldException is caught and
            // logged, and the method returns -1.
            final Field field = ConnectivityManager.class.getField(typeName);
            final Class<?> c1 = field.getType();
            if (c1 == Integer.TYPE)
                val = field.getInt(null);
        } catch (final Exception e) {
            LOG.W(TAG, e);
        }
        return val;
    }

    /**
     * Starts watching for airplane mode changes.
     */
    public void startMonitor(INetworkReceiver listener) {
        LOG.W(TAG, "[startMonitor]");
        mListener = listener;

        // A second call only replaces mListener. The receiver registered first keeps running, and
        // since onReceive reads mListener on each broadcast, it now notifies the new listener.
        if ( mIntentReceiver == null) {
            IntentFilter commandFilter = new IntentFilter();
            commandFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

            mIntentReceiver = new NetworkReceiver();
            // Only senders holding this permission can deliver the broadcast to this receiver.
            mContext.registerReceiver(mIntentReceiver, commandFilter,"com.htc.permission.APP_DEFAULT",null);
        }
        else {
            LOG.W(TAG, "[startMonitor]someone called this twice?");
        }
    }

    /**
     * Stops watching the intent.
     */
    public void stopMonitor() {
        LOG.W(TAG, "[stopMonitor]");
        if (mIntentReceiver != null) {
          // Unregistering a receiver that was already removed throws IllegalArgumentException,
          // which is logged instead of propagated. The field is cleared either way, so a later
          // startMonitor registers a new receiver.
          try {
              mContext.unregisterReceiver(mIntentReceiver);
          } catch (IllegalArgumentException ex) { LOG.I(TAG, ex); }
        }
        mIntentReceiver = null;
    }

    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent mIntent) {
            String action = mIntent.getAction();
            // Broadcasts with no action, or ones arriving while no listener is set, are ignored.
            if (action != null && mListener != null) {
                if ( LOG.isDebug() ) {
                    LOG.D(TAG, "NetworkReceiver : " + action);
                }
                if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                    LOG.I(TAG, "\033[34m doOnAirPlanEvent \033[m");
                    mListener.onAirPlaneMode();
                }
            }
        }
    }

    public boolean isWifiNetwork() {
        return isNetworkOK(TYPE_WIFI);
    }

    public boolean isUSBNetwork() {
        return isNetworkOK(TYPE_USBNET);
    }

    public boolean isWimaxOK() {
        // When WiMAX support is off, the reflected constant is ignored and the result is false.
        return Constants.SUPPORT_WIMAX ? isNetworkOK(TYPE_WIMAX) : false;
    }

    public boolean isMobileNetworkOK() {
        return isNetworkOK(TYPE_MOBILE);
    }

    public boolean isNetworkOK(int type) {
        LOG.I(TAG, "isNetworkOK in ("+type+") ");
        boolean ret = false;
        if (mContext == null) {
            return ret;
        }

        // A value of -1 means the constant could not be resolved, so no lookup is attempted.
        if ( type == -1) {
            return ret;
        }

        try {
            // The service is fetched once and cached for later calls on this instance.
            if (mCm == null)
                mCm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mCm.getNetworkInfo(type);
            if (networkInfo == null) {
                LOG.I(TAG, "isNetworkOK(" + type + ") failed no info");
                return ret;
            }
            // Both tests must pass. For example, a network that reports connected but is in
            // another detailed state gives false.
            if (networkInfo.isConnected() && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
                ret = true;
            else
                ret = false;
        } catch (final Exception e) {
            LOG.W(TAG, e);
        }
        LOG.I(TAG, "isNetworkOK(" + type + ")OK = " + ret);
        return ret;
    }

    public boolean isNetworkOK() {
        if (mContext == null) {
            return false;
        }

        // Stops at the first connected type, checking in the order Wi-Fi, mobile, WiMAX, USB.
        return isWifiNetwork() || isMobileNetworkOK() || isWimaxOK() || isUSBNetwork();
    }

    public boolean isAirplaneModeOn() {
        if (mContext == null) {
            return false;
        }

        // Reads the airplane-mode setting and treats a missing value as off, using the default 0.
        return Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public interface INetworkReceiver {
        public abstract void onAirPlaneMode();
    }

    public int getMobileNetworkType() {
        // The method stays 0 if the lookup throws. This includes a null mContext, whose
        // NullPointerException is caught and logged.
        int nType = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            nType = telephonyManager.getNetworkType();
        } catch (Exception e) {
            LOG.W(TAG, "isMobileNetworkLTE failed ");
        }
        LOG.I(TAG, "getMobileNetworkType = " + nType);
        return nType;
    }
}
