/*
 * Full-screen photo pager that shows photos from an original adapter, plus a fading overlay with
 * date, time and download actions. It also shows an explore button that fades in and out over the
 * pager. Mortar injects the presenter, content resolver and both adapters in the constructor.
 * onFinishInflate then binds the child views, builds the fade animators, hands the view to the
 * presenter and installs the original adapter. The view is the pager's page-change listener: it
 * refreshes the overlay and explore button on each selection and forwards every event to an
 * optional external listener. Back presses first close a page's explore tab, then leave explore
 * mode by swapping the original adapter back in.
 */
package com.drarevio.mercury.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.ui.android.HackyViewPager;
import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.ui.screen.FullPhotoPresenter;
import com.drarevio.mercury.util.ApiLevels;
import com.drarevio.mercury.util.DateTimes;

import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

public class FullPhotoView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Pixel size of the explore button's circular background. It is read once in the constructor
     * and passed to createExploreBgCircle.
     */
    private final int mExploreBtnDiameter;

    @Inject ContentResolver mContentResolver;
    @Inject FullPhotoPresenter mPresenter;
    @Inject FullPhotoPagerAdapter mOriginalPagerAdapter;
    @Inject FullPhotoPagerAdapter mExplorePagerAdapter;

    @InjectView(R.id.pager) HackyViewPager mViewPager;
    @InjectView(android.R.id.button1) ImageButton mExploreOpenBtn;
    @InjectView(R.id.photo_action) RelativeLayout mPhotoActionView;
    @InjectView(R.id.btn_download) ImageButton mDownloadBtn;
    @InjectView(R.id.photo_date) TextView mPhotoDate;
    @InjectView(R.id.photo_time) TextView mPhotoTime;

    private Animator mBtnFadeInAnim;
    private Animator mBtnFadeOutAnim;
    private Animator mPhotoActionFadeInAnim;
    private Animator mPhotoActionFadeOutAnim;
    /**
     * Optional external listener. The pager always reports to this view, which passes each event
     * on only when this field is set.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Finds the current page by its tag. This relies on each page view being tagged with its
     * Integer position; if the page is not laid out yet, nothing happens.
     */
    @OnClick(android.R.id.button1) public void onExploreOpenClick(View v) {
        FullPhotoContentView contentView =
                (FullPhotoContentView) mViewPager.findViewWithTag(getPagerCurrentPosition());
        if (contentView != null) {
            contentView.openExploreTab();
        }
    }

    @OnClick(R.id.btn_download) public void onDownloadClick(View v) {
        Photo currItem = getPagerCurrentItem();
        // Device photos have no remote original to fetch. For other photos the provider's call
        // method is invoked with method name downloadImage and a bundle holding the Originals URI.
        // For example, dockey "k1" gives CONTENT_URI with "/k1" appended.
        if (currItem != null && Document.getExternalType(currItem.dockey) != ExternalType.DEVICE) {
            // Ask the provider to download the original image.
            Bundle bundle = new Bundle();
            bundle.putParcelable("uri", Uri.withAppendedPath(
                    PhotoPlatformContract.Originals.CONTENT_URI, currItem.dockey));
            mContentResolver.call(PhotoPlatformContract.AUTHORITY_URI, "downloadImage", null, bundle);
        }
    }

    @OnClick(R.id.btn_share) public void onShareClick(View v) { }

    @OnClick(R.id.btn_info) public void onInfoClick(View v) { }

    public FullPhotoView(Context context) {
        this(context, null);
    }

    public FullPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor no Mortar scope exists, so injection is skipped and the injected
        // fields stay null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }

        mExploreBtnDiameter = getResources().getDimensionPixelSize(R.dimen.explore_btn_diameter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views must be bound before the animators are built, because each animator targets one of
        // these views.
        ButterKnife.inject(this);

        mBtnFadeInAnim = ObjectAnimator.ofFloat(mExploreOpenBtn, "alpha", 0f, 1f)
                .setDuration(400);
        mBtnFadeInAnim.setInterpolator(new DecelerateInterpolator());
        // Visibility is switched to VISIBLE when the fade-in starts and to GONE when the fade-out
        // ends. This keeps getVisibility() as the visible/hidden state that the toggle and
        // visibility methods test.
        mBtnFadeInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mExploreOpenBtn.setVisibility(VISIBLE);
            }
        });

        mBtnFadeOutAnim = ObjectAnimator.ofFloat(mExploreOpenBtn, "alpha", 1f, 0f)
                .setDuration(400);
        mBtnFadeOutAnim.setInterpolator(new AccelerateInterpolator());
        mBtnFadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExploreOpenBtn.setVisibility(GONE);
            }
        });

        mPhotoActionFadeInAnim = ObjectAnimator.ofFloat(mPhotoActionView, "alpha", 0, 1)
                .setDuration(400);
        mPhotoActionFadeInAnim.setInterpolator(new DecelerateInterpolator());
        mPhotoActionFadeInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPhotoActionView.setVisibility(VISIBLE);
            }
        });

        mPhotoActionFadeOutAnim = ObjectAnimator.ofFloat(mPhotoActionView, "alpha", 1, 0)
                .setDuration(400);
        mPhotoActionFadeOutAnim.setInterpolator(new AccelerateInterpolator());
        mPhotoActionFadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPhotoActionView.setVisibility(GONE);
            }
        });

        // The presenter receives this view here, once the views are bound, and again on every
        // attach. dropView on detach releases it.
        mPresenter.takeView(this);

        mViewPager.setAdapter(mOriginalPagerAdapter);
        // Registers this view, not the external listener, so that overlay and button updates
        // always run before events are forwarded.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        mPresenter.dropView(this);
        super.onDetachedFromWindow();
    }

    /**
     * Returns true when the back press was consumed. Closing the current page's explore tab comes
     * first. Otherwise, in explore mode, the listener and original adapter are restored, and only
     * after the swap is the explore adapter emptied without notification, since the pager no
     * longer observes it. Outside explore mode it returns false so the caller handles back.
     */
    public boolean onBackPressed() {
        boolean result = true;
        FullPhotoContentView contentView =
                (FullPhotoContentView) mViewPager.findViewWithTag(mViewPager.getCurrentItem());

        if (null == contentView || !contentView.closeExploreTab()) {
            if (mViewPager.isExploreAdapterUsing()) {
                mViewPager.setOnPageChangeListener(this);
                mViewPager.setAdapter(mOriginalPagerAdapter);
                mExplorePagerAdapter.removeAllWithoutNotify();
            } else {
                result = false;
            }
        }

        return result;
    }

    public void addPhotos(List<? extends Photo> photos) {
        mOriginalPagerAdapter.addAll(photos);
    }

    public void clearPhotos() {
        mOriginalPagerAdapter.removeAll();
    }

    /**
     * Does nothing when there is no current item. A visible overlay fades out unless a fade-out
     * alone is already running, and the explore button reappears if the photo has related photos.
     * A hidden overlay hides the explore button first and then fades in. Because VISIBLE is set
     * when a fade-in starts, a tap during a fade-in reverses it.
     */
    public void togglePhotoActionVisibility() {
        Photo currItem = getPagerCurrentItem();

        if (currItem != null) {
            boolean currVisible = mPhotoActionView.getVisibility() == VISIBLE;
            if (currVisible && (!mPhotoActionFadeOutAnim.isRunning()
                    || mPhotoActionFadeInAnim.isRunning())) {
                if (currItem.relatedPhotos != null && !currItem.relatedPhotos.isEmpty()) {
                    setExploreBtnVisibility(View.VISIBLE);
                }
                mPhotoActionFadeOutAnim.start();
            }else if (!currVisible) {
                if (mExploreOpenBtn.getVisibility() == VISIBLE) {
                    setExploreBtnVisibility(GONE);
                }
                mPhotoActionFadeInAnim.start();
            }
        }
    }

    private Photo getPagerCurrentItem() {
        return getPagerItem(mViewPager.getCurrentItem());
    }

    /**
     * Reads from whichever adapter the pager reports as active, so positions index into the
     * explore list while in explore mode.
     */
    private Photo getPagerItem(int position) {
        return mViewPager.isExploreAdapterUsing()
                ? mExplorePagerAdapter.getItem(position)
                : mOriginalPagerAdapter.getItem(position);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setExploreBtnBackground(int lightColor, int darkColor) {
        // Returns early when called before onFinishInflate has bound the button.
        if (null == mExploreOpenBtn) {
            return;
        }

        mExploreOpenBtn.setBackground(
                createExploreBgCircle(mExploreBtnDiameter, lightColor, darkColor));

        if (ApiLevels.isAtOrAbove(Build.VERSION_CODES.LOLLIPOP)) {
            mExploreOpenBtn.setImageTintList(ColorStateList.valueOf(darkColor));
        }
    }

    /**
     * Builds an oval ShapeDrawable filled with lightColor, with bounds and intrinsic size both set
     * to diameter; for example, 96 gives bounds (0,0,96,96). On Lollipop and later it is wrapped
     * in a RippleDrawable with a darkColor ripple, the circle as content and no mask layer.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable createExploreBgCircle(int diameter, int lightColor, int darkColor) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());

        circle.setIntrinsicHeight(diameter);
        circle.setIntrinsicWidth(diameter);
        circle.setBounds(new Rect(0, 0, diameter, diameter));
        circle.getPaint().setColor(lightColor);

        Drawable btnBg = circle;
        if (ApiLevels.isAtOrAbove(Build.VERSION_CODES.LOLLIPOP)) {
            btnBg = new RippleDrawable(ColorStateList.valueOf(darkColor), circle, null);
        }

        return btnBg;
    }

    /**
     * Only real transitions animate. GONE to VISIBLE fades in, and VISIBLE to GONE fades out
     * unless a fade-out is already running. A VISIBLE request during a fade-out cancels it and
     * fades back in; the cancel also fires onAnimationEnd, which sets GONE just before the fade-in
     * start sets VISIBLE again.
     */
    public void setExploreBtnVisibility(int visibility) {
        if (null == mExploreOpenBtn) {
            return;
        }

        int currVisibility = mExploreOpenBtn.getVisibility();

        if (currVisibility == GONE && visibility == VISIBLE) {
            mBtnFadeInAnim.start();
        } else if (currVisibility == VISIBLE) {
            if (visibility == GONE && !mBtnFadeOutAnim.isRunning()) {
                mBtnFadeOutAnim.start();
            } else if (visibility == VISIBLE && mBtnFadeOutAnim.isRunning()) {
                mBtnFadeOutAnim.cancel();
                mBtnFadeInAnim.start();
            }
        }

        // Enabled follows the requested state at once, so a button that is still fading out no
        // longer accepts clicks.
        mExploreOpenBtn.setEnabled(visibility == VISIBLE);
    }

    public void setViewPagerSwipeable(boolean swipeable) {
        if (null != mViewPager) {
            mViewPager.setSwipeable(swipeable);
        }
    }

    public void setPagerCurrentItem(int position) {
        if (null != mViewPager) {
            // Jumps straight to the page without a smooth scroll animation.
            mViewPager.setCurrentItem(position, false);
        }
    }

    public int getPagerCurrentPosition() {
        // Returns -1 while the pager is not bound yet.
        return null != mViewPager ? mViewPager.getCurrentItem() : -1;
    }

    public HackyViewPager getViewPager() {
        return mViewPager;
    }

    public FullPhotoPagerAdapter getExplorePagerAdapter() {
        return mExplorePagerAdapter;
    }

    /**
     * A null photo changes nothing. Otherwise the download button is shown only for non-device
     * photos, the date and time are filled in, and a shown overlay is faded out unless it is
     * already fading out.
     */
    public void setPhotoActionContentAndDismiss(Photo photo) {
        if (photo != null) {
            if (Document.getExternalType(photo.dockey) == ExternalType.DEVICE) {
                mDownloadBtn.setVisibility(GONE);
            } else {
                mDownloadBtn.setVisibility(VISIBLE);
            }
            mPhotoDate.setText(DateTimes.formatSimpleDate(photo.datetime));
            mPhotoTime.setText(DateTimes.formatSimpleTime(photo.datetime));

            if (mPhotoActionView.getVisibility() == VISIBLE
                    && !mPhotoActionFadeOutAnim.isRunning()) {
                mPhotoActionFadeOutAnim.start();
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * The overlay is refreshed from the active adapter before the external listener runs. The
     * explore button is then set from the selected page's content view and stays unchanged if that
     * view is not found by its tag. Its colors come from the original adapter's item at the same
     * position.
     */
    @Override
    public void onPageSelected(int position) {
        setPhotoActionContentAndDismiss(getPagerItem(position));

        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }

        FullPhotoContentView contentView = (FullPhotoContentView)
                mViewPager.findViewWithTag(position);

        if (contentView != null) {
            boolean hasRelatedPhoto = contentView.hasRelatedPhoto();

            if (hasRelatedPhoto) {
                Photo item = mOriginalPagerAdapter.getItem(position);
                setExploreBtnBackground(item.lightVibrantColor, item.darkVibrantColor);
                setExploreBtnVisibility(View.VISIBLE);
            } else {
                setExploreBtnVisibility(View.GONE);
            }
        }
    }
}
