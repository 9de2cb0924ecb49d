/*
 * Binds the drawer's header views and list, found in the inflated layout, to
 * NavigationDrawerContentView's fields through ButterKnife, and clears them again on reset.
 */
package com.drarevio.mercury.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;

public class NavigationDrawerContentView$$ViewInjector<T extends NavigationDrawerContentView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so the layout
    // must contain all five views; castView converts each one to the field's declared type.
    view = finder.findRequiredView(source, R.id.content_list, "field 'mDrawerItemList'");
    target.mDrawerItemList = finder.castView(view, R.id.content_list, "field 'mDrawerItemList'");
    // Framework ids are reused here: icon holds the profile picture, icon1 the cover, text1 the
    // name and text2 the email.
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mProfilePicture'");
    target.mProfilePicture = finder.castView(view, android.R.id.icon, "field 'mProfilePicture'");
    view = finder.findRequiredView(source, android.R.id.icon1, "field 'mProfileCover'");
    target.mProfileCover = finder.castView(view, android.R.id.icon1, "field 'mProfileCover'");
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mUserName'");
    target.mUserName = finder.castView(view, android.R.id.text1, "field 'mUserName'");
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mUserEmail'");
    target.mUserEmail = finder.castView(view, android.R.id.text2, "field 'mUserEmail'");
  }

  /**
   * Drops the view references so the target no longer holds them.
   */
  @Override public void reset(T target) {
    target.mDrawerItemList = null;
    target.mProfilePicture = null;
    target.mProfileCover = null;
    target.mUserName = null;
    target.mUserEmail = null;
  }
}
