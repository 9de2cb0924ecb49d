package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.media.SubtitleController;
import android.media.SubtitleTrack;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The subtitle area over the video. The player hands it to the media player's subtitle controller
 * as the anchor (setAnchorToMediaPlayer), which gives it the widget that renders the current
 * subtitle; the widget is sized to this view and drawn over it.
 */
public class TextContainer extends View implements SubtitleController.Anchor {
	private SubtitleTrack.RenderingWidget mSubtitleWidget = null;
	private SubtitleTrack.RenderingWidget.OnChangedListener mChangedListener = null;
	private boolean mAttached = false;

	public TextContainer(Context context) {
		super(context);
	}

	public TextContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Lays the container out at the size of the displayed video, so subtitles sit over the picture
	 * rather than over the bars around it.
	 */
	public void setViewSize(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null && (lp.width != width || lp.height != height)) {
			lp.width = width;
			lp.height = height;
			setLayoutParams(lp);
		}
	}

	@Override
	public void setSubtitleWidget(SubtitleTrack.RenderingWidget subtitleWidget) {
		if (mSubtitleWidget == subtitleWidget) {
			return;
		}

		if (mSubtitleWidget != null) {
			if (mAttached) {
				mSubtitleWidget.onDetachedFromWindow();
			}
			mSubtitleWidget.setOnChangedListener(null);
		}

		mSubtitleWidget = subtitleWidget;

		if (subtitleWidget != null) {
			if (mChangedListener == null) {
				mChangedListener = new SubtitleTrack.RenderingWidget.OnChangedListener() {
					@Override
					public void onChanged(SubtitleTrack.RenderingWidget renderingWidget) {
						invalidate();
					}
				};
			}
			subtitleWidget.setOnChangedListener(mChangedListener);
			if (getWidth() > 0 && getHeight() > 0) {
				subtitleWidget.setSize(getWidth(), getHeight());
			}
			if (mAttached) {
				subtitleWidget.onAttachedToWindow();
			}
		}
		invalidate();
	}

	/**
	 * The controller calls the anchor and the widget on the UI thread.
	 */
	@Override
	public Looper getSubtitleLooper() {
		return Looper.getMainLooper();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		if (mSubtitleWidget != null) {
			mSubtitleWidget.onAttachedToWindow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
		if (mSubtitleWidget != null) {
			mSubtitleWidget.onDetachedFromWindow();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSubtitleWidget != null) {
			mSubtitleWidget.setSize(w, h);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mSubtitleWidget != null) {
			mSubtitleWidget.draw(canvas);
		}
	}
}
