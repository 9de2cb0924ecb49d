/*
 * Tracks whether a wired headset and a Bluetooth A2DP audio device are connected, caching the
 * answers in static fields that the static query methods read. startMonitor seeds the cache from
 * AudioManager and the wrapper, registers a receiver for headset-plug and A2DP connection-state
 * broadcasts, and binds an A2DP profile proxy when A2DP is on. The receiver updates the cache,
 * records which kind of device connected last and notifies the listener, while the proxy callback
 * scans connected devices for one with a fixed identify code. stopMonitor unregisters, releases
 * the proxy and resets the cache, so start and stop are meant to be called as a pair.
 */
package com.htc.video.videowidget.videoview.utilities;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.htc.video.wrap.HtcWrapAudioManager;
import com.htc.video.wrap.HtcWrapBluetoothDevice;

import java.util.List;

public class HeadSetHelper {

	/**
	 * Tri-state cache shared by every instance: 0 means unknown, so queries ask the system live; 1
	 * means connected; 2 means not connected.
	 */
	private static int mIsBTConnect = 0;
	/**
	 * Uses the same 0/1/2 encoding as mIsBTConnect, for the wired headset.
	 */
	private static int mIsHeadsetPlug = 0;
	private static boolean mIsBeatsPillConnect = false;
	/**
	 * 0 for wired, 1 for Bluetooth; set in startMonitor when both are connected, and by the
	 * receiver on connect events.
	 */
	private static int mLastConnectDevice = 0;
	
    /**
     * Looked up by name through the wrapper on the first startMonitor; -1 means it has not been
     * looked up yet.
     */
    private int DEVICE_OUT_WIRED_HEADSET = -1;
    
	public interface IHeadsetPlugReceiver {
		public void headsetStateChange();
	}
	private IHeadsetPlugReceiver mListener = null;
	private HeadSetReceiver mIntentReceiver = null;
	private Context mContext = null;
	
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothA2dp mA2dp = null;

	private String getDeviceString(int nDevice) {
		return "UNKNOW";
	}

	/**
	 * Queries AudioManager only while the cache is 0, and a null context then yields false; once
	 * startMonitor has cached 1, this returns true without touching the context.
	 */
	public static boolean isBluetoothDeviceConnect(Context contx) {
		boolean lRet = false;
		if (mIsBTConnect == 0){
			if (contx != null) {
				AudioManager am = (AudioManager)contx.getSystemService(Context.AUDIO_SERVICE);
				lRet = am.isBluetoothA2dpOn();
			} else {
				lRet = false;
			}
		} else if (mIsBTConnect == 1) {
			lRet = true;
		} else if (mIsBTConnect == 2) {
			lRet = false;
		}

		if (LOG.isDebug()) {
			LOG.D("HeadSetHelper","[isBTHeadsetPlugged], mIsBTConnect = "+mIsBTConnect+", return "+lRet);
		}
		return lRet;
	}

	/**
	 * Same cache rule as isBluetoothDeviceConnect; any exception from the wrapper is logged and
	 * reported as not plugged.
	 */
	public static boolean isHeadsetPlugged(Context contx) {
        boolean lRet = false;
        if (mIsHeadsetPlug == 0){
            try {
				HtcWrapAudioManager am = new HtcWrapAudioManager(contx);
                lRet = am.isHeadsetPluggedEx();
            } catch (Exception e) {
				LOG.E("HeadSetHelper","Exception in isHeadsetPlugged()");
                e.printStackTrace();
                lRet = false;
            }
        } else if (mIsHeadsetPlug == 1) {
            lRet = true;
        } else if (mIsHeadsetPlug == 2) {
            lRet = false;
        }
		if (LOG.isDebug()) {
			LOG.D("HeadSetHelper","[isHeadsetPlugged], mIsHeadsetPlug = "+mIsHeadsetPlug+", return "+lRet);
		}
		return lRet;
	}

	/**
	 * Never cached: every call asks the wrapper again, and an exception yields false.
	 */
	public static boolean isBtBeatsHeadsetPlugged(Context contx) {
        boolean bBeatsHeadsetPlugged = false;
        try {
			HtcWrapAudioManager wrapAm = new HtcWrapAudioManager(contx);
			bBeatsHeadsetPlugged = wrapAm.isBeatsHeadsetBTEx();
			if (LOG.isDebug()) {
                LOG.D("HeadSetHelper","[isBtBeatsHeadsetPlugged] return " + bBeatsHeadsetPlugged);
            }
        } catch (Exception e) {
			LOG.E("HeadSetHelper", "Exception in isBeatsHeadsetPlugged()");
            e.printStackTrace();
            bBeatsHeadsetPlugged = false;
        }
		return bBeatsHeadsetPlugged;
	}
	
	/**
	 * The context is not read; the value changes only in checkIsBeatsPill, the receiver and
	 * stopMonitor.
	 */
	public static boolean isBeatsPillConnect(Context contx) {
		if (LOG.isDebug()) {
			LOG.I("HeadSetHelper","[isBeatsPillConnect], return "+mIsBeatsPillConnect);
		}
		return mIsBeatsPillConnect;
	}
	
