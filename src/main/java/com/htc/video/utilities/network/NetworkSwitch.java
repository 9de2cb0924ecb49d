/*
 * Switches mobile data to a dedicated APN feature for hosts on a fixed check list, and routes
 * traffic for that host over it. The constructor resolves ConnectivityManager TYPE_ constants by
 * reflection and fills the check list. isNeedChangeApn tells a caller whether a URI's host, with
 * the current network type, MCC and MNC, matches an entry. startRequest then enables the feature,
 * registers a connectivity receiver, and either waits for the connection or routes at once,
 * reporting through IConnectivityReceiver.onAPNSwitched. While a request is active, a main-looper
 * handler re-enables the feature every 10 seconds and a 15 second timeout ends the wait;
 * stopRequest cancels both, releases the feature and unregisters the receiver.
 */
package com.htc.video.utilities.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.htc.video.utilities.Constants;
import com.htc.video.videowidget.videoview.MessageFactory;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedList;

public class NetworkSwitch{
    /**
     * Each TYPE_ field starts at -1 and is overwritten by initNetworkType with the matching public
     * int constant of ConnectivityManager; a name the platform does not define stays -1. They are
     * static, so each construction rewrites them for every instance.
     */
    private static int TYPE_MOBILE = -1;
    private static int TYPE_MOBILE_MMS = -1;
    private static int TYPE_MOBILE_HTTPPROXY = -1;
    private static int TYPE_MOBILE_WAPGATEWAY = -1;
    private static int TYPE_MOBILE_ADMIN = -1;
    private static int TYPE_USBNET = -1;
    private static int TYPE_MOBILE_INTERNET = -1;
    private static int TYPE_WIFI = -1;
    private static int TYPE_MOBILE_SUPL = -1;
    private static int TYPE_MOBILE_DUN = -1;
    private static int TYPE_MOBILE_HIPRI = -1;
    private static int TYPE_WIMAX = -1;

    
    /**
     * mWasRequest is set by startRequest once a feature was chosen and cleared by stopRequest.
     * mbNeedToCallBack marks a listener report still owed; it is cleared before each onAPNSwitched
     * call so the receiver and the timeout do not both report one request.
     */
    private boolean mWasRequest = false;
    private boolean mbNeedToCallBack = false;
    /**
     * An empty feature means the host matched no check-list entry; startRequest and stopRequest
     * both do nothing while it is empty.
     */
    private String mFeature = "";
    private SwitchItem mTargetItem = null;
    private Context mContext = null;
    private ConnectivityReceiver mIntentReceiver = null;
    private IConnectivityReceiver mListener = null;

    /**
     * Message codes handled by mUIHandler and scheduled through MessageFactory.
     */
    private static final int ACTION_RENEW_NETWORK = 0;
    private static final int ACTION_APN_SWITCH_TIMEOUT = 1;    
    /**
     * Bound to the main looper, so these messages and the runnables posted by ConnectivityReceiver
     * run on one thread in order. RENEW re-requests the feature and reschedules itself every 10000
     * ms until stopRequest or the timeout removes it. TIMEOUT fires 15000 ms after a startRequest
     * that had to wait and saw no matching connection.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper()){
        private int retMode = 0;
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
                case ACTION_RENEW_NETWORK :
                    LOG.D("NetworkSwitch", "ACTION_RENEW_NETWORK");
                    startUsingNetworkFeature();
                    MessageFactory.sendMessageDelay(ACTION_RENEW_NETWORK, mUIHandler, 10000);
                    break;
                case ACTION_APN_SWITCH_TIMEOUT :
                    LOG.D("NetworkSwitch", "ACTION_APN_SWITCH_TIMEOUT");
                    MessageFactory.removeMessage(ACTION_RENEW_NETWORK, mUIHandler);
                    MessageFactory.removeMessage(ACTION_APN_SWITCH_TIMEOUT, mUIHandler);
                    // The route is still attempted after the timeout, but its result is not used
                    // and the listener is told false.
                    requestRouteToHost(mTargetItem.targetType, mTargetItem.hostName);
                    if(mListener != null && mbNeedToCallBack){
                        mbNeedToCallBack = false;
                        mListener.onAPNSwitched(false);
                    }
                	break;
            }
        }
    };

    /**
     * Receives the requestRouteToHost result once the target network is up, or false when the 15
     * second timeout fires first.
     */
    public interface IConnectivityReceiver{
        public abstract void onAPNSwitched(boolean success);
    }

