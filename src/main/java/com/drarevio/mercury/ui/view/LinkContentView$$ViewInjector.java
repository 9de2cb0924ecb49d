/*
 * Binds LinkContentView's list and optional profile frame from its inflated hierarchy and routes
 * list row clicks to the view's onItemClick; reset clears both references.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.misc.TranslucentFrameLayout;

public class LinkContentView$$ViewInjector<T extends LinkContentView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if android.R.id.list is missing, it fails with the given field
    // and method description.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, android.R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked row view and its position are forwarded; the parent and the row id
          // are dropped.
          target.onItemClick(p1, p2);
        }
      });
    // This is an optional lookup: when profile_main is absent the field ends up null, and
    // LinkContentView checks for that before using it.
    view = finder.findOptionalView(source, R.id.profile_main, null);
    target.mTranslucentFrameLayout = finder.castView(view, R.id.profile_main, "field 'mTranslucentFrameLayout'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mTranslucentFrameLayout = null;
  }
}
