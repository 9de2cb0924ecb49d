/*
 * Shows the system volume panel for the music stream and passes it a screen mode and a
 * bottom-aligned layout that match the current display rotation. The constructor looks up the
 * panel's byte values and parameter keys by name from the wrapped audio manager and keeps them in
 * fields. popupBottomVolumePanel first calls updateVolumeScreenMode, which rebuilds the shared
 * parameter map only when the rotation differs from the last one seen. It then hands that map to
 * the wrapped manager before adjusting the volume.
 */
package com.htc.video.videowidget.videoview.utilities;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import com.htc.video.wrap.HtcWrapAudioManager;

import java.util.HashMap;

/**
 * AudioHelper class
 */
public class AudioHelper {

	private Context mContext;
	private AudioManager mAudioManager;

	private HtcWrapAudioManager mWrapAudioManager = null;
	/**
	 * One map reused for the object's lifetime: cleared and refilled on each rotation change, and
	 * passed to the wrapped manager on every popup.
	 */
	private HashMap<String, Byte> mVolumePanelParameters = null;
	private final int NOT_INITIALIZE = -1;
	/**
	 * Last rotation the map was built for; -1 matches no Surface rotation constant (0 to 3), so
	 * the first update always builds the map.
	 */
	private int mKeepRotation = NOT_INITIALIZE;

	private Byte VOLUMEPANEL_SCREEN_MODE_PORTRAIT;
	private Byte VOLUMEPANEL_SCREEN_MODE_LANDSCAPE;
	private Byte VOLUMEPANEL_SCREEN_MODE_ILANDSCAPE;
	private Byte VOLUMEPANEL_LAYOUT_ALIGN_BOTTOM;

	private String VOLUMEPANEL_PARAMETER_KEY_SCREEN_MODE;
	private String VOLUMEPANEL_PARAMETER_KEY_LAYOUT;

	/**
	 * AudioHelper constructor
	 * Provides the volume panel screen mode and layout setting.
	 * @param context
	 */
	public AudioHelper(Context context) {
		mContext = context;
		mWrapAudioManager = new HtcWrapAudioManager(context);
		mVolumePanelParameters = new HashMap<String, Byte>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		VOLUMEPANEL_SCREEN_MODE_PORTRAIT = HtcWrapAudioManager.getFieldByte("VOLUMEPANEL_SCREEN_MODE_PORTRAIT");
		VOLUMEPANEL_SCREEN_MODE_LANDSCAPE = HtcWrapAudioManager.getFieldByte("VOLUMEPANEL_SCREEN_MODE_LANDSCAPE");
		VOLUMEPANEL_SCREEN_MODE_ILANDSCAPE = HtcWrapAudioManager.getFieldByte("VOLUMEPANEL_SCREEN_MODE_ILANDSCAPE");
		VOLUMEPANEL_LAYOUT_ALIGN_BOTTOM = HtcWrapAudioManager.getFieldByte("VOLUMEPANEL_LAYOUT_ALIGN_BOTTOM");
		VOLUMEPANEL_PARAMETER_KEY_SCREEN_MODE = HtcWrapAudioManager.getFieldString("VOLUMEPANEL_PARAMETER_KEY_SCREEN_MODE");
		VOLUMEPANEL_PARAMETER_KEY_LAYOUT = HtcWrapAudioManager.getFieldString("VOLUMEPANEL_PARAMETER_KEY_LAYOUT");
	}

	/**
	 * Update volume screen mode
	 * @param currentRotation
	 */
	public void updateVolumeScreenMode(int currentRotation) {
		if(LOG.isDebug()) LOG.I("AudioHelper", "[updateVolumeScreenMode] Input rotation: " + currentRotation + ", Keep rotation: " + mKeepRotation);
		if (mVolumePanelParameters == null) {
			LOG.W("AudioHelper", "Volume panel parameters is null");
		}
		// Skips the rebuild when the rotation is unchanged; e.g. two popups at ROTATION_90 build
		// the map once and reuse it.
		if (mVolumePanelParameters != null && mKeepRotation != currentRotation) {
			mVolumePanelParameters.clear();

			switch (currentRotation) {
			// 0 and 180 both map to portrait; a value outside the four rotations adds no screen
			// mode but still gets the layout entry and is cached.
			case Surface.ROTATION_0:
			case Surface.ROTATION_180:
				mVolumePanelParameters.put(VOLUMEPANEL_PARAMETER_KEY_SCREEN_MODE, new Byte(VOLUMEPANEL_SCREEN_MODE_PORTRAIT));
				break;
			case Surface.ROTATION_90:
				mVolumePanelParameters.put(VOLUMEPANEL_PARAMETER_KEY_SCREEN_MODE, new Byte(VOLUMEPANEL_SCREEN_MODE_LANDSCAPE));
				break;
			case Surface.ROTATION_270:
				mVolumePanelParameters.put(VOLUMEPANEL_PARAMETER_KEY_SCREEN_MODE, new Byte(VOLUMEPANEL_SCREEN_MODE_ILANDSCAPE));
				break;
			}


			// The bottom-aligned layout entry is added for every rotation, including ones that
			// matched no case.
			mVolumePanelParameters.put(VOLUMEPANEL_PARAMETER_KEY_LAYOUT, new Byte(VOLUMEPANEL_LAYOUT_ALIGN_BOTTOM));
			mKeepRotation = currentRotation;
			if(LOG.isDebug()) LOG.I("AudioHelper", "[updateVolumeScreenMode] Set screen mode " + mVolumePanelParameters);
		}

	}

	/**
	 * [VideoController] Popup bottom volume panel
	 * @param direction
	 * @param currentRotation
	 */
	public void popupBottomVolumePanel(int direction, int currentRotation) {

		if (mAudioManager != null && mWrapAudioManager != null) {
			// Runs before the parameters are handed over so the panel uses the mode for the
			// rotation passed in now.
			updateVolumeScreenMode(currentRotation);

			mWrapAudioManager.setVolumePanelParameters(mVolumePanelParameters);

			// FLAG_SHOW_UI makes every branch below display the panel, even when the volume does
			// not change.
			int flags = AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE;
			// -1 lowers and 1 raises the music stream by one step; any other direction uses
			// ADJUST_SAME, which keeps the volume and only shows the panel, e.g. direction 0 at
			// ROTATION_270 shows an inverse-landscape panel at the current level.
			switch (direction) {
			case -1:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, flags);
				break;
			case 1:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, flags);
				break;
			default:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_SAME, flags);
				break;
			}
			if(LOG.isDebug()) LOG.I("AudioHelper", "[popupBottomVolumePanel] Adjust video volume "+ direction);
		}
	}

}
