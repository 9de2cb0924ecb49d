/*
 * Row that shows a rotating icon while a sync runs, or the last sync time when none is running.
 * Its views are bound by ButterKnife after inflation, and its last-sync setting is injected
 * through Mortar at construction. While attached to a window, it listens on the default EventBus
 * for SyncBatchProgressEvent and switches between the syncing and idle states. The adapter also
 * sets these states directly when it binds the row.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.prefs.LongLocalSetting;
import com.drarevio.mercury.service.sync.SyncBatchProgressEvent;
import com.drarevio.mercury.ui.LastSyncTime;
import com.drarevio.mercury.util.DateTimes;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import mortar.Mortar;

public class LinkSyncItemView extends RelativeLayout {
    @InjectView(android.R.id.text1) TextView mMainText;
    @InjectView(android.R.id.text2) TextView mSubText;
    @InjectView(android.R.id.icon) ImageView mSyncIcon;

    @Inject @LastSyncTime LongLocalSetting mLastSyncTime;

    private boolean mIsAnimating;
    private final EventBus mBus = EventBus.getDefault();
    private final Animation mRotate;

    public LinkSyncItemView(Context context) {
        this(context, null);
    }

    public LinkSyncItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkSyncItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Injection is skipped in edit mode, leaving mLastSyncTime null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }

        mRotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps the view from registering twice, which EventBus rejects with an
        // exception.
        if (!mBus.isRegistered(this)) mBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching rows that are no longer on screen.
        mBus.unregister(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mMainText.setEnabled(enabled);
        mSubText.setEnabled(enabled);
        mSyncIcon.setEnabled(enabled);
    }

    public void setSyncingNow() {
        mMainText.setText(R.string.link_item_sync_now);
        if (mSubText.getVisibility() == View.VISIBLE) {
            mSubText.setVisibility(View.GONE);
        }
        // mIsAnimating keeps repeated calls, from event delivery and from adapter rebinding, from
        // restarting the rotation.
        if (!mIsAnimating) {
            mSyncIcon.startAnimation(mRotate);
            mIsAnimating = true;
        }
    }

    public void stopSyncingNow() {
        mMainText.setText(R.string.link_item_sync);
        mSyncIcon.clearAnimation();
        mIsAnimating = false;

        long lastSyncTime = mLastSyncTime.get();
        // A stored time of 0 or less counts as never synced and hides the sub text.
        if (lastSyncTime > 0) {
            mSubText.setVisibility(View.VISIBLE);
            mSubText.setText(DateTimes.getLastSyncTime(getContext(), lastSyncTime));
        } else {
            mSubText.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves any running rotation and mIsAnimating as they are; only stopSyncingNow clears them.
     */
    public void setDisallowReasonText(int disallowReasonTextRes) {
        mMainText.setText(R.string.cant_sync);
        mSubText.setVisibility(View.VISIBLE);
        mSubText.setText(disallowReasonTextRes);
    }

    /**
     * EventBus calls this on the main thread for each posted event; state 1 means syncing and any
     * other state means idle, matching the adapter's test.
     */
    public void onEventMainThread(SyncBatchProgressEvent event) {
        if (event.state != 1) {
            stopSyncingNow();
        } else {
            setSyncingNow();
        }
    }
}