    /**
     * initNetworkType must run before initCheckList because the check-list entries copy
     * TYPE_MOBILE_HTTPPROXY when they are built; in the reverse order they would hold -1.
     */
    public NetworkSwitch(Context context, IConnectivityReceiver listener) {
        mContext = context;
        mListener = listener;
        initNetworkType();
        initCheckList();
    }
    
    private void initNetworkType(){
        TYPE_MOBILE = getMobileTypeValue("TYPE_MOBILE");
 		TYPE_MOBILE_MMS = getMobileTypeValue("TYPE_MOBILE_MMS");		
 		TYPE_MOBILE_HTTPPROXY = getMobileTypeValue("TYPE_MOBILE_HTTPPROXY");
 		TYPE_MOBILE_WAPGATEWAY = getMobileTypeValue("TYPE_MOBILE_WAPGATEWAY");	
 		TYPE_MOBILE_ADMIN = getMobileTypeValue("TYPE_MOBILE_ADMIN");
 		TYPE_USBNET = getMobileTypeValue("TYPE_USBNET");
 		TYPE_MOBILE_INTERNET = getMobileTypeValue("TYPE_MOBILE_INTERNET");	
 		TYPE_WIFI = getMobileTypeValue("TYPE_WIFI");
 		TYPE_MOBILE_SUPL = getMobileTypeValue("TYPE_MOBILE_SUPL");
 		TYPE_MOBILE_DUN = getMobileTypeValue("TYPE_MOBILE_DUN");
 		TYPE_MOBILE_HIPRI = getMobileTypeValue("TYPE_MOBILE_HIPRI");
 		TYPE_WIMAX = getMobileTypeValue("TYPE_WIMAX");
    }
    
    /**
     * Reads a public static field of ConnectivityManager by name; getInt(null) works because the
     * field is static. The value is used only when the field is declared int, and any exception,
     * such as a name this platform lacks, is logged and gives -1.
     */
    private int getMobileTypeValue(String typeName){
        Field f = null;
        Class<?> t = null;
        int networkTypeValue = -1;
        try {
           f = ConnectivityManager.class.getField(typeName);
           t = f.getType();
           if(t == int.class)
           {
               networkTypeValue = f.getInt(null);
           }
         } catch(Exception e) {
           LOG.W("NetworkSwitch", e);
         }
        return networkTypeValue;
    }
    /**
     * An active request is stopped first because stopRequest releases the feature by the name in
     * mFeature, so the old name must be released before it is overwritten. Maps the target type to
     * a feature string: TYPE_MOBILE, TYPE_MOBILE_MMS and TYPE_MOBILE_HTTPPROXY get one each, and
     * anything else, including -1 from an unmatched host, gives an empty feature. Needs
     * mTargetItem to be set, which startRequest does just before the call.
     */
    private void setFeatureFromAPNType(int type) {
        if(LOG.isDebug()) LOG.I("NetworkSwitch", "setFeatureFromAPNType("+type+")");
        if(isAPNSwichRequest()) stopRequest();
        mTargetItem.targetType = type;
        if(mTargetItem.targetType == TYPE_MOBILE) {
            mFeature = "enableINTERNET";
            if(LOG.isDebug()) LOG.I("NetworkSwitch", "mFeature=[Phone.FEATURE_ENABLE_INTERNET]");
        }
        else if(mTargetItem.targetType == TYPE_MOBILE_MMS) {
            mFeature = "enableMMS";
            if(LOG.isDebug()) LOG.I("NetworkSwitch", "mFeature=[Phone.FEATURE_ENABLE_MMS]");
        }
        else if(mTargetItem.targetType == TYPE_MOBILE_HTTPPROXY) {
            mFeature = "enableHTTPPROXY";
            if(LOG.isDebug()) LOG.I("NetworkSwitch", "mFeature=[Phone.FEATURE_ENABLE_MMS]");
        }
        else {
            mFeature = "";
        }
    }

