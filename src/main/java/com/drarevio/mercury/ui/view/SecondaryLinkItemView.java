/*
 * An abstract list row shows one external account's link state through a checkbox, a spinner, a
 * file-count text, icons and a SyncProgressView. Subclasses supply the account type, the presenter
 * and the row's click action. mViewState decides both how touches are routed and what a checkbox
 * click asks the presenter to do. setLinked, setError, setExpired and setProgressing each switch
 * child visibilities and, except setProgressing, push the state into SyncProgressView; resetView
 * replays the stored state. Sync progress events update the count text and make the presenter
 * requery statistics.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.service.sync.SyncBatchProgressEvent;
import com.drarevio.mercury.service.sync.progress.ServiceSyncProgressEvent;
import com.drarevio.mercury.ui.screen.BaseLinkItemPresenter;
import com.drarevio.mercury.util.BDILogs;
import com.htc.lib1.cc.widget.HtcCheckBox;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class SecondaryLinkItemView extends RelativeLayout {
    @Inject EventBus mBus;
    @Inject BDILogs mLogger;
    @InjectView(android.R.id.text2) TextView mMainText;
    @InjectView(R.id.num) TextView mNumText;
    @InjectView(android.R.id.progress) ProgressBar mItemProgress;
    @InjectView(android.R.id.checkbox) View mCheckBox;
    @InjectView(android.R.id.cut) View mCutView;
    @InjectView(android.R.id.icon1) ImageView mExpiredIcon;
    @InjectView(android.R.id.icon) ImageView mServiceIcon;
    @InjectView(R.id.sync_progress) SyncProgressView mSyncProgress;

    /**
     * Set only by setLinked when a linked user has auth data for getType(); it is never cleared on
     * unlink, so it can hold a stale id.
     */
    public String mExternalId;
    public LinkItem.LinkItemState mViewState = LinkItem.LinkItemState.UNKNOWN;
    /**
     * True between setProgressing and the next state setter; while true a checkbox click only
     * flips the box.
     */
    public boolean mIsProgressing;

    public SecondaryLinkItemView(Context context) {
        this(context, null);
    }

    public SecondaryLinkItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondaryLinkItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract ExternalType getType();
    public abstract BaseLinkItemPresenter getPresenter();
    public abstract void invokeClick();

    /**
     * In LINK state every touch goes only to the enlarged checkbox delegate and is always
     * consumed, so the row itself never reacts; in other states touches fall through to normal
     * RelativeLayout handling.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if (mViewState == LinkItem.LinkItemState.LINK) {
            final TouchDelegate delegate = getTouchDelegate();
            if (delegate != null) {
                delegate.onTouchEvent(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @OnClick(android.R.id.checkbox) public void onCheckBoxClick() {

        // The box is flipped before the progressing check, so it toggles visually even when
        // nothing else happens; the else branch assumes the layout supplies a CheckBox.
        if(mCheckBox instanceof HtcCheckBox){
            ((HtcCheckBox) mCheckBox).setChecked(!((HtcCheckBox) mCheckBox).isChecked());
        }else{
            ((CheckBox) mCheckBox).setChecked(!((CheckBox) mCheckBox).isChecked());
        }

        if (mIsProgressing) {
            return;
        }

        // Logs the account type and the state as it was before this click.
        mLogger.event("ui", "click", BDILogs.Label.checkbox(getType().name(), mViewState.name()));

        // UNLINK, EXPIRED and ERROR request linking, LINK asks to unlink through a dialog, and
        // UNKNOWN does nothing.
        switch (mViewState) {
            case UNLINK:
            case EXPIRED:
            case ERROR:
                getPresenter().linkAccount();
                break;
            case LINK:
                getPresenter().unlinkWithAlertDialog();
                break;
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        // Extend touch area for checkbox
        post(new Runnable() {
            @Override
            public void run() {
                final int extendArea = getContext().getResources().getDimensionPixelSize(R.dimen.margin_l);
                final Rect delegateArea = new Rect();
                mCheckBox.getHitRect(delegateArea);
                delegateArea.right += extendArea;
                delegateArea.left -= extendArea;
                delegateArea.top -= extendArea;
                delegateArea.bottom += extendArea;
                final TouchDelegate touchDelegate = new TouchDelegate(delegateArea, mCheckBox);
                setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Hides the checkbox, divider, spinner and count, and shows the expired icon with the error
     * message below.
     */
    public void setError() {
        mIsProgressing = false;
        mViewState = LinkItem.LinkItemState.ERROR;
        mCheckBox.setVisibility(View.GONE);
        mCutView.setVisibility(View.GONE);
        mExpiredIcon.setVisibility(View.VISIBLE);
        mItemProgress.setVisibility(View.GONE);
        mNumText.setVisibility(View.GONE);
        mSyncProgress.setLinkState(mViewState);
    }

    public void setLinked(boolean linked, User user) {
        mIsProgressing = false;
        // The presenter receives the user before the state changes, so getCurrentUser reflects it
        // afterwards.
        getPresenter().setUser(user);
        mViewState = linked ? LinkItem.LinkItemState.LINK : LinkItem.LinkItemState.UNLINK;
        mItemProgress.setVisibility(View.GONE);
        mCheckBox.setVisibility(View.VISIBLE);
        if(mCheckBox instanceof HtcCheckBox){
            ((HtcCheckBox) mCheckBox).setChecked(linked);
        }else{
            ((CheckBox) mCheckBox).setChecked(linked);
        }
        mCheckBox.postInvalidate();
        // Unlinking leaves the expired icon and the checkbox's enabled flag as they were.
        if (!linked) {
            mNumText.setVisibility(View.GONE);
            mCutView.setVisibility(View.GONE);
        } else {
            mCutView.setVisibility(View.VISIBLE);
            mExpiredIcon.setVisibility(View.GONE);
            mNumText.setVisibility(View.VISIBLE);
            // The sticky event is the last batch-progress event posted to the bus; if none has
            // been posted, the checkbox is enabled.
            SyncBatchProgressEvent syncBatchProgressEvent = mBus.getStickyEvent(SyncBatchProgressEvent.class);
            // checkbox stays disabled while a batch sync is in state 1
            mCheckBox.setEnabled(syncBatchProgressEvent == null || syncBatchProgressEvent.state != 1);

            // A null user or missing auth data keeps the previous mExternalId.
            if (user != null) {
                AuthData authData = user.getLinkedAuthData(getType());
                if (authData != null) {
                    mExternalId = authData.externalId;
                }
            }
        }
        mSyncProgress.setLinkState(mViewState);
    }

    /**
     * Changes neither mViewState nor the sync progress view; it only swaps the checkbox for the
     * spinner.
     */
    public void setProgressing() {
        mIsProgressing = true;
        mExpiredIcon.setVisibility(View.GONE);
        mCheckBox.setVisibility(View.GONE);
        mCutView.setVisibility(View.GONE);
        mItemProgress.setVisibility(View.VISIBLE);
    }

    public String getExternalId() {
        return mExternalId;
    }

    /**
     * Reuses setLinked(true) for the layout, which sets SyncProgressView to LINK, then overrides
     * it: the icon is shown, the count hidden, and the second setLinkState switches the view to
     * the expired message.
     */
    public void setExpired(User user) {
        mIsProgressing = false;
        getPresenter().setUser(user);
        setLinked(true, user);
        mExpiredIcon.setVisibility(View.VISIBLE);
        mNumText.setVisibility(View.GONE);
        mViewState = LinkItem.LinkItemState.EXPIRED;
        mSyncProgress.setLinkState(mViewState);
    }

    /**
     * Rebuilds the row from mViewState with the presenter's current user; UNKNOWN leaves the view
     * unchanged.
     */
    public void resetView() {
        mIsProgressing = false;
        if(mViewState == LinkItem.LinkItemState.LINK)
            setLinked(true, getCurrentUser());
        else if(mViewState == LinkItem.LinkItemState.UNLINK)
            setLinked(false, getCurrentUser());
        else if(mViewState == LinkItem.LinkItemState.ERROR)
            setError();
        else if(mViewState == LinkItem.LinkItemState.EXPIRED)
            setExpired(getCurrentUser());
    }

    public final boolean isLinked() {
        return mViewState == LinkItem.LinkItemState.LINK;
    }

    /**
     * EXPIRED also counts as an error here.
     */
    public final boolean isError() {
        return mViewState == LinkItem.LinkItemState.ERROR || mViewState == LinkItem.LinkItemState.EXPIRED;
    }

    public final boolean isProgressing() {
        return mIsProgressing;
    }

    public User getCurrentUser() {
        return getPresenter().getCurrentUser();
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mCheckBox.setEnabled(enabled);
        mMainText.setEnabled(enabled);
        mServiceIcon.setEnabled(enabled);
        mSyncProgress.setEnabled(enabled);
    }

    /**
     * Unlike setEnabled(boolean), the checkbox stays disabled during a sync even when enabled is
     * true.
     */
    public void setEnabled(boolean enabled, boolean isSyncing) {
        super.setEnabled(enabled);
        mCheckBox.setEnabled(!isSyncing && enabled);
        mMainText.setEnabled(enabled);
        mServiceIcon.setEnabled(enabled);
        mSyncProgress.setEnabled(enabled);
    }

    public void setNumText(CharSequence text) {
        mNumText.setText(text);
    }

    /**
     * progress is dereferenced when the row is linked, so null is tolerated only while not linked.
     * The indeterminate check below reads the bar after it has been updated by this event.
     */
    public void setSyncProgress(ServiceSyncProgressEvent progress) {
        mSyncProgress.setSyncProgress(progress);
        if (isLinked()) {
            // On state 2 a leftover "calculate" text becomes the final count, for example synced 5
            // gives the number_of_files plural for 5; statistics are requeried in every case.
            if(progress.state == 2){
                if(!TextUtils.isEmpty(mNumText.getText()) && mNumText.getText().toString().
                        contains(getResources().getString(R.string.calculate))) {
                    setNumText(getResources().getQuantityString(R.plurals.number_of_files, progress.synced, progress.synced));
                }
                getPresenter().queryPhotoStatistics();
            }else if (isProgressBarIndeterminate()) {
                // With zero or negative synced only the calculate string is shown; otherwise the
                // calculating plural includes the count.
                if(progress.synced <= 0){
                    mNumText.setText(R.string.calculate);
                }else{
                    mNumText.setText(getResources().getQuantityString(R.plurals.calculating_number_of_files, progress.synced, progress.synced));
                }
            }else if((progress.state == 0
                    || progress.state == 1)
                    && !TextUtils.isEmpty(mNumText.getText())
                    && mNumText.getText().toString().contains(getResources().getString(R.string.calculate))){
                setNumText(getResources().getQuantityString(R.plurals.number_of_files, progress.synced, progress.synced));
            }
        }
    }

    public void enableCheckBox(boolean enable) {
        mCheckBox.setEnabled(enable);
    }

    public void setLastSyncTime(long lastSyncTime) {
        mSyncProgress.setLastSyncTime(lastSyncTime);
    }

    public boolean isProgressBarIndeterminate(){
        return mSyncProgress.isProgressBarIndeterminate();
    }
}
