/*
 * A LinearLayout that passes each touch event it receives to an optional listener and always
 * reports the event as handled.
 */
package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.htc.video.videowidget.videoview.utilities.LOG;

public class ButtonContainer extends LinearLayout {
	private IButtonContainerListener mListener = null;
	
	public ButtonContainer(Context context) {
		super(context);
		init(context);
	}
	
	public void setListener(IButtonContainerListener listener){
		mListener = listener;
	}

	private void init(Context context) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LOG.I("ButtonContainer", "onTouchEvent");
		if(null != mListener){
			mListener.onTouchEvent(event);
		}
		// Returning true claims the whole gesture, so later events of the same touch reach this
		// view even when no listener is set.
		return true;
	}
	
	public interface IButtonContainerListener
	{
		public void onTouchEvent(MotionEvent event);
	}

}
