package com.drarevio.mercury.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.ui.OobeFinish;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.screen.LoginContentScreen;
import com.drarevio.mercury.ui.screen.LoginPresenter;
import com.drarevio.mercury.util.Activities;
import com.drarevio.mercury.util.BDILogs;
import com.htc.lib1.cc.app.HtcProgressDialog;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The sign-in screen: a Facebook and a Google button. Once signed in it plays the out-of-box
 * ending (the account's icon fades in over a "you're set" text), records that the out-of-box
 * experience is finished and moves on to the link screen.
 */
public class LoginContentView extends RelativeLayout {
    /** How long the icon takes to fade in at the end of the out-of-box experience. */
    private static final long OOBE_ANIMATION_MILLIS = 1000;

    @Inject LoginPresenter mPresenter;
    @Inject ActivityOwner mActivityOwner;
    @Inject BDILogs mLogger;
    @OobeFinish @Inject BooleanLocalSetting mOobeFinish;

    private ImageView mSettingIcon;
    private TextView mTitle;
    private TextView mDescription;
    private View mFacebookButton;
    private View mGoogleButton;

    private final HtcProgressDialog mProgressDialog;
    private Dialog mFailConnectDialog;
    private boolean mOobeStarted;

    public LoginContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection is skipped in the layout editor; the lines below read injected fields.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }

        Activity activity = mActivityOwner.getActivity();
        mProgressDialog = new HtcProgressDialog(activity != null ? activity : context);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        // Only the presenter closes it, when the sign-in ends one way or the other.
        mProgressDialog.setCancelable(false);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mSettingIcon = ButterKnife.findById(this, android.R.id.icon);
        mTitle = ButterKnife.findById(this, android.R.id.title);
        mDescription = ButterKnife.findById(this, android.R.id.summary);
        mFacebookButton = ButterKnife.findById(this, android.R.id.button1);
        mGoogleButton = ButterKnife.findById(this, android.R.id.button2);

        mTitle.setText(Phrase.from(getResources(), R.string.login_title)
                .put("app", getContext().getString(R.string.application_name))
                .format());
        mFacebookButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                mPresenter.connect(ExternalType.FACEBOOK);
            }
        });
        mGoogleButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                mPresenter.pickGoogleAccount();
            }
        });

        // Last: the presenter may start the out-of-box ending at once for a signed-in user.
        mPresenter.takeView(this);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLogger.screenStart(LoginContentScreen.class.getSimpleName());
    }

    @Override protected void onDetachedFromWindow() {
        if (mFailConnectDialog != null) mFailConnectDialog.dismiss();
        mProgressDialog.dismiss();
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
        mLogger.screenStop(LoginContentScreen.class.getSimpleName());
    }

    /** Google sign-in can't be used (no usable Google Play services). */
    public void disableGoogle() {
        mGoogleButton.setEnabled(false);
    }

    public void setFacebookButtonClickable(boolean clickable) {
        mFacebookButton.setClickable(clickable);
    }

    /** The icon of the account type signed in with, shown at the end of the out-of-box experience. */
    public void setSettingResource(int drawableRes) {
        mSettingIcon.setImageResource(drawableRes);
    }

    public void showProgressDialog() {
        Activity activity = mActivityOwner.getActivity();
        // No dialog over a missing or finishing activity.
        if (activity == null || activity.isFinishing()) return;

        mProgressDialog.show();
    }

    /** Hides the dialog but keeps it, to be shown again. */
    public void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    /** Closes the dialog for good, as when the activity saves its state. */
    public void dismissProgressDialog() {
        mProgressDialog.dismiss();
    }

    public void showFailConnectDialog() {
        hideProgressDialog();
        Activity activity = mActivityOwner.getActivity();
        if (activity == null || activity.isFinishing()) return;

        if (mFailConnectDialog != null) mFailConnectDialog.dismiss();
        mFailConnectDialog = new AlertDialogBuilderWrapper(activity, true)
                .setTitle(R.string.login_failed)
                .setMessage(R.string.login_failed_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Plays the end of the out-of-box experience for the signed-in {@code user}, then finishes it
     * and opens the link screen. It runs once per view.
     */
    public void triggerOObeAnimation(final User user) {
        if (mOobeStarted) return;
        mOobeStarted = true;

        hideProgressDialog();
        mFacebookButton.setVisibility(View.GONE);
        mGoogleButton.setVisibility(View.GONE);
        mTitle.setText(R.string.oobe_title);
        mDescription.setText(Phrase.from(getResources(), R.string.oobe_description)
                .put("app", getContext().getString(R.string.application_name))
                .format());
        mSettingIcon.setVisibility(View.VISIBLE);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mSettingIcon, "alpha", 0f, 1f)
                .setDuration(OOBE_ANIMATION_MILLIS);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                finishOobe(user);
            }
        });
        fadeIn.start();
    }

    /**
     * Records the finished out-of-box experience, so LoginActivity sends the user straight on next
     * time, and opens the link screen with the signed-in account type.
     */
    private void finishOobe(User user) {
        Activity activity = mActivityOwner.getActivity();
        if (activity == null || activity.isFinishing()) return;

        mOobeFinish.set(true);
        Intent intent = Activities.createLinkActivityIntent(activity);
        ExternalType loginType = user.getPrimaryType();
        if (loginType != null) {
            intent.putExtra("login_type", loginType.getIntValue());
        }
        activity.startActivity(intent);
        mActivityOwner.finishCurrentActivity();
    }
}
