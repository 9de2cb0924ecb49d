package com.drarevio.mercury.ui.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drarevio.mercury.R;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityOwner;

import mortar.ViewPresenter;

/**
 * Any presenter in the logged in portion of the app should inherit this
 * class which ensures that we have a user logged in
 */
public abstract class BaseLoggedInPresenter<T extends View> extends ViewPresenter<T> {
  private final UserManager mUserManager;
  private final ActivityOwner mActivityOwner;

  protected BaseLoggedInPresenter(ActivityOwner owner, UserManager userManager) {
    mActivityOwner = owner;
    mUserManager = userManager;
  }

  /**
   * onLoadSafely runs only with an attached view and a user who is logged in or whose session
   * expired. Otherwise a toast is shown and the activity finishes.
   */
  @Override protected void onLoad(Bundle savedInstanceState) {
    super.onLoad(savedInstanceState);
    View view = getView();
    if (view != null) {
      if (!mUserManager.isLoggedInOrSessionExpired()) {
        Toast.makeText(view.getContext(), view.getContext().getString(R.string.notlogin_message), Toast.LENGTH_LONG).show();
        mActivityOwner.finishCurrentActivity();
      } else {
        onLoadSafely(savedInstanceState);
      }
    }
  }

  protected abstract void onLoadSafely(Bundle savedInstanceState);
}
