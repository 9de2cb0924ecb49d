/*
 * Abstract link-list row for an account that can be the signed-in primary account, adding a logout
 * menu button to SecondaryLinkItemView. mIsPrimaryAccount picks the layout: setLinked, setError
 * and resetView use primary-specific setters when it is true and the superclass otherwise. Tapping
 * the menu builds one logout popup on first use and reuses it; choosing its item opens a
 * confirmation dialog whose OK button calls LinkContentPresenter.logout. Subclasses supply getType
 * and getPresenter.
 */
package com.drarevio.mercury.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.misc.LogoutItemAdapter;
import com.drarevio.mercury.ui.screen.LinkContentPresenter;
import com.drarevio.mercury.util.BDILogs;
import com.htc.lib1.cc.widget.PopupBubbleWindow;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

import mortar.Mortar;

public abstract class PrimaryLinkItemView extends SecondaryLinkItemView {
  @Inject LinkContentPresenter mLinkContentPresenter;
  @Inject ActivityOwner mActivityOwner;
  @Inject BDILogs mLogger;
  @InjectView(android.R.id.button1) ImageButton mLogoutMenu;
  /**
   * Built on the first menu click that finds an activity, reused afterwards, and dismissed if
   * still showing when the view detaches.
   */
  public PopupBubbleWindow mLogoutPopupWindow;
  /**
   * Set only by setToPrimaryAccount in this class and never cleared here, so once true the row
   * keeps using the primary layouts.
   */
  public boolean mIsPrimaryAccount;

  public PrimaryLinkItemView(Context context) {
    this(context, null);
  }

  public PrimaryLinkItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PrimaryLinkItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @OnClick(android.R.id.button1) public void onMenuClick() {
    mLogger.event("ui", "click", BDILogs.Label.menu(getType().name()));
    // The owner's activity is cast to LinkActivity; when the owner holds none, the click only logs
    // the event.
    LinkActivity activity = (LinkActivity) mActivityOwner.getActivity();
    if (activity != null) {
      if (mLogoutPopupWindow == null) {
        mLogoutPopupWindow = initLogoutPopupWindow();
      }

      // initLogoutPopupWindow returns null when no activity is available, so the field may still
      // be null here and is retried on the next click.
      if (mLogoutPopupWindow != null) {
        mLogoutPopupWindow.showAsDropDown(mLogoutMenu);
      }
    }
  }

  @Override protected void onDetachedFromWindow() {
    // The popup is closed before the superclass detach so it does not stay on screen after its
    // anchor button is gone.
    if (mLogoutPopupWindow != null && mLogoutPopupWindow.isShowing()) {
      mLogoutPopupWindow.dismiss();
    }
    super.onDetachedFromWindow();
  }

  @Override public void setLinked(final boolean isSelected, final User user) {
    // A primary account is always shown through setToPrimaryAccount.
    if (mIsPrimaryAccount) {
      setToPrimaryAccount(user);
    } else {
      super.setLinked(isSelected, user);
    }
  }

  public void setToPrimaryAccount(User user) {
    mIsProgressing = false;
    getPresenter().setUser(user);
    // The user must have linked auth data for getType(); externalId is read from it without a null
    // check.
    mExternalId = user.getLinkedAuthData(getType()).externalId;
    mIsPrimaryAccount = true;
    // The primary linked layout shows the count text and logout menu, while the expired and error
    // layouts show the expired icon instead of the count.
    mViewState = LinkItem.LinkItemState.LINK;
    mItemProgress.setVisibility(GONE);
    mExpiredIcon.setVisibility(GONE);
    mCheckBox.setVisibility(GONE);
    mCutView.setVisibility(VISIBLE);
    mNumText.setVisibility(VISIBLE);
    mSyncProgress.setLinkState(mViewState);
    mLogoutMenu.setVisibility(VISIBLE);
  }

  public void setPrimaryExpired(User user) {
    mIsProgressing = false;
    getPresenter().setUser(user);
    mItemProgress.setVisibility(GONE);
    mCheckBox.setVisibility(GONE);
    mCutView.setVisibility(VISIBLE);
    mExpiredIcon.setVisibility(VISIBLE);
    mNumText.setVisibility(View.GONE);
    mLogoutMenu.setVisibility(VISIBLE);
    // mIsPrimaryAccount is left untouched, so resetView rebuilds this expired layout only for a
    // row already marked primary.
    mViewState = LinkItem.LinkItemState.EXPIRED;
    mSyncProgress.setLinkState(mViewState);
  }

