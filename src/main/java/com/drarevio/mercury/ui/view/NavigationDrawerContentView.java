/*
 * Shows the navigation drawer: a profile header above a RecyclerView of menu rows, with an album
 * row that expands in place into one row per linked account. The constructor injects the
 * presenters, the adapter and UserManager through Mortar, then inflates the layout.
 * onFinishInflate binds the views, registers with the presenter and wires up the list, its
 * animator and click handling. addDrawerItem, clearDrawerItem and the profile methods are the
 * public entry points for filling the list and the header. A click either toggles the album rows
 * through invokeAlbumAnimation, or maps the row's label to a screen change and closes the drawer.
 */
package com.drarevio.mercury.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;
import com.drarevio.mercury.ui.misc.RecyclerViewOnItemClickListener;
import com.drarevio.mercury.ui.screen.NavigationDrawerContentScreen;
import com.drarevio.mercury.ui.screen.NavigationDrawerScreen;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

import mortar.Mortar;

import timber.log.Timber;

public class NavigationDrawerContentView extends FrameLayout implements RecyclerViewOnItemClickListener {
    @Inject NavigationDrawerContentScreen.Presenter mPresenter;
    @Inject NavigationDrawerScreen.Presenter mNavigationDrawer;
    @Inject DrawerItemAdapter mDrawerItemAdapter;
    @Inject UserManager mUserManager;
    @InjectView(R.id.content_list) RecyclerView mDrawerItemList;
    @InjectView(android.R.id.icon) ImageView mProfilePicture;
    @InjectView(android.R.id.icon1) ImageView mProfileCover;
    @InjectView(android.R.id.text1) TextView mUserName;
    @InjectView(android.R.id.text2) TextView mUserEmail;
    /**
     * True while the album sub-rows are shown; it is flipped at the end of each album animation
     * and reset to false whenever a list add animation finishes.
     */
    private boolean mIsAlbumExpanded;
    /**
     * Set for the length of an album animation so that further clicks are ignored until it ends.
     */
    private boolean mIsAlbumAnimating;
    /**
     * Set on detach so that animation callbacks stop touching the row views.
     */
    private boolean mIsViewDetached;
    /**
     * Label of the last row navigated to; it is null until the first click, so any first click on
     * a labelled row navigates.
     */
    private String mCurrentItem;

    public NavigationDrawerContentView(Context context) {
        this(context, null);
    }

