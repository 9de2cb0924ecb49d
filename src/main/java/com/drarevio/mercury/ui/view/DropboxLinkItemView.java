/*
 * A list row for linking or unlinking a cloud storage account of type DROPBOX. It extends the
 * secondary link row with its own presenter and a version check on the installed client. A
 * checkbox tap or a row tap is logged and then passed to the presenter according to mViewState,
 * but only when no operation is in progress and the check finds no outdated client. When the check
 * finds one, it shows an update dialog and the action is skipped. The presenter holds the row from
 * onFinishInflate until onDetachedFromWindow.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.CheckBox;

import butterknife.OnClick;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.screen.BaseLinkItemPresenter;
import com.drarevio.mercury.ui.screen.DropboxLinkPresenter;
import com.drarevio.mercury.util.Applications;
import com.drarevio.mercury.util.BDILogs;
import com.htc.lib1.cc.widget.HtcCheckBox;

import javax.inject.Inject;

import mortar.Mortar;

public class DropboxLinkItemView extends SecondaryLinkItemView {
  @Inject DropboxLinkPresenter mPresenter;
  @Inject PackageManager mPackageManager;
  @Inject ActivityOwner mActivityOwner;
  @Inject BDILogs mLogger;

  public DropboxLinkItemView(Context context) {
    this(context, null);
  }

  public DropboxLinkItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DropboxLinkItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mPresenter.takeView(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mPresenter.dropView(this);
  }


  @Override
  @OnClick(android.R.id.checkbox)
  public void onCheckBoxClick() {
    // HtcCheckBox is handled on its own branch with its own cast, separate from the CheckBox cast.
    // The checkbox is toggled visually before any checks, so it flips even when the action below
    // is skipped.
    if (mCheckBox instanceof HtcCheckBox) {
      ((HtcCheckBox)mCheckBox).setChecked(!((HtcCheckBox)mCheckBox).isChecked());
    } else {
      ((CheckBox) mCheckBox).setChecked(!((CheckBox) mCheckBox).isChecked());
    }
    // dropboxUpdateNeeded runs only when nothing is in progress, and it may show the update dialog
    // as a side effect.
    if (!mIsProgressing && !dropboxUpdateNeeded()) {
      mLogger.event("ui", "click", BDILogs.Label.checkbox(
          getType().name(), mViewState.name()));
      // A failed or expired link and the unlinked state all start linking. A linked account asks
      // for confirmation before unlinking.
      switch (mViewState) {
        case EXPIRED:
        case ERROR:
          getPresenter().linkAccount();
          break;
        case LINK:
          getPresenter().unlinkWithAlertDialog();
          break;
        case UNLINK:
          getPresenter().linkAccount();
          break;
        default:
          break;
      }
    }
  }

  /**
   * A row tap only ever starts linking, from EXPIRED, ERROR or UNLINK. For LINK it does nothing,
   * so unlinking is reachable only through the checkbox.
   */
  @Override public void invokeClick() {
    if (!mIsProgressing && !dropboxUpdateNeeded()) {
      mLogger.event("ui", "click", BDILogs.Label.item(
          getType().name(), mViewState.name()));
      switch (mViewState) {
        case EXPIRED:
        case ERROR:
        case UNLINK:
          mPresenter.linkAccount();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public BaseLinkItemPresenter getPresenter() {
    return mPresenter;
  }

  @Override
  public ExternalType getType() {
    return ExternalType.DROPBOX;
  }

  /**
   * Returns true only when the package is installed, its version code is in the range from 0 up to
   * but not including 230600, and an activity is present to show the dialog. For example, 230599
   * shows the dialog and returns true, while 230600 or any negative code returns false.
   */
  private boolean dropboxUpdateNeeded() {
    final String DROPBOX_BETA_MIN_APP_VERSION = "com.dropbox.android";
    final int DROPBOX_BETA_MIN_APP_VERSION_CODE = 230600;

    boolean updateNeeded = false;

    if (Applications.isInstalled(mPackageManager, DROPBOX_BETA_MIN_APP_VERSION)) {
      int versionCode = Applications.getVersionCode(mPackageManager, DROPBOX_BETA_MIN_APP_VERSION);
      // A negative version code is treated as "no update needed", so the click goes through.
      if (versionCode < DROPBOX_BETA_MIN_APP_VERSION_CODE && versionCode >= 0) {
        // The owner's current activity must be a LinkActivity, or this cast throws. With no
        // activity the method returns false even for an old version.
        final LinkActivity activity = (LinkActivity) mActivityOwner.getActivity();
        if (activity != null) {
          new AlertDialogBuilderWrapper(activity, true)
              .setTitle(R.string.update_need)
              .setMessage(R.string.update_dropbox)
              .setPositiveButton(android.R.string.ok,
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                      activity.startActivity(new Intent(Intent.ACTION_VIEW)
                          .setData(Uri.parse("http://play.google.com/store/apps/details?id="
                              + DROPBOX_BETA_MIN_APP_VERSION)));
                      dialogInterface.dismiss();
                    }
                  })
              .setNegativeButton(android.R.string.cancel, null).show();
          // This is set only after the dialog has been shown, so true always means the user has
          // been prompted.
          updateNeeded = true;
        }
      }
    }
    return updateNeeded;
  }

  /**
   * Shows the same update prompt without checking the version. It does nothing when the owner has
   * no activity.
   */
  public void showDropboxUpdateDialog() {
    final String DROPBOX_BETA_MIN_APP_VERSION = "com.dropbox.android";
    final LinkActivity activity = (LinkActivity) mActivityOwner.getActivity();
    if (activity != null) {
      new AlertDialogBuilderWrapper(activity, true)
          .setTitle(R.string.update_need)
          .setMessage(R.string.update_dropbox)
          .setPositiveButton(android.R.string.ok,
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  activity.startActivity(new Intent(Intent.ACTION_VIEW)
                      .setData(Uri.parse("http://play.google.com/store/apps/details?id="
                          + DROPBOX_BETA_MIN_APP_VERSION)));
                  dialogInterface.dismiss();
                }
              })
          .setNegativeButton(android.R.string.cancel, null).show();
    }
  }
}
