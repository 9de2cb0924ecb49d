package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * The image in the middle of the player that shows the current fast-forward or rewind speed.
 */
public class VideoSpeedIndicator extends ImageView {

	public VideoSpeedIndicator(Context context) {
		super(context);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
