/*
 * A SurfaceView that fixes its buffer to the video size and passes surface lifecycle events to a
 * listener. init registers the view as its own holder callback and starts with a 1x1 buffer, and
 * setViewSize later resizes that buffer. surfaceCreated hands the holder to the listener, and
 * surfaceDestroyed clears it and notifies the listener, so mSurfaceHolder follows the live
 * surface.
 */
package com.htc.video.videowidget.videoview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class HtcVideoSurface extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Starting at 1x1 gives setFixedSize a positive size before the real video dimensions are
	 * known.
	 */
	private int mVideoWidth = 1;
	private int mVideoHeight = 1;
	private IHtcVideoSurfaceListener mListener = null;
	private SurfaceHolder mSurfaceHolder = null;
	
	public HtcVideoSurface(Context context) {
		super(context);
		init(context);
	}
	
	public HtcVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public HtcVideoSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		if (this instanceof SurfaceView) {
			SurfaceView instance = (SurfaceView)this;
			mSurfaceHolder = instance.getHolder();
			if (null != mSurfaceHolder) {
				mSurfaceHolder.addCallback(this);
				mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
			}
		}
	}
	
	/**
	 * Resizes the buffer only while a holder is held. The stored size is kept either way, but a
	 * later surfaceCreated does not reapply it.
	 */
	public void setViewSize(int width, int height){
		mVideoWidth = width;
		mVideoHeight = height;
		if (null != mSurfaceHolder) {
			mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		}
	}
	
	public void setListener(IHtcVideoSurfaceListener listener){
		mListener = listener;
	}

	@Override
	@TargetApi(17)
	public void setSecure(boolean isSecure) {
		// setSecure exists only from API 17, so on older versions this call does nothing.
		if (Build.VERSION.SDK_INT >= 17)
        {
            if (this instanceof SurfaceView)
            {
            	super.setSecure(isSecure);
            }
        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The new holder is stored only when a listener is set. Without one, mSurfaceHolder stays
		// null after an earlier destroy, and setViewSize cannot reach the surface.
		if (null != mListener) {
			mSurfaceHolder = holder;
			mListener.onSurfaceCreated(mSurfaceHolder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder keeps setViewSize from resizing a destroyed surface.
		mSurfaceHolder = null;
		if (null != mListener) {
			mListener.onSurfaceDestroyed();
		}
	}
	
	public interface IHtcVideoSurfaceListener {
		public void onSurfaceCreated(SurfaceHolder holder);

		public void onSurfaceDestroyed();

		public void postOnSurfaceCreated(Runnable action);
	}

}