    /**
     * Releases the feature if a request is still active when the object is collected.
     */
    protected void finalize() {
        try {
            if(isAPNSwichRequest()) stopRequest();
        } 
        finally {
            try {
                super.finalize();
            } catch (Throwable e) {
                LOG.I("NetworkSwitch", e.toString());
            }
        }
    }

	public boolean isAPNSwichRequest(){
		return mWasRequest;
	}
    public int startRequest(Uri uri, int type) {
        int result = -1;
        String hostName = uri.getHost();
        // Computed before mTargetItem is replaced. When the target network is already connected
        // there is nothing to wait for, so the route is set up at once below.
        boolean needCallBack = !isTargetAPNEqaulToCurrent(hostName, type);
        int mcc = getMCC();
        int mnc = getMNC();
        int targetType = getTargetTypeFromHostName(hostName, type, mcc, mnc);
        if(LOG.isDebug()) {
            LOG.I("NetworkSwitch", "startRequest hostName = "+hostName);
            LOG.I("NetworkSwitch", "startRequest needCallBack = "+needCallBack);
            LOG.I("NetworkSwitch", "startRequest networkType = "+getMobileNetworkTypeString(type));
            LOG.I("NetworkSwitch", "startRequest mcc = "+mcc);
            LOG.I("NetworkSwitch", "startRequest mnc = "+mnc);
            LOG.I("NetworkSwitch", "startRequest targetType = "+getTargetTypeString(targetType));
        }
        mTargetItem = new SwitchItem(hostName, targetType, type, mcc, mnc, "target");
        setFeatureFromAPNType(targetType);
        if(mFeature != null && mFeature.length() != 0) {
            // stopRequest, reached through setFeatureFromAPNType for an active request, normally
            // nulls the receiver first, so one registration serves each request.
            if(mIntentReceiver == null) {
                IntentFilter commandFilter = new IntentFilter();
                commandFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mIntentReceiver = new ConnectivityReceiver();
                mContext.registerReceiver(mIntentReceiver, commandFilter);
            }
            else {
                LOG.W("NetworkSwitch", "[startMonitor]someone called this twice?");
            }
    		// The feature is always requested on TYPE_MOBILE, with the feature string choosing the
    		// APN; the target type is used only for routing and for matching connectivity
    		// broadcasts.
    		result = this.startUsingNetworkFeature(TYPE_MOBILE, mFeature);
            // The wait is bounded: ConnectivityReceiver reports as soon as the target network is
            // CONNECTED, and otherwise the timeout message reports false.
            if(needCallBack) {
                MessageFactory.sendMessageDelay(ACTION_APN_SWITCH_TIMEOUT, mUIHandler, 15000);
            }
            else {
                boolean routed = this.requestRouteToHost(mTargetItem.targetType, mTargetItem.hostName);
                MessageFactory.sendMessageDelay(ACTION_RENEW_NETWORK, mUIHandler, 10000);
                // This branch notifies the listener with the route result synchronously, before
                // mbNeedToCallBack is assigned below.
                if(mListener != null) {
                    mbNeedToCallBack = false;
                    mListener.onAPNSwitched(routed);
                }
            }
    		// Set whatever the feature call returned, so a later stopRequest still releases the
    		// feature.
    		mWasRequest =true;
            mbNeedToCallBack = needCallBack;
            if(LOG.isDebug()) LOG.I("NetworkSwitch", "startRequest() result = "+result);  			
    	}
    
        return result;
    }
    /**
     * Pending messages are removed first so the renew loop cannot re-enable the feature after it
     * is released. An unregister error for a receiver that is no longer registered is only logged.
     * With an empty feature nothing changes, and the method returns -1 in every case.
     */
    public int stopRequest(){
        if(LOG.isDebug()) LOG.I("NetworkSwitch", "stopRequest()");
    	int result = -1;
    	if(mFeature != null && mFeature.length() != 0) {
            MessageFactory.removeMessage(ACTION_RENEW_NETWORK, mUIHandler);
            MessageFactory.removeMessage(ACTION_APN_SWITCH_TIMEOUT, mUIHandler);
            try{
                ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                connMgr.stopUsingNetworkFeature(TYPE_MOBILE, mFeature);
            } catch(Exception e) {
                LOG.W("NetworkSwitch", e.toString());
            }
            if(mIntentReceiver != null){
                try{
                    mContext.unregisterReceiver(mIntentReceiver);  
                } catch (IllegalArgumentException ex) {
                    LOG.I("NetworkSwitch", ex);
                }
            }
            mIntentReceiver = null;
            mWasRequest = false;
    	}
    	
    	return result;
    }
    
