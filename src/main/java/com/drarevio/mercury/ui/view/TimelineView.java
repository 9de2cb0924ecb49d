/*
 * Shows photos in a spannable grid with floating date labels, and switches to a full-screen pager
 * when an item is tapped. The constructor requests injection, and onFinishInflate binds the child
 * views, builds the label fade animations, registers with the presenter and wires up the grid. The
 * presenter feeds photos through addPhotos into the singleton adapter and, once the pager exists,
 * into the pager too. An item click locks the drawer, hides the toolbar and shows the pager;
 * onBackPressed reverses this and scrolls the grid to the photo last paged to if that photo is off
 * screen.
 */
package com.drarevio.mercury.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.rx.OneshotErrorlessObserver;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.screen.FullPhotoPresenter;
import com.drarevio.mercury.ui.screen.TimelineScreen;
import com.drarevio.mercury.util.DateTimes;
import com.drarevio.mercury.util.PicassoCompat;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Mortar;

import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.widget.DividerItemDecoration;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.schedulers.Schedulers;

public class TimelineView extends BetterViewAnimator
    implements View.OnAttachStateChangeListener, ItemClickSupport.OnItemClickListener {
  @MainScope @Inject NavigationDrawerOwner mNavigationDrawerOwner;
  @Inject TimelineScreen.Presenter mPresenter;
  @Inject ToolbarOwner mToolbarOwner;
  @Inject TimelinePhotoAdapter mAdapter;
  @Inject FullPhotoPresenter mFullPhotoPresenter;
  @InjectView(android.R.id.text1) TextView mTimeTop;
  @InjectView(android.R.id.text2) TextView mTimeBottom;
  @InjectView(android.R.id.list) TwoWayView mTimelineGrid;
  @InjectView(R.id.full_photo_stub) ViewStub mFullPhotoStub;
  /**
   * Null until the first item click inflates the stub, after which mFullPhotoStub becomes null, so
   * at any time just one of the two is set.
   */
  private FullPhotoView mFullPhotoView;

  /**
   * Kept so onViewDetachedFromWindow can remove a scroll that was posted but has not run yet.
   */
  private Runnable mScrollRunnable;
  /**
   * Both start at 0, so a label is only set once its edge position moves away from 0; a grid that
   * first scrolls while still showing position 0 at the top leaves the top label unset.
   */
  private int mFirstVisibleItem;
  private int mLastVisibleItem;

  /**
   * The pending delayed fade-out, which is cancelled as soon as scrolling resumes.
   */
  private Subscription mLastSubscription;

  public TimelineView(Context context) {
    this(context, null);
  }

  public TimelineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Skipped in layout edit mode, where the injected fields then stay null.
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Child views must be bound here, before the animators and listeners below reference mTimeTop,
    // mTimeBottom and the grid.
    ButterKnife.inject(this);

    mToolbarOwner.setConfig(new ToolbarOwner.Config(getResources().getString(R.string.timeline)));

    // The fade-in makes the labels visible when it starts so they can rise from alpha 0; the
    // fade-out sets them GONE only at its end, so they stay drawn while fading.
    final AnimatorSet timeMsgFadeIn = new AnimatorSet();
    timeMsgFadeIn.playTogether(
        ObjectAnimator.ofFloat(mTimeTop, "alpha", 0, 1),
        ObjectAnimator.ofFloat(mTimeBottom, "alpha", 0, 1));
    timeMsgFadeIn.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animation) {
        mTimeTop.setVisibility(VISIBLE);
        mTimeBottom.setVisibility(VISIBLE);
      }
    });
    timeMsgFadeIn.setInterpolator(new DecelerateInterpolator());
    timeMsgFadeIn.setDuration(400);

    final AnimatorSet timeMsgFadeOut = new AnimatorSet();
    timeMsgFadeOut.playTogether(
        ObjectAnimator.ofFloat(mTimeTop, "alpha", 1, 0),
        ObjectAnimator.ofFloat(mTimeBottom, "alpha", 1, 0));
    timeMsgFadeOut.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        mTimeTop.setVisibility(GONE);
        mTimeBottom.setVisibility(GONE);
      }
    });
    timeMsgFadeOut.setInterpolator(new AccelerateInterpolator());
    timeMsgFadeOut.setDuration(500);

    mPresenter.takeView(this);

    // Registered so that a posted scroll runnable can be removed when the grid leaves the window.
    mTimelineGrid.addOnAttachStateChangeListener(this);
    mTimelineGrid.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Show the dates of the first and last visible items while scrolling
        int firstPosition = mTimelineGrid.getFirstVisiblePosition();
        // Each label is reformatted only when its edge position changes, not on every scroll step.
        if (mFirstVisibleItem != firstPosition) {
          TimelinePhoto p = mAdapter.getItem(firstPosition);
          mTimeTop.setText(DateTimes.formatSimpleDate(p.datetime));
          mFirstVisibleItem = firstPosition;
        }

        int lastPosition = mTimelineGrid.getLastVisiblePosition();
        if (mLastVisibleItem != lastPosition) {
          TimelinePhoto p = mAdapter.getItem(lastPosition);
          mTimeBottom.setText(DateTimes.formatSimpleDate(p.datetime));
          mLastVisibleItem = lastPosition;
        }
      }

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The top label's visibility stands for both labels, because every animation changes the
        // two together.
        int visibility = mTimeTop.getVisibility();
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
          // Cancel any pending fade-out while scrolling
          if (mLastSubscription != null && !mLastSubscription.isUnsubscribed()) {
            mLastSubscription.unsubscribe();
            mLastSubscription = null;
          }

          // When the labels are visible and no fade-out is running, nothing starts and they simply
          // stay shown.
          if (visibility == GONE) {
            timeMsgFadeIn.start();
          } else if (timeMsgFadeOut.isRunning()) {
            // Cancelling an AnimatorSet also calls its end listener, which sets the labels GONE;
            // the fade-in's start listener then makes them visible again right away.
            timeMsgFadeOut.cancel();
            timeMsgFadeIn.start();
          }
        } else {
          if (visibility == VISIBLE) {
            // Once scrolling settles, a 500 ms timer on the io scheduler starts the fade-out on
            // the main thread, and bindView ties the timer to mTimeBottom.
            mLastSubscription = ViewObservable.bindView(mTimeBottom,
                Observable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneshotErrorlessObserver<Long>() {
                  @Override public void onNext(Long aLong) {
                    timeMsgFadeOut.start();
                  }
                });
          }
        }
      }
    });

    mTimelineGrid.setLongClickable(true);
    // A fixed size lets the grid skip measuring itself again when the adapter's contents change.
    mTimelineGrid.setHasFixedSize(true);
    DividerItemDecoration decoration = new DividerItemDecoration(
        getResources().getDrawable(R.drawable.gridview_divider));
    mTimelineGrid.addItemDecoration(decoration);
    mTimelineGrid.setAdapter(mAdapter);
    ItemClickSupport.addTo(mTimelineGrid).setOnItemClickListener(this);

    // These animations apply whenever setDisplayedChildId switches between the timeline, progress
    // and full photo children.
    setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
    setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // takeView is only called in onFinishInflate, so a view that is attached again after this is
    // no longer known to the presenter.
    mPresenter.dropView(this);
  }

  @Override
  public void onItemClick(RecyclerView parent, View child, int position, long id) {
    // The stub is inflated only on the first click, and the new pager receives every item loaded
    // so far; later batches reach it through addPhotos.
    if (mFullPhotoStub != null) {
      mFullPhotoView = (FullPhotoView) mFullPhotoStub.inflate();
      mFullPhotoView.addPhotos(mAdapter.mItems);
      mFullPhotoStub = null;
    }

    // onBackPressed undoes each of the following steps.
    mFullPhotoView.setPagerCurrentItem(position);
    mFullPhotoPresenter.registerBackPressListener();
    setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    showToolbar(false);
    setDisplayedChildId(R.id.full_photo_view);
  }

  public void addPhotos(List<TimelinePhoto> photos) {
    // Before the first click the pager does not exist, and it gets these photos from the adapter
    // when it is inflated instead.
    mAdapter.addAll(photos);
    if (mFullPhotoView != null) {
      mFullPhotoView.addPhotos(photos);
    }
  }

  /**
   * Callback for back button press. Only return true
   * if we really handled the back.
   */
  public boolean onBackPressed() {
    boolean handled = true;
    // Returns false for any child other than the full photo view, leaving the back press to the
    // caller.
    if (getDisplayedChildId() == R.id.full_photo_view) {
      FullPhotoView fullPhotoView = (FullPhotoView) getCurrentView();
      int curPagerPos = fullPhotoView.getPagerCurrentPosition();

      // The grid scrolls only when the photo last shown in the pager lies outside the visible
      // range, for example pager at 40 while positions 10 to 25 are showing.
      if (!isItemVisibleInTimeline(curPagerPos)) {
        // The scroll is posted, so it runs after the switch back to the timeline below.
        scrollToPosition(curPagerPos);
      }

      mFullPhotoPresenter.unregisterBackPressListener();
      setDisplayedChildId(R.id.timeline);
      showToolbar(true);
      setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    } else {
      handled = false;
    }

    return handled;
  }

  public void showQueryTimelinePhotoErrorDialog() {
    new AlertDialog.Builder(getContext(), R.style.AppAlertDialogTheme)
        .setTitle(R.string.query_error_title)
        .setMessage(R.string.query_error_msg)
        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // The adapter and the pager, if created, are cleared before the new query so the
            // reloaded photos are not appended after the old ones.
            setDisplayedChildId(android.R.id.progress);
            mAdapter.clear();
            if (mFullPhotoView != null) mFullPhotoView.clearPhotos();
            mPresenter.queryTimelinePhotosAndSetupData();
          }
        }).setNegativeButton(android.R.string.cancel, null).show();
  }

  public TwoWayView getTimelineGridView() {
    return mTimelineGrid;
  }

  public boolean isItemVisibleInTimeline(int position) {
    // Both ends are inclusive and come from the grid's current layout.
    return position >= mTimelineGrid.getFirstVisiblePosition()
        && position <= mTimelineGrid.getLastVisiblePosition();
  }

  public void setDrawerLockMode(int lockMode) {
    // Only the drawer at the start edge is locked or unlocked.
    mNavigationDrawerOwner.setDrawerLockMode(lockMode, Gravity.START);
  }

  public void showToolbar(boolean show) {
    if (show) {
      mToolbarOwner.animateShowToolbar(200);
    } else {
      mToolbarOwner.animateHideToolbar(200);
    }
  }

  public TimelinePhotoAdapter getAdapter() {
    return mAdapter;
  }

  public void scrollToPosition(final int position) {
    // Each call replaces the stored runnable, so only the latest posted scroll can be removed on
    // detach; an earlier one still runs.
    mScrollRunnable = new Runnable() {
      @Override public void run() {
        mTimelineGrid.smoothScrollToPosition(position);
      }
    };
    mTimelineGrid.post(mScrollRunnable);
  }

  @Override public void onViewAttachedToWindow(View v) {
  }

  @Override public void onViewDetachedFromWindow(View v) {
    mTimelineGrid.removeCallbacks(mScrollRunnable);
  }

  static class SimpleViewHolder extends RecyclerView.ViewHolder {
    @InjectView(android.R.id.icon)
    ImageView img;

    public SimpleViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);
    }
  }

  public static class TimelinePhoto extends Photo {
    /**
     * The number of rows and columns this photo covers in the grid; its image is also requested at
     * span times the cell size.
     */
    final int span;

    public TimelinePhoto(int span, String dockey, long datetime) {
      super(dockey, datetime);
      this.span = span;
    }
  }

  @Singleton
  public static class TimelinePhotoAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Besides the methods below, TimelineView reads this list directly when it first inflates the
     * pager.
     */
    private final List<TimelinePhoto> mItems = Lists.newArrayList();
    private final int mItemSize;

    @Inject public TimelinePhotoAdapter(LayoutInflater inflater) {
      mLayoutInflater = inflater;
      Configuration config = inflater.getContext().getResources().getConfiguration();
      // Integer math. At 360 dp and 480 dpi: 360 * 480 / 160 = 1080, then 1080 / 4 = 270 px. The
      // multiplication comes first, so densities such as 240 dpi keep their fractional factor.
      mItemSize = config.smallestScreenWidthDp * config.densityDpi / 160 / 4;
    }

    @Override public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return new SimpleViewHolder(mLayoutInflater
          .inflate(R.layout.timeline_item, viewGroup, false));
    }

    @Override public void onBindViewHolder(SimpleViewHolder simpleViewHolder, int position) {
      TimelinePhoto item = getItem(position);
      // A null entry returns early, so the recycled holder keeps its previous image and span.
      if (item == null) return;

      View itemView = simpleViewHolder.itemView;
      SpannableGridLayoutManager.LayoutParams lp =
          (SpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();
      // Layout params are written back only when the span differs, which avoids a layout request
      // for recycled views that already have that span.
      if (lp.rowSpan != item.span || lp.colSpan != item.span) {
        lp.rowSpan = item.span;
        lp.colSpan = item.span;
        itemView.setLayoutParams(lp);
      }

      // Requests a square image of cell size times span, for example 270 px times 2 gives 540 px;
      // RGB_565 uses two bytes per pixel where ARGB_8888 uses four.
      PicassoCompat.load(
          itemView.getContext(),
          item.dockey, 2,
          mItemSize * item.span,
          mItemSize * item.span, true)
          .placeholder(R.color.app_gray)
          .config(Bitmap.Config.RGB_565)
          .into(simpleViewHolder.img);
    }

    @Override public int getItemCount() {
      // Every access to mItems inside this class synchronizes on the list itself, while change
      // notifications are sent after the lock is released.
      synchronized (mItems) {
        return mItems.size();

      }
    }

    public void addAll(List<TimelinePhoto> items) {
      // A null or empty batch returns before any change notification is sent.
      if (items == null || items.isEmpty()) return;

      // The size is read before adding, so the inserted range starts there; for example, 30
      // existing items plus 12 new ones notifies positions 30 to 41.
      int oldSize = getItemCount();
      synchronized (mItems) {
        mItems.addAll(items);
      }
      notifyItemRangeInserted(oldSize, items.size());
    }

    public TimelinePhoto getItem(int position) {
      synchronized (mItems) {
        // A position outside the list throws, as ArrayList.get does.
        return mItems.get(position);
      }
    }

    public void clear() {
      synchronized (mItems) {
        mItems.clear();
      }

      // A full change notification is sent because every position has been removed.
      notifyDataSetChanged();
    }
  }
}
