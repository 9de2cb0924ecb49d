/*
 * Binds AboutView's list and its optional translucent layout by resource id, and routes list item
 * clicks to onAboutItemClicked. inject must run after the view's children exist, and reset clears
 * both fields again.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.misc.TranslucentFrameLayout;

/** Injector for com.drarevio.mercury.ui.view.AboutView */
public class AboutView$$ViewInjector<T extends AboutView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookup: ButterKnife fails here if the layout has no android.R.id.list, with a
        // description that names both the field and the handler.
        view = (View) finder.findRequiredView(source, android.R.id.list, "field 'mListView' and method 'onAboutItemClicked'");
        target.mListView = (ListView) finder.castView(view, android.R.id.list, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // Only the clicked position is forwarded; the adapter view, row view and
                        // row id are dropped.
                        target.onAboutItemClicked(p2);
                    }
                });
        // Optional lookup, so a layout without about_main can leave the field null, which
        // onFinishInflate checks.
        view = (View) finder.findOptionalView(source, R.id.about_main, null);
        target.mTranslucentFrameLayout = (TranslucentFrameLayout) finder.castView(view, R.id.about_main, "field 'mTranslucentFrameLayout'");
    }

    @Override public void reset(T target) {
        target.mListView = null;
        target.mTranslucentFrameLayout = null;
    }
}