    /**
     * Used by the renew loop and always re-requests the current mFeature.
     */
    private int startUsingNetworkFeature() {
        return startUsingNetworkFeature(TYPE_MOBILE, mFeature);
    }
    /**
     * Returns the platform result, or -1 when the type is -1 (the constant could not be resolved),
     * the feature is null, or the call throws.
     */
    private int startUsingNetworkFeature(int targetType, String feature) {
        int result = -1;
        if(targetType == -1) LOG.W("NetworkSwitch", "startUsingNetworkFeature failed , wrong targetType");
        else if(feature == null) LOG.W("NetworkSwitch", "startUsingNetworkFeature failed , no feature");
        else {
            ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            try{
                result = connMgr.startUsingNetworkFeature(targetType, feature);
            } catch(Exception e) {
                LOG.W("NetworkSwitch", e.toString());
            }
            if(LOG.isDebug()) LOG.I("NetworkSwitch", "startUsingNetworkFeature("+targetType+","+feature+") = "+result);
        }
        return result;
    }
    /**
     * The mobile country code from the current resource Configuration, or -1 if reading it throws.
     */
    private int getMCC() {
        int mcc = -1;
        try {
            Configuration newConfig = mContext.getResources().getConfiguration();
            mcc = newConfig.mcc;
        } catch (Exception e) {
            LOG.W("NetworkSwitch", e);
        }
        return mcc;
    }

    /**
     * The mobile network code from the current resource Configuration, or -1 if reading it throws.
     */
    private int getMNC() {
        int mnc = -1;
        try {
            Configuration newConfig = mContext.getResources().getConfiguration();
            mnc = newConfig.mnc;
        } catch (Exception e) {
            LOG.W("NetworkSwitch", e);
        }
        return mnc;
    }
    
    /**
     * Extra info of the active network, here the APN name. Null when there is no active network,
     * since the resulting exception is caught, or when the platform gives none.
     */
    public String getActiveAPN() {
	    String extraInfo = null;
	    try {
	        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	        extraInfo = networkInfo.getExtraInfo();
	    } catch (Exception e) {
	        LOG.W("NetworkSwitch", e);
	    }
	    return extraInfo;
    }
    
    /**
     * Returns the active network's type only when it is fully CONNECTED, and -1 when it is still
     * connecting, absent, or the lookup throws.
     */
    public int getActiveNetworkType() {
	    try {
	        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	        if(networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
	            return networkInfo.getType();
	        }
	    } catch (Exception e) {
	        LOG.W("NetworkSwitch", e);
	    }
	    return -1;
    }
    