  @Override public void setError() {
    // A primary row in error keeps its logout menu visible, unlike the superclass error layout
    // this branch replaces.
    if (mIsPrimaryAccount) {
      mIsProgressing = false;
      mViewState = LinkItem.LinkItemState.ERROR;
      mCheckBox.setVisibility(View.GONE);
      mItemProgress.setVisibility(View.GONE);
      mNumText.setVisibility(View.GONE);
      mCutView.setVisibility(View.VISIBLE);
      mExpiredIcon.setVisibility(View.VISIBLE);
      mLogoutMenu.setVisibility(View.VISIBLE);
      mSyncProgress.setLinkState(mViewState);
    } else {
      super.setError();
    }
  }

  @Override public void resetView() {
    mIsProgressing = false;
    if (mIsPrimaryAccount) {
      // Only EXPIRED is kept for a primary row: a row in ERROR goes to the else branch and is
      // rebuilt by setToPrimaryAccount, which sets the state to LINK.
      if (mViewState == LinkItem.LinkItemState.EXPIRED) {
        setPrimaryExpired(getCurrentUser());
      } else {
        setToPrimaryAccount(getCurrentUser());
      }
    } else {
      // A state matching none of the four branches leaves the view as it is, apart from
      // mIsProgressing having been cleared.
      if (mViewState == LinkItem.LinkItemState.LINK) {
        setLinked(true, getCurrentUser());
      } else if (mViewState == LinkItem.LinkItemState.UNLINK) {
        setLinked(false, getCurrentUser());
      } else if (mViewState == LinkItem.LinkItemState.ERROR) {
        setError();
      } else if (mViewState == LinkItem.LinkItemState.EXPIRED) {
        setExpired(getCurrentUser());
      }
    }
  }

  @Override public void setProgressing() {
    super.setProgressing();
    // The menu reappears only when setToPrimaryAccount, setPrimaryExpired or the primary branch of
    // setError runs.
    mLogoutMenu.setVisibility(View.GONE);
  }

  public boolean isPrimaryAccount() {
    return mIsPrimaryAccount;
  }

  private PopupBubbleWindow initLogoutPopupWindow() {
    // Stays null when the owner has no activity, which makes onMenuClick skip showing the popup.
    PopupBubbleWindow popupWindow = null;
    final Activity activity = mActivityOwner.getActivity();
    if (activity != null) {
      final Resources res = getResources();
      // Built with the activity as context so the list takes the activity's theme for the
      // htcDropDownListViewStyle attribute.
      ListView listView = new ListView(activity, null, R.attr.htcDropDownListViewStyle);
      listView.setAdapter(new LogoutItemAdapter(activity));
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
          mLogger.event("ui", "click", BDILogs.Label.item("logout", getType().name()));
          // Looked up again at click time instead of reusing the outer activity, so the dialog
          // goes to the current activity or is skipped if there is none.
          final Activity activity = mActivityOwner.getActivity();
          if (activity != null) {
            if (mLogoutPopupWindow != null) {
              // Every list position leads to the same confirmation, since position is never read.
              mLogoutPopupWindow.dismiss();
            }
            new AlertDialogBuilderWrapper(activity, true)
                .setTitle(R.string.sign_out_account)
                .setMessage(Phrase.from(res, R.string.link_popup_message_logout)
                    .put("app", res.getString(R.string.one_gallery))
                    .format())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialogInterface, int i) {
                    mLogger.event("ui", "click", BDILogs.Label.button("confirm_logout", getType().name()));
                    // Logout runs only on OK; Cancel has a null listener and just closes the
                    // dialog.
                    mLinkContentPresenter.logout();
                    dialogInterface.dismiss();
                  }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
          }
        }
      });

      popupWindow = new PopupBubbleWindow(activity);
      // Width and height come from dimension resources, rounded to whole pixels by
      // getDimensionPixelSize.
      popupWindow.setWidth(res.getDimensionPixelSize(R.dimen.link_popup_window_width));
      popupWindow.setHeight(res.getDimensionPixelSize(R.dimen.link_popup_window_height));
      popupWindow.setContentView(listView);
      popupWindow.setFocusable(true);
      popupWindow.setOutsideTouchable(true);
      popupWindow.setClipToScreenEnabled(true);
      popupWindow.setExpandDirection(2);
      popupWindow.setTriangleBackgroundDrawable(getResources().getDrawable(
          R.drawable.common_popupmenu_arrow));
      popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_popupmenu));
    }
    return popupWindow;
  }
}
