/*
 * A centred image button whose background is loaded from a resource id through the view's context.
 * create builds the button, centres it in a RelativeLayout parent and adds it. show and hide
 * switch between VISIBLE and GONE.
 */
package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.htc.lib1.cc.widget.HtcImageButton;

public class CenterButton extends HtcImageButton {
	private Context mContext = null;
	/**
	 * Remembers the last id passed to setBackgroundResource; 0 means no background.
	 */
	private int mResourceId = 0;

	public CenterButton(Context context) {
		super(context);
		init(context);
	}
	
	public static CenterButton create(Context contex, ViewGroup root) {
		CenterButton button = new CenterButton(contex);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		button.setLayoutParams(rp);
		root.addView(button);
		return button;
	}

	/**
	 * Routes every resource id through getBackgroundDrawable, so an id of 0 clears the background
	 * to null instead of loading a resource.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		mResourceId = resid;
        super.setBackgroundDrawable(getBackgroundDrawable(mResourceId));
	}

	private void init(Context context) {
		mContext = context;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
	
	/**
	 * Returns null when the context is unset or resId is 0. Otherwise it loads the drawable
	 * through the context's resources on each call, with no caching.
	 */
	private Drawable getBackgroundDrawable(int resId) {
		Drawable drawable = null;
		if (null == mContext) {
			drawable = null;
		} else {
			if(resId == 0) {
				return null;
			}
			drawable = mContext.getResources().getDrawable(resId);
			if(null == drawable) {
				drawable = null;
			}
		}
		return drawable;
	}
}