	public static int getLastConnectDevice() {
        if (LOG.isDebug()) {
			LOG.I("HeadSetHelper","[getLastConnectDevice], return "+mLastConnectDevice);
        }
		return mLastConnectDevice;
	}
	
	public void startMonitor(Context context, IHeadsetPlugReceiver listener) {
		LOG.I("HeadSetHelper","[startMonitor]");
		// A null context returns before the listener is stored or anything is registered.
		if(context == null) {
			return;
		}
		mContext = context;
		mListener = listener;
		if(mContext!=null && DEVICE_OUT_WIRED_HEADSET == -1)
		    DEVICE_OUT_WIRED_HEADSET = HtcWrapAudioManager.getFieldInt("DEVICE_OUT_WIRED_HEADSET");
		try {
			AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			// Caching the live value here lets later static queries answer without asking the
			// system.
			mIsBTConnect = am.isBluetoothA2dpOn() ? 1 : 2;
			if (LOG.isDebug()) {
				LOG.D("HeadSetHelper","[startMonitor], isBTConnect = "+mIsBTConnect);
			}
			// isHeadsetPlugged returns the cached value when it is non-zero, so this asks the
			// system only while the cache is 0, as after stopMonitor.
			mIsHeadsetPlug = isHeadsetPlugged(mContext) ? 1 : 2;
			if (LOG.isDebug()) {
				LOG.D("HeadSetHelper","[startMonitor], isHeadsetPlugged = "+mIsHeadsetPlug);
			}
			if (mIsBTConnect == 1) {
				startMonitorBT(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOG.E("HeadSetHelper","[startMonitor], get BT connect failed");
		    // On failure both caches go back to 0 so the static queries fall back to live system
		    // checks.
		    mIsBTConnect = 0;
            mIsHeadsetPlug = 0;
		}
		
		// With both connected, the music stream's current output decides: if it equals the
		// wired-headset constant, last device is wired (0), otherwise Bluetooth (1).
		if (mIsBTConnect == 1 && mIsHeadsetPlug == 1) {
		    LOG.D("HeadSetHelper","[startMonitor], wire headset and A2DP device connected both");
		    //check the current stream 3 device
		    int stream_3_out_device = getStreamOutDeviceType(mContext);
		    
		    if (stream_3_out_device == DEVICE_OUT_WIRED_HEADSET) {
		        // 0: wired headset
		        mLastConnectDevice = 0;
                LOG.D("HeadSetHelper","[startMonitor], mLastConnectDevice = HEADSET_TYPE_WIRED");
		    } else {
                // 1: bluetooth headset
                mLastConnectDevice = 1;
		        LOG.D("HeadSetHelper","[startMonitor], mLastConnectDevice = HEADSET_TYPE_BT");
		    }
		}
		
		// A second call keeps the first receiver but still refreshes the context, listener and
		// cached states.
		if (mIntentReceiver == null) {
    		IntentFilter commandFilter = new IntentFilter();
    		commandFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    		commandFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
    		mIntentReceiver = new HeadSetReceiver();
    		mContext.registerReceiver(mIntentReceiver, commandFilter);
            // end registration for headset
		} else {
            LOG.W("HeadSetHelper","[startMonitor]someone called this twice?");
		}
	}
	
	public void stopMonitor() {
		LOG.I("HeadSetHelper","[stopMonitor]");
		// A null context is only logged; the method still goes on to release the Bluetooth proxy
		// and reset the state.
		if (mContext == null) {
			LOG.E("HeadSetHelper","ignore stopMonitor(), mContext == null");
		}
		
		if (mIntentReceiver != null) {
			try
			{
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which is caught and logged.
				mContext.unregisterReceiver(mIntentReceiver);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
				if (LOG.isDebug()) {
					LOG.W("HeadSetHelper", "[stopMonitor]someone called this twice?" + ex.getMessage());
				}
			}

		}
		
		stopMonitorBT(mContext);
		// Resetting to 0 makes the static queries ask the system again after monitoring stops.
		mIsBTConnect = 0;
		mIsHeadsetPlug = 0;
		mContext = null;
		mIntentReceiver = null;
		mIsBeatsPillConnect = false;
	}
	
	class HeadSetReceiver extends BroadcastReceiver {
		@Override
	    public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts are dropped while no listener is set, so the cache does not change then.
			if (action != null && mListener != null) {
				if (LOG.isDebug()) {
					LOG.I("HeadSetHelper", "HeadSetReceiver : " + action);
				}
				if (Intent.ACTION_HEADSET_PLUG.equals(action)){
					// State 0 means unplugged and 1 plugged; any other value marks the state
					// unknown. Wired becomes the last device only on a change from 2 to plugged,
					// so a plug-in seen while the state is 0 or already 1 keeps
					// mLastConnectDevice.
					int state = intent.getIntExtra("state", 0);
					if (state == 0) {
						mIsHeadsetPlug = 2;
					} else if (state == 1) {
					    int previousHeadset = mIsHeadsetPlug;
						mIsHeadsetPlug = 1;
						if (previousHeadset == 2) { //previous is "not connected"
						    mLastConnectDevice = 0;
						}
					} else {
						mIsHeadsetPlug = 0;
					}
					
					mListener.headsetStateChange();
				} else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
					int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
					// On connect, the proxy is requested asynchronously and the device list is
					// also checked now with whatever proxy mA2dp holds. Other states, such as
					// connecting, leave the cache alone but still notify the listener.
					if (state == BluetoothA2dp.STATE_CONNECTED) {
						LOG.D("HeadSetHelper", "BluetoothA2dp connected");
						mIsBTConnect = 1;
						startMonitorBT(mContext);
						if (isBtBeatsHeadsetPlugged(context) == true) {
							checkIsBeatsPill();
						} else {
							mIsBeatsPillConnect = false;
						}
						mLastConnectDevice = 1;
					} else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
						LOG.D("HeadSetHelper", "BluetoothA2dp disconnected");
						mIsBTConnect = 2;
						mIsBeatsPillConnect = false;
					}
					mListener.headsetStateChange();
				}
			}
	    }
	}

	/***********************************************************
	 BT
	 ***********************************************************/
	private BluetoothProfile.ServiceListener mBluetoothAdapterListener = new BluetoothProfile.ServiceListener() {
		// Dropping the adapter as well makes the next startMonitorBT fetch the default adapter
		// again.
		public void onServiceDisconnected(int profile) {
			LOG.I("HeadSetHelper","[BluetoothAdapterListener.onServiceDisconnected]");
			if (profile == BluetoothProfile.A2DP) {
				if (mBluetoothAdapter != null) {
					if (mA2dp != null) {
						if (LOG.isDebug()) {
							LOG.W("HeadSetHelper","[BluetoothAdapterListener.onServiceDisconnected] closeProfileProxy");
						}
						mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dp);
						mA2dp = null;
					}
					mBluetoothAdapter = null;
				}
				mA2dp = null;
			}
		}

		public void onServiceConnected(int profile, BluetoothProfile proxy)
		{
			LOG.I("HeadSetHelper","[BluetoothAdapterListener.onServiceConnected]");
			if (profile == BluetoothProfile.A2DP) {
				// startMonitorBT runs on each A2DP connect, so a new proxy can arrive; the old one
				// is closed first so it is not left open.
				if (mA2dp != null && mA2dp != proxy && mBluetoothAdapter != null) {
					mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dp);
				}
				mA2dp = (BluetoothA2dp)proxy;
				checkIsBeatsPill();
			}
		}
	};

	/**
	 * The proxy arrives later in onServiceConnected; on a device without a Bluetooth adapter
	 * nothing is requested and mA2dp stays null.
	 */
	private void startMonitorBT(Context context) {
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.getProfileProxy(context, mBluetoothAdapterListener, BluetoothProfile.A2DP);
		}
	}

	/**
	 * Closes any proxy and clears the adapter; the context is not read.
	 */
	private void stopMonitorBT(Context context) {
		if (mBluetoothAdapter != null) {
			if (LOG.isDebug()) {
				LOG.W("HeadSetHelper","[stopMonitor] find mBluetoothAdapter");
			}
			if (mA2dp != null) {
				if (LOG.isDebug()) {
					LOG.W("HeadSetHelper","[stopMonitor] closeProfileProxy");
				}
				mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dp);
				mA2dp = null;
			} else {
				if (LOG.isDebug()) {
					LOG.W("HeadSetHelper","[stopMonitor] no mA2dp");
				}
			}
			mBluetoothAdapter = null;
		} else {
			if (LOG.isDebug()) {
				LOG.W("HeadSetHelper","[stopMonitor] no mBluetoothAdapter");
			}
		}
		mBluetoothAdapter = null;
	}
    
    /**
     * Returns the wrapper's output-device value for the music stream; startMonitor compares it
     * with DEVICE_OUT_WIRED_HEADSET.
     */
    private int getStreamOutDeviceType(Context context) {
        int device = 0;
        HtcWrapAudioManager am = new HtcWrapAudioManager(context);
        device = am.getDevicesForStreamEx(AudioManager.STREAM_MUSIC);
        if (LOG.isDebug()) {
            LOG.I("HeadSetHelper","[getStreamOutDeviceType], return " + getDeviceString(device));
        }
        return device;
    }
	
	private void checkIsBeatsPill() {
		// Starts from false so the flag reflects only devices connected now; without a proxy it
		// stays false, and the scan stops at the first device whose identify code matches.
		mIsBeatsPillConnect = false;
		if (mA2dp != null) {
			List<BluetoothDevice> devices  = mA2dp.getConnectedDevices();
			if (devices != null) {
				for (BluetoothDevice dev : devices) {
					int BeatsPill = HtcWrapBluetoothDevice.identifyDeviceEx(dev);
					if (BeatsPill == 131075) {
						mIsBeatsPillConnect = true;
						break;
					}
				}
			}
		}
		if (LOG.isDebug()) {
			LOG.I("HeadSetHelper", "[checkIsBeatsPill], result =  "+mIsBeatsPillConnect);
		}
	}
}