    public NavigationDrawerContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationDrawerContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Injection is skipped in the layout editor's preview; inflation still runs so the preview
        // can render.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
        initNavigationDrawerContentView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding comes first so that mDrawerItemList and the profile views are set before
        // anything below uses them.
        ButterKnife.inject(this);
        // Paired with dropView in onDetachedFromWindow.
        mPresenter.takeView(this);
        mDrawerItemList.setHasFixedSize(true);
        mDrawerItemList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mDrawerItemList.setItemAnimator(new FadeInLeftAnimator() {
            @Override
            public void onAddFinished(RecyclerView.ViewHolder item) {
                super.onAddFinished(item);
                // Any finished add animation, such as one started by addWithAnimation, marks the
                // album as collapsed.
                mIsAlbumExpanded = false;
            }
        });
        // 300 ms, matching the profile fades and the album height animation.
        mDrawerItemList.getItemAnimator().setAddDuration(300);
        mDrawerItemAdapter.setOnItemClickListener(this);
        mDrawerItemList.setAdapter(mDrawerItemAdapter);
        // Profile text and picture start invisible until fadeInProfile runs.
        resetProfileAlpha();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsViewDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsViewDetached = true;
        // Detaching releases the presenter's hold on this view.
        mPresenter.dropView(this);
    }

    private void initNavigationDrawerContentView() {
        final LayoutInflater li = LayoutInflater.from(getContext());
        // attachToRoot is true, which puts the drawer layout's views inside this FrameLayout.
        li.inflate(R.layout.navigation_drawer, this, true);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        RecyclerView.ItemAnimator animator = mDrawerItemList.getItemAnimator();
        // Clicks are dropped while the album toggles or any row animation runs, so the list is
        // never changed mid-animation.
        if (!mIsAlbumAnimating && animator != null && !animator.isRunning()) {
            // The album row is recognised by its icon resource, not its label; sub-rows have icon
            // 0 and never match.
            if (adapter instanceof DrawerItemAdapter
                    && ((DrawerItemAdapter) adapter).getItem(position).iconResId == R.drawable.ic_drawer_albums)
            {
                invokeAlbumAnimation((DrawerItemAdapter) adapter, view, position);
            } else {
                Resources res = getResources();
                DrawerItem item = mDrawerItemAdapter.getItem(position);
                // Clicking the row already shown only closes the drawer. mCurrentItem is updated
                // before matching, so a label that matches no branch still becomes current.
                if (item != null && !TextUtils.equals(mCurrentItem, item.displayName)) {
                    mCurrentItem = item.displayName;
                    // Rows are routed by their localized label, with each branch comparing against
                    // a string resource. The album sub-rows added in invokeAlbumAnimation use the
                    // same service strings, so clicking one opens that service's album screen.
                    if (TextUtils.equals(mCurrentItem, res.getString(R.string.search))) {
                        mPresenter.replaceToSearchScreen();
                    } else if (TextUtils.equals(mCurrentItem, res.getString(R.string.calendar))) {
                        mPresenter.replaceToCalendarScreen();
                    } else if (TextUtils.equals(mCurrentItem, res.getString(R.string.service_dropbox))) {
                        mPresenter.replaceToAlbumScreen(ExternalType.DROPBOX);
                    } else if (TextUtils.equals(mCurrentItem, res.getString(R.string.service_facebook))) {
                        mPresenter.replaceToAlbumScreen(ExternalType.FACEBOOK);
                    } else if (TextUtils.equals(mCurrentItem, res.getString(R.string.service_flickr))) {
                        mPresenter.replaceToAlbumScreen(ExternalType.FLICKR);
                    } else if (TextUtils.equals(mCurrentItem, res.getString(R.string.service_gdrive))) {
                        mPresenter.replaceToAlbumScreen(ExternalType.GDRIVE);
                    } else if (TextUtils.equals(mCurrentItem, res.getString(R.string.service_instagram))) {
                        mPresenter.replaceToAlbumScreen(ExternalType.INSTAGRAM);
                    } else if (TextUtils.equals(mCurrentItem, res.getString(R.string.service_picasa))) {
                        mPresenter.replaceToAlbumScreen(ExternalType.PICASA);
                    } else if (TextUtils.equals(item.displayName, res.getString(R.string.timeline))) {
                        mPresenter.replaceToTimelineScreen();
                    }
                    // Once done, then close it
                    mNavigationDrawer.closeDrawer(Gravity.START);
                } else {
                    mNavigationDrawer.closeDrawer(Gravity.START);
                }
            }
        }
    }

    public void addDrawerItem(DrawerItem item) {
        // Appends the row at the end and notifies an insert, so the row fades in from the left.
        mDrawerItemAdapter.addWithAnimation(item);
    }

    public void clearDrawerItem() {
        mDrawerItemAdapter.clear();
    }

    public void fadeInProfile() {
        // Three independent 300 ms fades from 0 to 1 start together; the cover image is not faded.
        final ValueAnimator fadeInName = ObjectAnimator.ofFloat(mUserName, ALPHA, 0.0f, 1.0f);
        fadeInName.setInterpolator(new DecelerateInterpolator());
        fadeInName.setDuration(300).start();
        final ValueAnimator fadeInEmail = ObjectAnimator.ofFloat(mUserEmail, ALPHA, 0.0f, 1.0f);
        fadeInEmail.setInterpolator(new DecelerateInterpolator());
        fadeInEmail.setDuration(300).start();
        final ValueAnimator fadeInPic = ObjectAnimator.ofFloat(mProfilePicture, ALPHA, 0.0f, 1.0f);
        fadeInPic.setInterpolator(new DecelerateInterpolator());
        fadeInPic.setDuration(300).start();
    }

    public void resetProfileAlpha() {
        // Counterpart of fadeInProfile; the cover image stays visible.
        ViewCompat.setAlpha(mUserName, 0.0f);
        ViewCompat.setAlpha(mUserEmail, 0.0f);
        ViewCompat.setAlpha(mProfilePicture, 0.0f);
    }

    public void setUserProfileText(String name, String email) {
        mUserName.setText(name);
        mUserEmail.setText(email);
    }

    /**
     * Picasso loads both images asynchronously. Each is resized to dimension resources and
     * center-cropped, with a plain color shown until it arrives.
     */
    public void loadUserProfilePicture(String profilePic, String profileCover) {
        Picasso.with(getContext())
                .load(profilePic)
                .resizeDimen(R.dimen.drawer_item_profile_icon_size, R.dimen.drawer_item_profile_icon_size)
                .placeholder(android.R.color.black)
                .centerCrop()
                .into(mProfilePicture);
        Picasso.with(getContext())
                .load(profileCover)
                .resizeDimen(R.dimen.drawer_width, R.dimen.drawer_profile_frame_height)
                .placeholder(R.color.app_gray)
                .centerCrop()
                .into(mProfileCover);
    }

    /**
     * Toggles the album sub-rows below the row at position. The clicked row's height is animated
     * between one row and authSize + 1 rows. When collapsing, the sub-rows are removed as the
     * animation starts; when expanding, they are inserted only once it ends. In both cases the row
     * then snaps back to one row height.
     */
    private void invokeAlbumAnimation(final DrawerItemAdapter adapter, final View view, final int position) {
        mIsAlbumAnimating = true;
        List<AuthData> authDataList = null;
        // Any failure reading the cached profile is only logged, and is treated like having no
        // linked accounts.
        try {
            authDataList = mUserManager.getCachedUserProfile().linkedAuthData;
        } catch (Exception e) {
            Timber.w("Fail to query auth list when invokeAlbumAnimation");
        }
        if (authDataList == null || authDataList.isEmpty()) {
            // Clears the busy flag; otherwise every later click would be ignored.
            mIsAlbumAnimating = false;
            return;
        }

        final List<AuthData> finalAuthList = authDataList;
        final int authSize = authDataList.size();
        final int height = getResources().getDimensionPixelSize(R.dimen.drawer_item_size);
        // Example with 2 linked accounts and a row height of 48 px: expanding animates from 48 to
        // 144, and collapsing animates from 144 to 48.
        ValueAnimator animator = ValueAnimator.ofInt(mIsAlbumExpanded ? (authSize + 1) * height : height,
                mIsAlbumExpanded ? height : (authSize + 1) * height);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @SuppressWarnings("NewApi")
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Layout changes stop once the view is detached.
                if (!mIsViewDetached && view != null) {
                    view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    view.requestLayout();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!mIsViewDetached && view != null && mIsAlbumExpanded) {
                    // Removing at position + 1 each time works because the list shifts up after
                    // each removal. This relies on the sub-rows sitting directly after the album
                    // row, where the expand step put them.
                    for (int i = 0; i < authSize; i++) {
                        adapter.removeWithoutNotify(position + 1);
                    }

                    // One full refresh follows the batch, since the WithoutNotify calls report
                    // nothing themselves.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!mIsViewDetached && view != null) {
                    if (!mIsAlbumExpanded) {
                        Resources resources = getResources();

                        // Inserts one sub-row per account, in the profile's order, directly after
                        // the album row. viewType 1 selects the album row layout, and icon 0 keeps
                        // these rows from matching the album check in onItemClick.
                        for (int i = 0; i < authSize; i++) {
                            int stringRes = 0;

                            switch (finalAuthList.get(i).type) {
                                case DROPBOX:
                                    stringRes = R.string.service_dropbox;
                                    break;
                                case FACEBOOK:
                                    stringRes = R.string.service_facebook;
                                    break;
                                case FLICKR:
                                    stringRes = R.string.service_flickr;
                                    break;
                                case GDRIVE:
                                    stringRes = R.string.service_gdrive;
                                    break;
                                case INSTAGRAM:
                                    stringRes = R.string.service_instagram;
                                    break;
                                case PICASA:
                                    stringRes = R.string.service_picasa;
                                    break;
                            }

                            adapter.addWithoutNotify(position + i + 1,
                                    new DrawerItem(1, resources.getString(stringRes), 0));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // The row returns to one row height either way; after an expand, the new
                    // sub-rows take the space the animation opened.
                    view.getLayoutParams().height = height;
                    view.requestLayout();
                    mIsAlbumAnimating = false;
                    // Flipped last, so both the start and end callbacks above see the state from
                    // before this toggle.
                    mIsAlbumExpanded = !mIsAlbumExpanded;
                }
            }
        });

        animator.start();
    }

    /**
     * One immutable row; viewType picks its layout in DrawerItemAdapter.
     */
    public static class DrawerItem {
        public final String displayName;
        public final int    iconResId;

        public final int viewType;

        /**
         *  viewType 0: Normal drawer item
         *  viewType 1: Album sub-drawer item
         */
        public DrawerItem(int viewType, String displayName, int iconResId) {
            this.viewType = viewType;
            this.displayName = displayName;
            this.iconResId = iconResId;
        }
    }

    /**
     * mItemIcon is marked optional, so it can be null; onBindViewHolder leaves it alone for
     * viewType 1 rows.
     */
    static class ViewHolder extends ClickableRecyclerAdapter.ClickableViewHolder {
        @InjectView(android.R.id.icon) @Optional ImageView mItemIcon;
        @InjectView(android.R.id.text1) TextView mItemText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Row list for the drawer. Every access to mItems synchronizes on the list, and RecyclerView
     * notifications are sent after the lock is released. The WithoutNotify methods leave notifying
     * to the caller, who must call notifyDataSetChanged after a batch, as invokeAlbumAnimation
     * does.
     */
    public static class DrawerItemAdapter extends ClickableRecyclerAdapter<ViewHolder> {
        private final LayoutInflater mInflater;

        private final List<DrawerItem> mItems;

        @Inject public DrawerItemAdapter(LayoutInflater layoutInflater) {
            super(null);
            mInflater = layoutInflater;
            mItems = Lists.newArrayList();
        }

        public void addWithAnimation(final DrawerItem item) {
            synchronized (mItems) {
                mItems.add(item);
            }
            // size - 1 is the index of the appended row; with 3 rows before the add, it is 3.
            notifyItemInserted(mItems.size() - 1);
        }

        public void addWithoutNotify(final int pos, final DrawerItem item) {
            synchronized (mItems) {
                mItems.add(pos, item);
            }
        }

        public void removeWithoutNotify(final int pos) {
            synchronized (mItems) {
                // Throws if pos is out of range, as ArrayList.remove does.
                mItems.remove(pos);
            }
        }

        public void clear() {
            synchronized (mItems) {
                mItems.clear();
            }
            notifyDataSetChanged();
        }

        public DrawerItem getItem(int pos) {
            synchronized (mItems) {
                return mItems.get(pos);
            }
        }

        @Override
        public ViewHolder onCreateClickableViewHolder(ViewGroup parent, int viewType) {
            // 0 selects the normal row layout; any other type, in practice 1, selects the album
            // sub-row layout.
            if (viewType == 0) {
                return new ViewHolder(mInflater.inflate(R.layout.drawer_item, parent, false));
            } else {
                return new ViewHolder(mInflater.inflate(R.layout.drawer_item_album, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final DrawerItem item = getItem(position);
            // Sub-rows only set their label; normal rows also show their icon.
            if (getItemViewType(position) == 1) {
                holder.mItemText.setText(item.displayName);
            } else {
                holder.mItemIcon.setImageResource(item.iconResId);
                holder.mItemText.setText(item.displayName);
            }
        }

        @Override
        public int getItemCount() {
            synchronized (mItems) {
                return mItems.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            synchronized (mItems) {
                // Reads the row's own viewType, which drives onCreateClickableViewHolder.
                return mItems.get(position).viewType;
            }
        }
    }
}
