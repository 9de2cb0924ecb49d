/*
 * Shows photos in a four-column grid. Tapping a cell animates a separate image view from the
 * cell's position and size to full screen, then reveals a pager of the same photos; back reverses
 * the motion. evaluateThumbnailToFullScreenParams writes the start pose (translation, scale, clip)
 * into shared fields. The spring listener interpolates between that pose and the full-screen pose
 * as the spring moves between 0 and 1. The pose must be computed before the spring's end value
 * changes, because the computation reads the old end value to choose which pose to apply first.
 */
package com.drarevio.mercury.ui.misc;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.ui.screen.FullPhotoPresenter;
import com.drarevio.mercury.ui.view.FullPhotoView;
import com.drarevio.mercury.util.PicassoCompat;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

public class SimplePhotoGridView extends FrameLayout
    implements ViewPager.OnPageChangeListener, OnBackPressedOwner.OnBackPressedListener,
    RecyclerViewOnItemClickListener {
  @Inject PhotoGridAdapter mPhotoGridAdapter;
  @InjectView(android.R.id.list) RecyclerView mPhotoGrid;
  @InjectView(R.id.mask) View mMask;
  @InjectView(R.id.full_photo_stub) ViewStub mFullPhotoStub;
  @InjectView(android.R.id.icon) ClippableImageView mAnimImg;

  @Inject @MainScope OnBackPressedOwner mOnBackPressedOwner;
  @Inject ToolbarOwner mToolbarOwner;
  @Inject FullPhotoPresenter mFullPhotoPresenter;

  /**
   * Display width and height minus the status bar; the animated image is sized against these.
   */
  private final int mFullscreenW;
  private final int mFullscreenH;
  /**
   * The area left once the toolbar height is also subtracted; it sets the grid height and the
   * centre that translations are measured from.
   */
  private final int mScreenW;
  private final int mScreenH;

  private final GridLayoutManager mGridLayoutManager;
  /**
   * Value 0 means the photo sits on its grid cell, 1 means it fills the screen.
   */
  private Spring mSpring;
  private View mCurrentView;
  private FullPhotoView mFullPhotoView;
  /**
   * Pose of the animated image at spring value 0, recomputed on every open and close.
   */
  private float mCurrentTransX;
  private float mCurrentTransY;
  private float mCurrentScale;
  private float mCurrentClip;
  private ObjectAnimator mMaskInAnim;
  private ObjectAnimator mMaskOutAnim;

  public SimplePhotoGridView(Context context) {
    this(context, null);
  }

  public SimplePhotoGridView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SimplePhotoGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (!isInEditMode()) {
      // Injection must happen before mToolbarOwner is read below.
      Mortar.inject(context, this);
    }

    LayoutInflater.from(getContext()).inflate(R.layout.simple_photo_grid_view, this, true);

    int[] fullScreenDimens = initFullScreenDimens(context);
    mFullscreenW = fullScreenDimens[0];
    mFullscreenH = fullScreenDimens[1];

    mScreenW = mFullscreenW;
    mScreenH = mFullscreenH - mToolbarOwner.getToolbarHeight();

    mGridLayoutManager = new GridLayoutManager(getContext(), 4);

    initSpring();
  }

  private int[] initFullScreenDimens(Context context) {
    Resources res = context.getResources();
    int statusHeightRes = res.getIdentifier("status_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the platform has no such dimension, so the app's own value is
    // used instead.
    if (statusHeightRes == 0) {
      statusHeightRes = R.dimen.status_bar_height;
    }
    int statusBarHeight = res.getDimensionPixelSize(statusHeightRes);

    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return new int[] {metrics.widthPixels, metrics.heightPixels - statusBarHeight};
  }

  private void initSpring() {
    SpringSystem springSystem = SpringSystem.create();
    mSpring = springSystem.createSpring();

    final SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(80, 9);
    mSpring.setSpringConfig(springConfig);

    mSpring.addListener(
        new SimpleSpringListener() {
          @Override public void onSpringUpdate(Spring spring) {
            super.onSpringUpdate(spring);
            double value = spring.getCurrentValue();

            // Each property moves linearly from its start value at spring 0 to its full-screen
            // value at 1; for example, a start translation of -405 becomes -202.5 at value 0.5.
            float transX = (float)
                SpringUtil.mapValueFromRangeToRange(value, 0, 1, mCurrentTransX, 0);
            float transY = (float)
                SpringUtil.mapValueFromRangeToRange(value, 0, 1, mCurrentTransY, 0);
            float scale = (float)
                SpringUtil.mapValueFromRangeToRange(value, 0, 1, mCurrentScale, 1);
            float clip = (float)
                SpringUtil.mapValueFromRangeToRange(value, 0, 1, mCurrentClip, 0);

            mAnimImg.setTranslationX(transX);
            mAnimImg.setTranslationY(transY);
            mAnimImg.setScaleX(scale);
            mAnimImg.setScaleY(scale);
            mAnimImg.setImageClip(clip);
          }

          @Override public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);

            // Before the first tap neither view is set, so there is nothing to swap.
            if (mCurrentView == null || mFullPhotoView == null) {
              return;
            }
            double value = spring.getCurrentValue();
            // At 0 the real cell shows again and the mask hides; at 1 the pager replaces the
            // moving copy. Both tests rely on the value equalling the end value exactly at rest.
            if (value == 0d) {
              mAnimImg.setVisibility(View.INVISIBLE);
              mCurrentView.setVisibility(View.VISIBLE);
              mMask.setVisibility(View.GONE);
            } else if (value == 1d) {
              mAnimImg.setVisibility(View.INVISIBLE);
              mFullPhotoView.setVisibility(View.VISIBLE);
            }
          }
        }
    );
  }

  /** Binds views, sets up the grid and the mask animations. */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.inject(this);

    mPhotoGrid.setAdapter(mPhotoGridAdapter);
    mPhotoGrid.setLayoutManager(mGridLayoutManager);

    int spaceDim = getResources().getDimensionPixelSize(R.dimen.p11);
    mPhotoGrid.addItemDecoration(new SpacesItemDecoration(spaceDim));

    ViewGroup.LayoutParams params = mPhotoGrid.getLayoutParams();
    params.height = mScreenH;
    mPhotoGrid.setLayoutParams(params);

    mPhotoGridAdapter.setOnItemClickListener(this);

    mMaskInAnim = ObjectAnimator.ofFloat(mMask, "alpha", 0, 1).setDuration(150);
    mMaskOutAnim = ObjectAnimator.ofFloat(mMask, "alpha", 1, 0).setDuration(150);
  }

  /** Animate to full photo. */
  @Override public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
    // Registering here lets onBackPressed close the full photo; it unregisters itself when it
    // does.
    mOnBackPressedOwner.register(this);
    mCurrentView = view;

    // This runs while the spring's end value is still 0, so the copy is placed exactly over the
    // tapped cell before the spring starts.
    evaluateThumbnailToFullScreenParams(view);
    mToolbarOwner.animateHideToolbar(150);

    // The stub is inflated on the first tap only; nulling it makes later taps reuse
    // mFullPhotoView, which stays invisible until the spring rests at 1.
    if (mFullPhotoStub != null) {
      mFullPhotoView = (FullPhotoView) mFullPhotoStub.inflate();
      mFullPhotoView.addPhotos(mPhotoGridAdapter.getItems());
      mFullPhotoView.setVisibility(View.INVISIBLE);
      mFullPhotoView.setOnPageChangeListener(this);
      mFullPhotoStub = null;
    }
    mFullPhotoView.setPagerCurrentItem(position);
    mFullPhotoPresenter.registerBackPressListener();

    mSpring.setEndValue(1);

    mMask.setVisibility(View.VISIBLE);
    mMaskInAnim.start();
  }

  /** Animate back to thumbnail grid. */
  @Override public boolean onBackPressed() {
    // Closes only when the pager is shown and the grid is idle; otherwise it returns false to
    // report that the press was not handled.
    if (mFullPhotoView.getVisibility() == View.VISIBLE &&
        mPhotoGrid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
      mOnBackPressedOwner.unregister(this);
      // The pager may have moved to another photo, so the cell is looked up by the pager's
      // position. If that cell is not laid out, the previous cell and pose are kept.
      View view = mGridLayoutManager.findViewByPosition(mFullPhotoView.getPagerCurrentPosition());
      if (view != null) {
        mCurrentView = view;
        view.setVisibility(View.INVISIBLE);
        // The end value is still 1 here, so the copy gets the full-screen pose, and the spring
        // then carries it back to the cell.
        evaluateThumbnailToFullScreenParams(view);
      }
      mFullPhotoView.setVisibility(View.GONE);

      mSpring.setEndValue(0);

      mToolbarOwner.animateShowToolbar(150);

      mMaskOutAnim.start();
      return true;
    }
    return false;
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) { }

  /** Keeps the grid scrolled to the photo shown in the pager. */
  @Override public void onPageSelected(int position) {
    mGridLayoutManager.scrollToPosition(position);
  }

  @Override public void onPageScrollStateChanged(int state) { }

  private void evaluateThumbnailToFullScreenParams(View view) {
    float viewW = view.getWidth();
    float viewH = view.getHeight();
    // The tapped view must itself be an ImageView holding a drawable; its intrinsic size gives the
    // image's aspect ratio.
    Drawable drawable = ((ImageView) view).getDrawable();
    int drawableW = drawable.getIntrinsicWidth();
    int drawableH = drawable.getIntrinsicHeight();
    mAnimImg.setImageDrawable(drawable);

    float initPositionX = view.getX() + viewW / 2;
    float initPositionY = view.getY() + viewH / 2;

    // Offset from the centre of the grid area to the centre of the cell. Example: a 270-pixel cell
    // at x 0 on a 1080-wide screen has centre 135, so the translation is 135 - 540 = -405.
    mCurrentTransX = initPositionX - mScreenW / 2;
    mCurrentTransY = initPositionY - mScreenH /2;

    float scaledWidth;
    float scaledHeight;
    // The drawable is scaled to cover the cell, and the clip is the fraction that falls outside.
    // Example: 400 by 300 into a 270 cell scales to 360 by 270, giving a clip of 90 / 360 = 0.25.
    if (drawableW > drawableH) {
      float extraScale = viewH / drawableH;
      scaledWidth = drawableW * extraScale;
      scaledHeight = viewH;
      mCurrentClip = (scaledWidth - viewW) / scaledWidth;
    } else {
      float extraScale = viewW / drawableW;
      scaledWidth = viewW;
      scaledHeight = drawableH * extraScale;
      mCurrentClip = (scaledHeight - viewH) / scaledHeight;
    }

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAnimImg.getLayoutParams();
    // If the screen is relatively taller than the scaled image, the copy fills the screen width;
    // otherwise it fills the height. Example: 360 by 270 against 1080 by 1845 takes this branch,
    // giving scale 1/3 and a 1080 by 810 image.
    if (((float) mFullscreenH / mFullscreenW) > (scaledHeight / scaledWidth)) {
      mCurrentScale = scaledWidth / mFullscreenW;
      params.width = mFullscreenW;
      params.height = (int) (scaledHeight / mCurrentScale);
    } else {
      // The divisor depends on direction: the full-screen height when opening, and the smaller
      // area under the toolbar when closing.
      mCurrentScale = mSpring.getEndValue() == 0 ? scaledHeight / mFullscreenH
          : scaledHeight / mScreenH;
      params.width = (int) (scaledWidth / mCurrentScale);
      params.height = mFullscreenH;
    }
    mAnimImg.setLayoutParams(params);

    // Opening starts the copy at the cell pose and closing starts it at the full-screen pose; the
    // spring then moves it to the other pose.
    mAnimImg.setTranslationX(mSpring.getEndValue() == 0 ? mCurrentTransX : 0);
    mAnimImg.setTranslationY(mSpring.getEndValue() == 0 ? mCurrentTransY : 0);
    mAnimImg.setScaleX(mSpring.getEndValue() == 0 ? mCurrentScale : 1);
    mAnimImg.setScaleY(mSpring.getEndValue() == 0 ? mCurrentScale : 1);
    mAnimImg.setImageClip(mSpring.getEndValue() == 0 ? mCurrentClip : 0);
    mAnimImg.setVisibility(View.VISIBLE);
  }

  public void clear() {
    mPhotoGridAdapter.clear();
  }

  public void addAll(List<Photo> photos) {
    addAll(photos, false);
  }

  public void addAll(List<Photo> photos, boolean shouldDedup) {
    mPhotoGridAdapter.addAll(photos, shouldDedup);
    // Once the pager exists, it is refilled from the adapter's list so its pages keep matching
    // grid positions.
    if (mFullPhotoView != null) {
      mFullPhotoView.clearPhotos();
      mFullPhotoView.addPhotos(mPhotoGridAdapter.getItems());
    }
  }

  public static class PhotoGridAdapter extends ClickableRecyclerAdapter<PhotoViewHolder> {
    private final List<Photo> mPhotos;
    private final LayoutInflater mInflater;
    /**
     * Side of one square cell: a quarter of the display width, for example 270 pixels on a
     * 1080-wide display.
     */
    private final int mGridSideLength;

    @Inject public PhotoGridAdapter(LayoutInflater inflater, WindowManager windowManager) {
      super(null);
      mInflater = inflater;
      mPhotos = Lists.newArrayList();

      Point point = new Point();
      windowManager.getDefaultDisplay().getSize(point);
      mGridSideLength = point.x / 4;
    }

    public void clear() {
      synchronized (mPhotos) {
        mPhotos.clear();
      }
      notifyDataSetChanged();
    }

    public void addAll(List<Photo> items, boolean shouldDedup) {
      synchronized (mPhotos) {
        if (shouldDedup) {
          // contains uses Photo equality, and each kept item is added at once, so repeats within
          // items are dropped too.
          for (Photo item : items) {
            if (!mPhotos.contains(item)) {
              mPhotos.add(item);
            }
          }
        } else {
          mPhotos.addAll(items);
        }
      }
      notifyDataSetChanged();
    }

    public Photo getItem(int position) {
      synchronized (mPhotos) {
        return mPhotos.get(position);
      }
    }

    public List<Photo> getItems() {
      // Returns the backing list itself, not a copy, so callers see later changes to it.
      synchronized (mPhotos) {
        return mPhotos;
      }
    }

    @Override public int getItemCount() {
      synchronized (mPhotos) {
        return mPhotos.size();
      }
    }

    @Override public PhotoViewHolder onCreateClickableViewHolder(ViewGroup parent, int viewType) {
      return new PhotoViewHolder(mInflater.inflate(R.layout.timeline_item, parent, false));
    }

    @Override public void onBindViewHolder(PhotoViewHolder holder, int position) {
      View itemView = holder.itemView;

      ViewGroup.LayoutParams params = itemView.getLayoutParams();
      params.width = mGridSideLength;
      params.height = mGridSideLength;
      itemView.setLayoutParams(params);

      Photo photo = getItem(position);
      // Loads the image at the cell size, with a gray placeholder and RGB_565, which stores no
      // alpha and uses two bytes per pixel.
      PicassoCompat.load(itemView.getContext(), photo.dockey, 2, mGridSideLength, mGridSideLength, true)
          .placeholder(R.color.app_gray)
          .config(Bitmap.Config.RGB_565)
          .into(holder.img);
    }
  }

  static class PhotoViewHolder extends ClickableRecyclerAdapter.ClickableViewHolder {
    @InjectView(android.R.id.icon) ImageView img;

    public PhotoViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);
    }
  }

  private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
      this.space = space;
    }

    @Override public void getItemOffsets(Rect outRect, View view,
        RecyclerView parent, RecyclerView.State state) {
      // Each cell gets space on every side except along the grid's outer edges, so neighbouring
      // cells end up twice the space apart.
      int position = parent.getChildAdapterPosition(view);
      int count = parent.getAdapter().getItemCount();
      outRect.left = space;
      outRect.top = space;
      outRect.right = space;
      outRect.bottom = space;

      if (position % 4 == 0) {
        outRect.left = 0;
      }

      if (position % 4 == 3) {
        outRect.right = 0;
      }

      if (position < 4) {
        outRect.top = 0;
      }

      // Start index of the last row. Example: with 10 items, (10 - 1) / 4 * 4 = 8, so positions 8
      // and 9 get no bottom space.
      if (position >= (count - 1) / 4 * 4) {
        outRect.bottom = 0;
      }
    }
  }
}
