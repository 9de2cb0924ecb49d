/*
 * Shows an album as a grid of folder tiles and photo tiles, and switches to a full-screen photo
 * pager when a photo is tapped. Mortar injects the view on construction, and onFinishInflate binds
 * the layout fields and registers the view with the presenter; dropView undoes that registration
 * on detach. AlbumItemAdapter keeps one flat item list and treats its first getFolderNum() items
 * as folders, and that count converts adapter positions to pager positions and back. Tapping a
 * folder empties the grid and asks the presenter for that folder's contents, while onBackPressed
 * either closes the pager or asks the presenter to go back a folder.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.document.photo.Album;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;
import com.drarevio.mercury.ui.misc.RecyclerViewOnItemClickListener;
import com.drarevio.mercury.ui.screen.AlbumScreen;
import com.drarevio.mercury.ui.screen.FullPhotoPresenter;
import com.drarevio.mercury.util.PicassoCompat;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

public class AlbumView extends BetterViewAnimator
        implements View.OnAttachStateChangeListener, RecyclerViewOnItemClickListener{

    @Inject @MainScope NavigationDrawerOwner mNavigationDrawerOwner;
    @Inject AlbumScreen.Presenter mPresenter;
    @Inject AlbumItemAdapter mAdapter;
    @Inject ToolbarOwner mToolbarOwner;
    @Inject ExternalType mAlbumType;
    @Inject FullPhotoPresenter mFullPhotoPresenter;

    @InjectView(android.R.id.list) RecyclerView mAlbumGridView;
    @InjectView(R.id.full_photo_stub) ViewStub mFullPhotoStub;
    /**
     * Stays null until the first photo tap inflates the stub, so addPhotos passes new photos to
     * the pager only once it exists.
     */
    private FullPhotoView mFullPhotoView;

    private GridLayoutManager mGridManager;
    /**
     * Holds the last scroll posted by scrollToPosition so that onViewDetachedFromWindow can cancel
     * it.
     */
    private Runnable mScrollRunnable;

    public AlbumView(Context context) {
        this(context, null);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection is skipped in edit mode, so the @Inject fields stay null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds mAlbumGridView and mFullPhotoStub, which every step below depends on.
        ButterKnife.inject(this);

        mToolbarOwner.setConfig(new ToolbarOwner.Config(
                getResources().getString(R.string.albums), R.menu.album_screen_menu,
                mPresenter));

        // Paired with dropView in onDetachedFromWindow.
        mPresenter.takeView(this);

        int numColumns = 4;

        mAlbumGridView.setHasFixedSize(true);
        mAlbumGridView.setItemAnimator(new DefaultItemAnimator());
        // Adds spacing of the p9 dimension, which SpacesItemDecoration splits so that tiles on the
        // grid's outer edges sit flush.
        mAlbumGridView.addItemDecoration(new SpacesItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.p9)));

        mGridManager = new GridLayoutManager(getContext(), numColumns);
        // Photos (view type 0) fill one of the four spans, while folders (1) and null entries (2)
        // take two spans, so those lie two per row.
        mGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == 0 ? 1 : 2;
            }
        });

        mAlbumGridView.setLayoutManager(mGridManager);
        mAlbumGridView.setAdapter(mAdapter);
        // Sends taps to onItemClick below.
        mAdapter.setOnItemClickListener(this);

        setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Ignores a tap whose position is no longer in the list, for example after clear has
        // emptied it.
        if (position < mAdapter.getItemCount()) {
            AlbumPhoto photo = mAdapter.getItem(position);
            if (photo != null) {
                // A non-empty folderId marks a folder. The progress child is shown, the grid and
                // folder count are emptied, the folder name is recorded and pushCurrentFolderId is
                // called, and only then is the new folder's contents queried.
                if (!TextUtils.isEmpty(photo.folderId)) {
                    setDisplayedChildId(android.R.id.progress);
                    mAdapter.clear();
                    mAdapter.setFolderNum(0);
                    mPresenter.setCurrentFolderName(photo.displayName);
                    mPresenter.pushCurrentFolderId();
                    mPresenter.queryAlbumContentsWithAction(photo.folderId);
                } else {
                    // Inflates the stub on the first photo tap only; setting it to null marks that
                    // mFullPhotoView now exists.
                    if (mFullPhotoStub != null) {
                        mFullPhotoView = (FullPhotoView) mFullPhotoStub.inflate();
                        mFullPhotoStub = null;
                    }

                    // The pager gets only the items after the folders, so its index is the adapter
                    // position minus getFolderNum(). For example, with 3 folders, tapping position
                    // 5 opens pager item 2.
                    mFullPhotoView.clearPhotos();
                    mFullPhotoView.addPhotos(mAdapter.mItems.subList(
                            mAdapter.getFolderNum(), mAdapter.mItems.size()));
                    mFullPhotoView.setPagerCurrentItem(position - mAdapter.getFolderNum());

                    // While the pager is shown, back presses go through the full-photo presenter,
                    // the drawer is locked closed and the toolbar is hidden.
                    mFullPhotoPresenter.registerBackPressListener();
                    mNavigationDrawerOwner.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

                    mToolbarOwner.animateHideToolbar(200);
                    setDisplayedChildId(R.id.full_photo_view);
                }
            }
        }
    }

    /**
     * Appends to the grid, and to the pager once it has been inflated, so the pager keeps matching
     * the adapter's tail.
     */
    public void addPhotos(List<AlbumPhoto> photos) {
        mAdapter.addAll(photos);
        if (mFullPhotoView != null) {
            mFullPhotoView.addPhotos(photos);
        }
    }

    /**
     * Returns true when the back press was used. From the pager, the pager index is mapped back to
     * an adapter position; for example, 3 folders and page 4 give position 7. The grid scrolls
     * there if that tile is off screen, then the list, toolbar and drawer are restored. Otherwise
     * the presenter decides the result.
     */
    public boolean onBackPressed() {
        final boolean handled;

        if (getDisplayedChildId() == R.id.full_photo_view) {
            // The cast holds because the displayed child id was just checked to be the full photo
            // view.
            FullPhotoView fullPhotoView = (FullPhotoView) getCurrentView();
            int albumPos = mAdapter.getFolderNum() + fullPhotoView.getPagerCurrentPosition();
            if (!isItemVisibleInAlbumView(albumPos)) {
                scrollToPosition(albumPos);
            }
            mFullPhotoPresenter.unregisterBackPressListener();
            setDisplayedChildId(android.R.id.list);

            mToolbarOwner.animateShowToolbar(200);
            mNavigationDrawerOwner.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);

            handled = true;
        } else {
            handled = mPresenter.backToPreviousFolder();
        }

        return handled;
    }

    /**
     * Inclusive check against the first and last visible positions. With nothing laid out, both
     * are RecyclerView.NO_POSITION (-1), so any non-negative position counts as not visible.
     */
    public boolean isItemVisibleInAlbumView(int position) {
        return position >= mGridManager.findFirstVisibleItemPosition()
                && position <= mGridManager.findLastVisibleItemPosition();
    }

    /**
     * Posts the scroll to run on a later pass of the UI thread instead of scrolling now, and keeps
     * the runnable so that a detach can cancel it.
     */
    public void scrollToPosition(final int position) {
        mScrollRunnable = new Runnable() {
            @Override public void run() {
                mAlbumGridView.scrollToPosition(position);
            }
        };

        mAlbumGridView.post(mScrollRunnable);
    }

    @Override public void onViewAttachedToWindow(View v) {
    }

    /**
     * Cancels the pending scroll from scrollToPosition when the observed view detaches.
     */
    @Override public void onViewDetachedFromWindow(View v) {
        mAlbumGridView.removeCallbacks(mScrollRunnable);
    }

    /**
     * Try again shows the progress child, empties the grid and queries from the root id for
     * mAlbumType, not from the folder that failed. Cancel only closes the dialog.
     */
    public void showQueryAlbumContentsErrorDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppAlertDialogTheme)
                .setTitle(R.string.query_error_title)
                .setMessage(R.string.query_error_msg)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setDisplayedChildId(android.R.id.progress);
                        mAdapter.clear();
                        mPresenter.queryAlbumContentsWithAction(
                                Album.getExternalRootId(mAlbumType));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public AlbumItemAdapter getAdapter() {
        return mAdapter;
    }

    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Half-spaces on inner edges add up to one full space between neighbours.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            final AlbumItemAdapter adapter = (AlbumItemAdapter) parent.getAdapter();
            int position = parent.getChildAdapterPosition(view);

            // Two-span tiles sit two per row, and parity uses the raw adapter position. An even
            // position gets a half-space on its right and an odd one on its left, plus a full
            // space below.
            if (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 2) {
                if (position % 2 == 0) {
                    outRect.right = space / 2;
                } else {
                    outRect.left = space / 2;
                }
                outRect.bottom = space;
            } else {
                outRect.left = space / 2;
                outRect.top = space / 2;
                outRect.right = space / 2;
                outRect.bottom = space / 2;

                // Shifts photo positions to count from the first photo. For example, with
                // folderNum 3, adapter position 4 becomes index 0, so one more item after the
                // folders is skipped as well.
                final int folderNum = adapter.mFolderNum;
                if (folderNum > 0) {
                    position = position - folderNum - 1;
                }

                // Column 0 loses its left half-space, column 3 its right one, and the first row
                // its top. For example, index 7 is in column 3.
                if (position % 4 == 0) {
                    outRect.left = 0;
                }

                if (position % 4 == 3) {
                    outRect.right = 0;
                }

                if (position < 4) {
                    outRect.top = 0;
                }

                // (count - 1) / 4 * 4 is the first index of the last row, computed from the full
                // item count. For example, 10 items give 8, so indexes 8 and up get no bottom
                // space.
                if (position >= ((adapter.getItemCount() - 1) / 4) * 4) {
                    outRect.bottom = 0;
                }
            }
        }

    }

    /**
     * Reads and writes of the item list lock the list itself. Each tile's height comes from a
     * quarter of the screen width, and folder tiles get a background colour chosen by the
     * ExternalType.
     */
    public static class AlbumItemAdapter extends
            ClickableRecyclerAdapter<ClickableRecyclerAdapter.ClickableViewHolder> {

        private final LayoutInflater mInflater;
        private final List<AlbumPhoto> mItems = Lists.newArrayList();
        private final int mItemHeight;
        private final int mAlbumColor;
        private int mFolderNum;

        @Inject public AlbumItemAdapter(LayoutInflater inflater, WindowManager windowManager,
                                        ExternalType type) {
            super(null);
            mInflater = inflater;

            Point screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);
            // Matches the four grid columns. For example, a screen 1080 pixels wide gives photo
            // tiles 270 tall, and two-span tiles 540 tall.
            mItemHeight = screenSize.x / 4;

            // The device colour stays for any type not listed below. A null type throws
            // NullPointerException at the switch.
            int colorRes = R.color.device_album_background;
            switch (type) {
                case DEVICE:
                    colorRes = R.color.device_album_background;
                    break;
                case GDRIVE:
                    colorRes = R.color.gdrive_album_background;
                    break;
                case DROPBOX:
                    colorRes = R.color.dropbox_album_background;
                    break;
                case FACEBOOK:
                    colorRes = R.color.facebook_album_background;
                    break;
                case INSTAGRAM:
                    colorRes = R.color.instagram_album_background;
                    break;
                case FLICKR:
                    colorRes = R.color.flickr_album_background;
                    break;
                case PICASA:
                    colorRes = R.color.picasa_album_background;
                    break;
            }
            mAlbumColor = inflater.getContext().getResources().getColor(colorRes);
        }

        @Override public ClickableRecyclerAdapter.ClickableViewHolder onCreateClickableViewHolder(
                ViewGroup parent, int viewType) {
            // Types 0 and 2 share the doc layout; every other type gets the folder layout.
            if (viewType == 0 || viewType == 2) {
                return new DocHolder(mInflater.inflate(R.layout.album_item_doc, parent, false));
            } else {
                return new FolderHolder(mInflater.inflate(R.layout.album_item_folder, parent, false));
            }
        }

        @Override public void onBindViewHolder(ClickableRecyclerAdapter.ClickableViewHolder holder,
                                               int position) {
            AlbumPhoto item = getItem(position);

            // Null entries are drawn as empty double-height tiles, and item is not read on this
            // path.
            if (getItemViewType(position) == 2) {
                holder.itemView.getLayoutParams().height = mItemHeight * 2;
                ((DocHolder) holder).img.setBackground(null);
            } else if (getItemViewType(position) == 0) {
                holder.itemView.getLayoutParams().height = mItemHeight;

                // Loads the image for dockey at tile size with a grey placeholder. RGB_565 drops
                // alpha and uses half the memory per pixel of ARGB_8888.
                PicassoCompat.load(holder.itemView.getContext(), item.dockey, 2,
                        mItemHeight, mItemHeight, true)
                        .placeholder(R.color.app_gray)
                        .config(Bitmap.Config.RGB_565)
                        .into(((DocHolder) holder).img);
            } else {
                holder.itemView.getLayoutParams().height = mItemHeight * 2;

                ((FolderHolder) holder).name.setText(item.displayName);
                ((FolderHolder) holder).frame.setBackgroundColor(mAlbumColor);
            }
        }

        @Override public int getItemCount() {
            synchronized (mItems) {
                return mItems.size();
            }
        }

        /**
         * A null item gives 2, a non-empty dockey gives 0, and anything else gives 1.
         */
        @Override public int getItemViewType(int position) {
            AlbumPhoto item = getItem(position);
            return item == null? 2 : !TextUtils.isEmpty(item.dockey) ? 0 : 1;
        }

        public AlbumPhoto getItem(int position) {
            synchronized (mItems) {
                // ArrayList.get throws IndexOutOfBoundsException for a position outside the list,
                // which is why onItemClick checks the count first.
                return mItems.get(position);
            }
        }

        /**
         * Null or empty input is ignored. Otherwise the old size is read before appending, so the
         * notification starts at the first new index; for example, 12 items plus 5 new ones notify
         * positions 12 to 16.
         */
        public void addAll(Collection<AlbumPhoto> items) {
            if (items != null && !items.isEmpty()) {
                int oldSize = getItemCount();
                synchronized (mItems) {
                    mItems.addAll(items);
                }
                notifyItemRangeInserted(oldSize, items.size());
            }
        }

        /**
         * Every item is removed, so the whole data set is reported as changed. mFolderNum is left
         * unchanged.
         */
        public void clear() {
            synchronized (mItems) {
                mItems.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Number of leading folder items. onItemClick, onBackPressed and the decoration use it to
         * shift positions.
         */
        public void setFolderNum(int num) {
            mFolderNum = num;
        }

        public int getFolderNum() {
            return mFolderNum;
        }
    }

    static class DocHolder extends ClickableRecyclerAdapter.ClickableViewHolder {

        @InjectView(android.R.id.icon) ImageView img;

        public DocHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    static class FolderHolder extends ClickableRecyclerAdapter.ClickableViewHolder {

        @InjectView(android.R.id.widget_frame) FrameLayout frame;
        @InjectView(android.R.id.text1) TextView name;
        @InjectView(android.R.id.text2) TextView num;

        public FolderHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Counts as a folder in onItemClick when folderId is non-empty; otherwise the docKey passed to
     * Photo names the image.
     */
    public static class AlbumPhoto extends Photo {
        public final String folderId;
        public final String displayName;

        public AlbumPhoto(String folderId, String docKey, String displayName, long datetime) {
            super(docKey, datetime);
            this.folderId = folderId;
            this.displayName = displayName;
        }
    }
}
