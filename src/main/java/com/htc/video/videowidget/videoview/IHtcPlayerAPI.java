package com.htc.video.videowidget.videoview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.htc.lib1.cc.widget.ActionBarItemView;

import java.util.HashMap;

/**
 * public API interface to set VideoPlayer data source, capture current frame, etc.
 * <p>
 * <b>Requires permission {@code none}.</b>
 * <p>
 */
public interface IHtcPlayerAPI {

	/**
	 * Name-keyed extension point. The accepted names and Bundle contents are defined by each
	 * implementation, not by this interface.
	 */
	boolean setProperty(String name, Bundle params);
	/**
	 * Reads a named property; the names and the returned keys likewise depend on the
	 * implementation.
	 */
	Bundle getProperty(String name);

	/**
	 * public API interface to set data source
	 * @param uri
	 * @param headers
	 */
	public void setDataSource(Uri uri, HashMap<String, String> headers);

	/**
	 * public API interface to stop playback
	 */
	public void stop();

	/**
	 * public API interface to show media controller
	 */
	public void showController();

	/**
	 * public API interface to hide media controller
	 */
	public void hideController();

	/**
	 * public API interface to show waiting cursor view
	 * @param text
	 */
	public void showWaitingCursor(String text);

	/**
	 * public API interface to hide waiting cursor view
	 */
	public void hideWaitingCursor();

	/**
	 * public API interface to get currnet frame bitmap
	 * @return current frame bitmap
	 */
	public Bitmap captureFrame();

	/**
	 * public API interface to set player controller mode
	 * @param mode
	 */
	public void setControllerMode(int mode);

	/**
	 * public API interface to get player current state
	 * @return player current state
	 */
	public int getState();

	/**
	 * public API interface to dispatch a key event
	 * @param event
	 * @return indicate if given key event was handled
	 */
	public boolean dispatchKeyEvent(KeyEvent event);

	/**
	 * public API interface to get video total duration
	 * @return video total duration
	 */
	public int getDuration();

	/**
	 * public API interface to get video current position
	 * @return current position
	 */
	public int getCurrentPosition();

	/**
	 * public API interface to seek to specified position
	 * @param msec
	 */
	public void seekTo(int msec);

	/**
	 * public API interface to register Activity on play event
	 * @param listener
	 */
	public void setOnEventListener(OnEventListener listener);

	/**
	 * public API interface to fetch more button ActionBarItemView
	 * @return more button ActionBarItemView
	 */
	public ActionBarItemView getMoreButtonView();

	/**
	 * on play event callback
	 */
	public interface OnEventListener {
		/**
		 * The what codes and extra keys are defined by the player implementation; this interface
		 * fixes neither.
		 */
		void onEvent(int what, Bundle extra);
	}

}