    /**
     * Resolves the host to the packed IPv4 int that ConnectivityManager.requestRouteToHost takes.
     * Returns false when the platform refuses the route or any step throws.
     */
    private boolean requestRouteToHost(int type, String host) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            int inetAddr = lookupHost(host);
            if(LOG.isDebug()) LOG.D("NetworkSwitch", "requestRouteToHost inetAddr = "+inetAddr);
            result = cm.requestRouteToHost(type, inetAddr);
        } catch (Exception e) {
            LOG.W("NetworkSwitch", e);
        }
        if(LOG.isDebug()) LOG.D("NetworkSwitch", "requestRouteToHost ("+getTargetTypeString(type)+", "+host+") = "+result);
        return result;
    }
    
    private int lookupHost(String hostname) { 
    	InetAddress inetAddress; 
    	try { 
    		inetAddress = InetAddress.getByName(hostname); 
    	} catch (Exception e) { 
    		LOG.I("NetworkSwitch", e);
    		return -1; 
    	} 
    	byte[] addrBytes; 
    	int addr; 
    	addrBytes = inetAddress.getAddress(); 
    	addr = ((addrBytes[3] & 0xff) << 24) 
    			| ((addrBytes[2] & 0xff) << 16) 
    			| ((addrBytes[1] & 0xff) << 8) 
    			| (addrBytes[0] & 0xff); 
    	return addr; 
    }
    
	public boolean isNeedChangeApn(Uri uri, int type) {
        boolean result = false;
        LOG.I("NetworkSwitch", "isNeedChangeApn");
        if(!Constants.isCMCC()) return result;
        if(uri == null || mSwitchItemList == null) return result;
        String hostName = uri.getHost();
        if(hostName == null) return result;
        int mcc = getMCC();
        int mnc = getMNC();
        LOG.I("NetworkSwitch", "isNeedChangeApn mcc = "+mcc);
        LOG.I("NetworkSwitch", "isNeedChangeApn mnc = "+mnc);
        LOG.I("NetworkSwitch", "isNeedChangeApn networkType = "+type);
        Iterator<SwitchItem> iterator = mSwitchItemList.iterator();
        while (iterator.hasNext()) {
            SwitchItem item = iterator.next();
            if(item.networkType == type && item.MCC == mcc && item.MNC == mnc) {
                if(hostName.equalsIgnoreCase(item.hostName)) {
                    LOG.I("NetworkSwitch", "isNeedChangeApn true");
                    return true;
                }
            }
        }
        LOG.W("NetworkSwitch", "isNeedChangeApn false");
        return result;
	}
	
	/**
	 * True only when the host maps to a target type and that network is connected; an unmatched
	 * host gives -1, and so false.
	 */
	public boolean isTargetAPNEqaulToCurrent(String hostName, int type){
	    int mcc = getMCC();
	    int mnc = getMNC();
	    int targetType = getTargetTypeFromHostName(hostName, type, mcc, mnc);
        return isNetworkOK(targetType);
	}
	
    /**
     * Requires both isConnected and the CONNECTED detailed state; a null NetworkInfo for an
     * unsupported type, or an exception, gives false.
     */
    private boolean isNetworkOK(int targetType) {
        boolean result = false;
        if(mContext == null) return result;
        if(targetType == -1) return result;
        try {
            ConnectivityManager mCm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mCm.getNetworkInfo(targetType);
            if(info == null) return result;
            result = (info.isConnected() && (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED))? true : false;
        } catch (Exception e) {
            LOG.W("NetworkSwitch", e);
        }
        LOG.I("NetworkSwitch", "isMobileNetwork("+targetType+")OK = " + result);
        return result;
    }
    /**
     * Filled once by initCheckList; lookups scan it in order and the first matching entry wins.
     */
    private LinkedList<SwitchItem> mSwitchItemList = new LinkedList<SwitchItem>();
    
    /**
     * Returns the targetType of the first entry whose network type, MCC and MNC equal the
     * arguments and whose host equals hostName ignoring case, or -1 when none matches or hostName
     * is null.
     */
    private int getTargetTypeFromHostName(String hostName, int networkType, int mcc, int mnc) {
        int type = -1;
        if(mSwitchItemList == null || hostName == null) return type;
        Iterator<SwitchItem> iterator = mSwitchItemList.iterator();
        while (iterator.hasNext()) {
            SwitchItem item = iterator.next();
            if(item.networkType == networkType && item.MCC == mcc && item.MNC == mnc) {
                if(hostName.equalsIgnoreCase(item.hostName)) {
                    LOG.I("NetworkSwitch", "getTargetTypeFromHostName type = "+getTargetTypeString(item.targetType));
                    return item.targetType;
                }
            }
        }
        return type;
    }
    
    /**
     * The three entries differ only in MNC (0, 2 and 7). Each takes the TYPE_MOBILE_HTTPPROXY
     * value resolved just before, on LTE with MCC 460.
     */
    private void initCheckList() {
        if(mSwitchItemList != null) {
            mSwitchItemList.add(new SwitchItem("203.0.113.10", TYPE_MOBILE_HTTPPROXY, TelephonyManager.NETWORK_TYPE_LTE, 460, 0, "Carrier test server"));
            mSwitchItemList.add(new SwitchItem("203.0.113.10", TYPE_MOBILE_HTTPPROXY, TelephonyManager.NETWORK_TYPE_LTE, 460, 2, "Carrier test server"));
            mSwitchItemList.add(new SwitchItem("203.0.113.10", TYPE_MOBILE_HTTPPROXY, TelephonyManager.NETWORK_TYPE_LTE, 460, 7, "Carrier test server"));
        }
    }
    
    /**
     * Used both as a check-list row and, in mTargetItem, as the request in progress; the
     * description argument is not kept.
     */
    class SwitchItem {
        protected String hostName = null;
        protected int targetType = -1;
        protected int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        protected int MCC = -1;
        protected int MNC = -1;
        
        SwitchItem(String host, int type, int network, int mcc, int mnc, String decsciption){
            hostName = host;
            targetType = type;
            networkType = network;
            MCC = mcc;
            MNC = mnc;
        }
    }
    
    /**
     * Broadcasts that arrive before any startRequest are ignored, because mTargetItem is still
     * null. The work is posted to mUIHandler so it is ordered with the timeout and renew messages
     * on the main thread.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context _context, final Intent _intent) {
            if(mUIHandler == null || _context == null || _intent == null || mTargetItem == null) return;
            final Context context = _context;
            final Intent intent = _intent;
            final String action = intent.getAction();
            if(action == null) return;
            if (LOG.isDebug()) {
                LOG.D("NetworkSwitch", "ConnectivityReceiver action : "+action);
            }
            mUIHandler.post(new Runnable() {
                public void run() {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        LOG.D("NetworkSwitch", "ConnectivityReceiver run in");
                        intent.getExtras();
                        ConnectivityManager mCm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo[] infos = mCm.getAllNetworkInfo();
                        if(infos == null) return;
                        for(NetworkInfo info : infos) {
                            // Looks for a network of the target type that is fully CONNECTED. Once
                            // found, it cancels the timeout, starts the renew loop, routes the
                            // host and reports the route result.
                            if(mTargetItem.targetType == info.getType() && NetworkInfo.DetailedState.CONNECTED == info.getDetailedState()) {
                                showNetworkInfo(info);
                                // Once the report has been made, mbNeedToCallBack is false, so
                                // later broadcasts for a connected target only log and end the
                                // scan here.
                                if(!mbNeedToCallBack) return;
                                if(LOG.isDebug()) LOG.D("NetworkSwitch", "ConnectivityReceiver apn connected");
                                MessageFactory.removeMessage(ACTION_APN_SWITCH_TIMEOUT, mUIHandler);
                                MessageFactory.sendMessageDelay(ACTION_RENEW_NETWORK, mUIHandler, 10000);
                                boolean result = requestRouteToHost(mTargetItem.targetType, mTargetItem.hostName);
                                if(mListener != null) {
                                    mbNeedToCallBack = false;
                                    mListener.onAPNSwitched(result);
                                }
                            }
                        }
                        LOG.D("NetworkSwitch", "ConnectivityReceiver run out");
                    }
                }
            });
        }
    
        /**
         * Logs details of the network only when debug logging is on.
         */
        private void showNetworkInfo(NetworkInfo info) {
            if(LOG.isDebug() && info != null) {
                LOG.I("NetworkSwitch", "                   [Active Network update]");
                LOG.I("NetworkSwitch", "                   [Info: APN]="+info.getExtraInfo());
                LOG.I("NetworkSwitch", "                   [info.getType()]="+getTargetTypeString(info.getType()));
                LOG.I("NetworkSwitch", "                   [info.getDetailedState]="+info.getDetailedState());
            }
        }
    }    
    /**
     * -1 is checked first because unresolved TYPE_ fields are also -1 and would otherwise give a
     * wrong name. When two resolved constants share a value, the earlier test wins.
     */
    private String getTargetTypeString(int targetType) {
        String result = "";
        if(targetType == -1) result = "TYPE_UNKNOWN("+targetType+")";
        else if(targetType == TYPE_MOBILE) result = "TYPE_MOBILE";
        else if(targetType == TYPE_WIFI) result = "TYPE_WIFI";
        else if(targetType == TYPE_MOBILE_MMS) result = "TYPE_MOBILE_MMS";
        else if(targetType == TYPE_MOBILE_SUPL) result = "TYPE_MOBILE_SUPL";
        else if(targetType == TYPE_MOBILE_DUN) result = "TYPE_MOBILE_DUN";
        else if(targetType == TYPE_MOBILE_HIPRI) result = "TYPE_MOBILE_HIPRI";
        else if(targetType == TYPE_WIMAX) result = "TYPE_WIMAX";
        else if(targetType == TYPE_MOBILE_WAPGATEWAY) result = "TYPE_MOBILE_WAPGATEWAY";
        else if(targetType == TYPE_MOBILE_HTTPPROXY) result = "TYPE_MOBILE_HTTPPROXY";
        else if(targetType == TYPE_MOBILE_ADMIN) result = "TYPE_MOBILE_ADMIN";
        else if(targetType == TYPE_USBNET) result = "TYPE_USBNET";
        else if(targetType == TYPE_MOBILE_INTERNET) result = "TYPE_MOBILE_INTERNET";
        else result = "TYPE_UNKNOWN("+targetType+")";
        return result;
    }
    /**
     * Names a TelephonyManager network type for logging; values not listed are shown as
     * NETWORK_TYPE_UNKNOW(n).
     */
    private String getMobileNetworkTypeString(int networktype) {
        String result = "";
        switch (networktype) {
            case TelephonyManager.NETWORK_TYPE_1xRTT :
                result = "NETWORK_TYPE_1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA :
                result = "NETWORK_TYPE_CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE :
                result = "NETWORK_TYPE_EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0 :
                result = "NETWORK_TYPE_EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A :
                result = "NETWORK_TYPE_EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS :
                result = "NETWORK_TYPE_GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA :
                result = "NETWORK_TYPE_HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA :
                result = "NETWORK_TYPE_HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA :
                result = "NETWORK_TYPE_HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS :
                result = "NETWORK_TYPE_UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                result = "NETWORK_TYPE_EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                result = "NETWORK_TYPE_EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = "NETWORK_TYPE_LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                result = "NETWORK_TYPE_HSPAP";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result = "NETWORK_TYPE_IDEN";
                break;
            default:
                result = "NETWORK_TYPE_UNKNOW("+networktype+")";
        }
        return result;
    }
}
