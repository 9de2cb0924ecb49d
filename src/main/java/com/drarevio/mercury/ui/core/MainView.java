package com.drarevio.mercury.ui.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.flow.FlowPresenterView;
import com.drarevio.mercury.ui.view.NavigationDrawerContentView;
import com.drarevio.mercury.ui.view.NavigationDrawerContentView.DrawerItem;

import javax.inject.Inject;

import mortar.Blueprint;
import mortar.Mortar;

/**
 * Root view of MainActivity (activity_main_view). It holds the drawer and the toolbar, and shows
 * the current screen of the Main flow in its main_content child.
 */
public class MainView extends FlowPresenterView<Blueprint> {
    @Inject Main.Presenter mPresenter;

    private ViewGroup mContent;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor has no Mortar scope to inject from.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The screen container must be known before the presenter shows the first screen.
        mContent = (ViewGroup) findViewById(R.id.main_content);
        mPresenter.takeView(this);
        // The drawer's presenters take the Main flow, which the presenter has made by now.
        addDrawerItems((NavigationDrawerContentView)
                ((ViewStub) findViewById(R.id.main_drawer_stub)).inflate());
    }

    /**
     * The rows the drawer routes by name: the timeline, the albums (the row with the albums icon,
     * which opens into one row per linked service), the calendar and the search.
     */
    private void addDrawerItems(NavigationDrawerContentView drawer) {
        drawer.addDrawerItem(new DrawerItem(0, getResources().getString(R.string.timeline), 0));
        drawer.addDrawerItem(new DrawerItem(0, getResources().getString(R.string.albums),
                R.drawable.ic_drawer_albums));
        drawer.addDrawerItem(new DrawerItem(0, getResources().getString(R.string.calendar), 0));
        drawer.addDrawerItem(new DrawerItem(0, getResources().getString(R.string.search), 0));
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    @Override protected ViewGroup getContainer() {
        return mContent;
    }

    /**
     * Goes back one screen; false when the current screen is the first one.
     */
    public boolean onBackPressed() {
        return mPresenter.onBackSelected();
    }

    /**
     * Goes up to the current screen's parent; false when it has none.
     */
    public boolean onUpPressed() {
        return mPresenter.onUpSelected();
    }

    /**
     * With padding, the screens start one action bar height below the top, so a bar drawn over
     * them hides nothing; without it they start at the top.
     */
    public void setActionBarPadding(boolean enabled) {
        int top = 0;
        TypedValue value = new TypedValue();
        if (enabled && getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            top = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        mContent.setPadding(mContent.getPaddingLeft(), top, mContent.getPaddingRight(),
                mContent.getPaddingBottom());
    }
}
