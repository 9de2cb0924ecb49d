/*
 * Shows a placeholder image centred in a RelativeLayout parent for audio playback. create builds
 * the view, centres it and adds it to the root. setIconBitmap later swaps in a bitmap at twice its
 * pixel size.
 */
package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarevio.mercury.streamingplayer.R;

public class AudioIcon extends ImageView {
	private Context mContext = null;
    /**
     * The root must use RelativeLayout.LayoutParams for its children, because setIconBitmap later
     * casts this view's layout params to that type.
     */
    public static AudioIcon create(Context contex, ViewGroup root) {
    	AudioIcon icon = new AudioIcon(contex);
		icon.setAdjustViewBounds(true);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		icon.setLayoutParams(rp);
		root.addView(icon);
		return icon;
    }
    
	public AudioIcon(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		setImageResource(R.drawable.music_default_albumart_detail);
	}
	
	public void setIconBitmap(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		setImageDrawable(drawable);
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams)getLayoutParams();
		// The bitmap is shown at double size, so a 100x80 bitmap gets a 200x160 layout box, and
		// FIT_XY stretches the drawable to fill it.
		lp.width = bitmap.getWidth() * 2;
		lp.height = bitmap.getHeight() * 2;
	}

}
