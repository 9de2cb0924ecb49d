/*
 * A view animator shows exactly one of three children, the last sync time, a progress bar or an
 * error message, chosen from link state and sync progress events. setLinkState sets mHasError,
 * which makes the error child win over any progress-driven choice, and mLatestProgressState
 * remembers the last event's state so a return to LINK restores the progress or idle child. The
 * setVisibility override hides the view when the idle child is shown but no sync time has been
 * recorded.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.mercury.R;
import com.drarevio.mercury.service.sync.progress.ServiceSyncProgressEvent;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.util.DateTimes;

import hugo.weaving.DebugLog;

public class SyncProgressView extends BetterViewAnimator {
    /**
     * Maps each display mode to the child id passed to setDisplayedChildId.
     */
    enum SubView {
        IDLE(R.id.sync_time),
        PROGRESS(R.id.progress),
        ERROR(android.R.id.text1);

        private final int resource;

        SubView(int resource) {
            this.resource = resource;
        }

        public int getResource() {
            return resource;
        }
    }

    @InjectView(R.id.sync_time) TextView mSyncTime;
    @InjectView(R.id.progress) ProgressBar mProgressBar;
    @InjectView(android.R.id.text1) TextView mErrorMessage;

    private boolean mHasError;
    private long mLastSyncTime;
    /**
     * Starts at 2, so LINK before any progress event shows the idle child.
     */
    private int mLatestProgressState = 2;

    public SyncProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSyncTime.setEnabled(enabled);
        mProgressBar.setEnabled(enabled);
        mErrorMessage.setEnabled(enabled);
    }

    /**
     * A null progress is ignored. States 1 and 0 show a percentage, state -1 an indeterminate bar,
     * and state 2 the idle child; any other state changes no child but still makes the view
     * visible and records the state.
     */
    @DebugLog public void setSyncProgress(ServiceSyncProgressEvent progress) {
        if (progress != null) {
            switch (progress.state) {
                case 1: {
                    setDisplayedSubView(SubView.PROGRESS);
                    if (progress.total > 0 && progress.synced > 0) {
                        // Multiplying before dividing keeps the percentage: synced 30 of total 120
                        // gives 3000/120 = 25. synced above about 21 million overflows int.
                        int status = (progress.synced * 100 / progress.total);
                        setProgress(status);
                    }else{
                        setProgress(-1);
                    }
                    break;
                }
                case 2: {
                    setDisplayedSubView(SubView.IDLE);
                    break;
                }
                case -1: {
                    setDisplayedSubView(SubView.PROGRESS);
                    setProgress(-1);
                    break;
                }
                case 0: {
                    setDisplayedSubView(SubView.PROGRESS);
                    if (progress.total > 0 && progress.synced > 0) {
                        int status = (progress.synced * 100 / progress.total);
                        setProgress(status);
                    }else{
                        setProgress(-1);
                    }
                    break;
                }
            }
            // The call goes through the override below, so it can still end up GONE; only state 0
            // disables the children.
            setVisibility(VISIBLE);
            setEnabled(progress.state != 0);
            mLatestProgressState = progress.state;
        }
    }

    private void setDisplayedSubView(SubView subView) {
        // While mHasError is set the error child stays shown whatever progress arrives.
        setDisplayedChildId(mHasError ? SubView.ERROR.getResource() : subView.getResource());
    }

    private void setDisplayedLatestProgressState() {
        switch (mLatestProgressState) {
            case 1:
            case -1:
            case 0:
                setDisplayedChildId(SubView.PROGRESS.getResource());
                break;
            default:
                setDisplayedChildId(SubView.IDLE.getResource());
        }
    }

    /**
     * A negative value switches the bar to indeterminate mode.
     */
    void setProgress(int progress) {
        mProgressBar.setIndeterminate(progress < 0);
        mProgressBar.setProgress(progress);
    }

    /**
     * ERROR and EXPIRED set the flag and show their messages, LINK clears it and restores the last
     * progress child, and UNKNOWN or UNLINK hide the view.
     */
    public void setLinkState(LinkItem.LinkItemState linkState) {
        switch (linkState) {
            case ERROR:
                mHasError = true;
                setDisplayedChildId(SubView.ERROR.getResource());
                mErrorMessage.setText(R.string.link_item_error_msg);
                setVisibility(VISIBLE);
                break;
            case EXPIRED:
                mHasError = true;
                setDisplayedChildId(SubView.ERROR.getResource());
                mErrorMessage.setText(R.string.link_item_token_expired);
                setVisibility(VISIBLE);
                break;
            case LINK:
                mHasError = false;
                setDisplayedLatestProgressState();
                setVisibility(VISIBLE);
                break;
            case UNKNOWN:
            case UNLINK:
                setVisibility(GONE);
                mHasError = false;
                break;
        }
    }

    public void setLastSyncTime(long lastSyncTime) {
        // Ignored unless the idle child is shown, so a time sent during progress or error is lost.
        // A value of zero or less hides the view and clears the text.
        if(getDisplayedChildId() == R.id.sync_time){
            mLastSyncTime = lastSyncTime;
            setEnabled(true);
            if(lastSyncTime > 0){
                setVisibility(VISIBLE);
                mSyncTime.setText(DateTimes.formatDatetime(getContext(), lastSyncTime));
            }else{
                setVisibility(GONE);
                mSyncTime.setText(null);
            }
        }
    }

    public boolean isProgressBarIndeterminate(){
        // The error or idle child gives false even when the bar itself is indeterminate.
        return mProgressBar.isIndeterminate() && getDisplayedChildId() == R.id.progress;
    }

    @Override public void setVisibility(int visibility) {
        // While the idle child is shown and mLastSyncTime is still 0, a request for VISIBLE
        // becomes GONE, since there is no time to show.
        if(visibility == VISIBLE && mLastSyncTime == 0 && getDisplayedChildId() == R.id.sync_time){
            super.setVisibility(GONE);
        }else{
            super.setVisibility(visibility);
        }
    }
}
