/*
 * Shows a list of folders as checkable rows, where checked means shown and unchecked means hidden,
 * and collects each toggle into a show list and a hide list of folder ids. Mortar fills the
 * presenter, adapter and toolbar owner in the constructor. onFinishInflate then binds views,
 * configures the list, and registers with the presenter through takeView, which
 * onDetachedFromWindow undoes with dropView. The confirm button hands both id lists to the
 * presenter. Dialogs handle an empty result and a failed folder query.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;
import com.drarevio.mercury.ui.misc.RecyclerViewOnItemClickListener;
import com.drarevio.mercury.ui.screen.AlbumSelectScreen;
import com.google.common.collect.Lists;
import com.htc.lib1.cc.widget.HtcListItemSeparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

public class AlbumSelectView extends BetterViewAnimator implements RecyclerViewOnItemClickListener {

    @InjectView(android.R.id.text1) HtcListItemSeparator mTitleText;
    @InjectView(android.R.id.list) RecyclerView mFolderListView;

    @Inject AlbumSelectScreen.Presenter mPresenter;
    @Inject FolderAdapter mAdapter;
    @Inject ToolbarOwner mToolbarOwner;

    /**
     * An id sits in at most one of these lists, because onItemClick removes it from the other list
     * before adding it. A list records the last direction chosen, not a net change: a shown folder
     * toggled twice ends up in mShowList.
     */
    private final ArrayList<String> mShowList = Lists.newArrayList();
    private final ArrayList<String> mHideList = Lists.newArrayList();

    /**
     * isHidden is the only mutable field; toggleItem flips it in place. folderId is the value that
     * goes into the show and hide lists.
     */
    public static class FolderItem {
        public final String folderId;
        public final String displayName;
        public boolean isHidden;
        public FolderItem(String folderId, String displayName, boolean hidden) {
            this.folderId = folderId;
            this.displayName = displayName;
            this.isHidden = hidden;
        }
    }

    static class ViewHolder extends ClickableRecyclerAdapter.ClickableViewHolder {
        @InjectView(android.R.id.text1) CheckedTextView mDisplayText;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class FolderAdapter extends ClickableRecyclerAdapter<ViewHolder> {
        /**
         * Every access inside the adapter locks on mItems itself. getItem returns the stored
         * FolderItem, not a copy, so callers see later toggles.
         */
        private final List<FolderItem> mItems = Lists.newArrayList();
        private final LayoutInflater mInflater;

        @Inject
        public FolderAdapter(LayoutInflater inflater) {
            super(null);
            mInflater = inflater;
        }

        @Override
        public ViewHolder onCreateClickableViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            return new ViewHolder(mInflater.inflate(R.layout.album_select_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            FolderItem item = getItem(i);
            holder.mDisplayText.setText(item.displayName);
            // The check mark shows the inverse of isHidden.
            holder.mDisplayText.setChecked(!item.isHidden);
        }

        @Override
        public int getItemCount() {
            synchronized (mItems) {
                return mItems.size();
            }
        }

        public FolderItem getItem(int i) {
            synchronized (mItems) {
                return mItems.get(i);
            }
        }

        public void addAll(Collection<FolderItem> items) {
            if (items == null || items.isEmpty()) {
                return;
            }

            // The old size marks where the new range starts. For example, with 3 items, adding 2
            // notifies an insert at position 3 with a count of 2. A null or empty input returns
            // before any change or notification.
            int oldSize = getItemCount();
            synchronized (mItems) {
                mItems.addAll(items);
            }
            notifyItemRangeInserted(oldSize, items.size());
        }

        public void clear() {
            synchronized (mItems) {
                mItems.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Flips the hidden flag of row i and asks the list to rebind that row. An index outside
         * the list throws from List.get.
         */
        public void toggleItem(int i) {
            synchronized (mItems) {
                boolean isHidden = mItems.get(i).isHidden;
                mItems.get(i).isHidden = !isHidden;
            }
            notifyItemChanged(i);
        }
    }

    public AlbumSelectView(Context context) {
        this(context, null);
    }

    public AlbumSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection is skipped inside the layout editor, which has no Mortar scope.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @OnClick(android.R.id.button2) void onCancel() {
        mPresenter.goBack();
    }

    /**
     * Passes the live lists, hide list first, not copies.
     */
    @OnClick(android.R.id.button1) void onShowHideAlbum() {
        mPresenter.showHideByFolderList(mHideList, mShowList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starting each attachment with empty lists keeps toggles from an earlier attachment out
        // of the next confirm.
        mShowList.clear();
        mHideList.clear();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must run before the view fields below are used, since it is what fills them.
        ButterKnife.inject(this);
        mToolbarOwner.setConfig(new ToolbarOwner.Config(
                getResources().getString(R.string.show_hide_album)));
        mPresenter.takeView(this);

        mFolderListView.setHasFixedSize(true);
        mFolderListView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mFolderListView.setItemAnimator(new DefaultItemAnimator());
        mFolderListView.setAdapter(mAdapter);
        // Routes row taps to onItemClick below.
        mAdapter.setOnItemClickListener(this);

        // set a pair of different animation
        setInAnimation(AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_out));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with takeView in onFinishInflate.
        mPresenter.dropView(this);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View itemView, final int position) {
        ((FolderAdapter) adapter).toggleItem(position);
        FolderItem item = ((FolderAdapter) adapter).getItem(position);
        if (item.isHidden == false) {
            mHideList.remove(item.folderId);
            mShowList.add(item.folderId);
        } else {
            mShowList.remove(item.folderId);
            mHideList.add(item.folderId);
        }
    }

    public FolderAdapter getAdapter() {
        return mAdapter;
    }

    public void setTitle(String title) {
        mTitleText.setText(0, title);
    }
    /**
     * The dialog cannot be cancelled, so OK, which navigates back, is the only way out.
     */
    public void showEmptyFolderListDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppAlertDialogTheme)
                .setMessage(R.string.no_albums_available)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPresenter.goBack();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Offers a retry that first switches to the progress child and empties the adapter, so rows
     * from the new query are not appended to the old ones. Cancel only dismisses the dialog.
     */
    public void showQueryFolderErrorDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppAlertDialogTheme)
                .setTitle(R.string.query_error_title)
                .setMessage(R.string.query_error_msg)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setDisplayedChildId(android.R.id.progress);
                        mAdapter.clear();
                        mPresenter.queryFolderList();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
