package com.htc.video.videowidget.videoview.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * HdmiHelper class
 */
public class HdmiHelper {
	/**
	 * An interface to handle HDMI plug state change event.
	 *
	 */
	public interface IHdmiPlugReceiver {
		void onHdmiPlugReceiver(HdmiHelper helper, boolean bPlug);
	}

	private Context mContext = null;
	/**
	 * Static, so it is shared by all instances. Start or stop on any instance resets it to 0, and
	 * isHDMIConnected needs no instance.
	 */
	private static int mHdmiState = 0;
	private IHdmiPlugReceiver mCallback = null;

	/**
	 * check if HDMI was connected
	 * @return true if HDMI is connected
	 */
	public static boolean isHDMIConnected() {
		// Only state 1 counts as connected. The state stays 0 until a plug broadcast arrives.
		if (mHdmiState == 1) {
			return true;
		}

		return false;
	}

	/**
	 * stop to monitor HDMI hotplug event
	 * @return True if monitoring was stopped
	 */
	public boolean stopMonitor() {
		if(LOG.isDebug()) LOG.I("HdmiHelper", "[stopMonitor], mContext = " + mContext);

		if (mContext == null)
			return false;

		try
		{
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered; the fields below are reset either way.
			mContext.unregisterReceiver(mHdmiReceiver);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}

		mContext = null;
		mCallback = null;
		mHdmiState = 0;
		return true;
	}

	/**
	 * start monitor HDMI hotplug event
	 * @param context
	 * @param callback
	 * @return True if we can monitor HDMI plug event
	 */
	public boolean startMonitor(Context context, IHdmiPlugReceiver callback) {
		if(LOG.isDebug()) LOG.I("HdmiHelper", "[startMonitor], context = " + context);

		if (context == null)
			return false;

		mContext = context;
		mCallback = callback;
		mHdmiState = 0;

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("android.intent.action.HDMI_AUDIO_PLUG");
		mContext.registerReceiver(mHdmiReceiver, mIntentFilter);

		return true;
	}

	private BroadcastReceiver mHdmiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if(LOG.isDebug()) LOG.D("HdmiHelper", "Received intent::action = [" + action + "]");

			if (action.equals("android.intent.action.HDMI_AUDIO_PLUG")) {
				// A missing "state" extra gives -1, which the check below turns into 0.
				mHdmiState = intent.getIntExtra("state", -1);

			    final String name = intent.getStringExtra("name");
			    if(LOG.isDebug()) LOG.D("HdmiHelper", "[ACTION_HDMI_AUDIO_PLUG], name = " + name + ", state = " + mHdmiState);
			    // Any value other than 0 or 1 is treated as unplugged.
			    if (mHdmiState != 1 && mHdmiState != 0)
			    {
			    	Log.w("HdmiHelper", "[ACTION_HDMI_AUDIO_PLUG], the state from intent is warning");
			    	mHdmiState = 0;
			    }

			    // The callback gets the normalized state. It is skipped when null, as after
			    // stopMonitor.
			    if (mCallback != null)
			    	mCallback.onHdmiPlugReceiver(HdmiHelper.this, (mHdmiState == 1));
			}
			return;
		}
	};
}
