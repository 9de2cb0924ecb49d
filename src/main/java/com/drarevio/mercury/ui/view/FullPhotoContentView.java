/*
 * A photo pager page that shows one zoomable photo and a list of related photos, and summarises
 * the tags of the topmost related photo as people, location and time text. The constructor
 * inflates the layout and injects the presenter through Mortar. onFinishInflate binds the child
 * views and wires up the adapter, the zoom attacher and the blur, and bindTo then loads the photo
 * with Picasso and fetches related photos through the presenter. openExploreTab and
 * closeExploreTab animate the photo area and the mask, and mExploreTabOpened keeps either from
 * running twice in a row. Picking a related photo switches the pager to the presenter's explore
 * adapter and appends the photo there.
 */
package com.drarevio.mercury.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.ui.android.HackyViewPager;
import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.ui.data.RelatedPhoto;
import com.drarevio.mercury.ui.misc.AnimationListenerAdapter;
import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;
import com.drarevio.mercury.ui.misc.RecyclerViewOnItemClickListener;
import com.drarevio.mercury.ui.misc.WeightExpandAnimation;
import com.drarevio.mercury.ui.screen.FullPhotoPresenter;
import com.drarevio.mercury.util.ApiLevels;
import com.drarevio.mercury.util.DateTimes;
import com.drarevio.mercury.util.PicassoCompat;
import com.drarevio.mercury.util.Strings;
import com.fivehundredpx.android.blur.BlurringView;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.common.collect.Lists;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Callback;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as its own item-click listener for the explore adapter, scroll callback for the explore
 * list and tap listener for the zoomable photo.
 */
public class FullPhotoContentView extends LinearLayout
        implements RecyclerViewOnItemClickListener, ObservableScrollViewCallbacks,
        PhotoViewAttacher.OnViewTapListener {
    /**
     * Draws a blurred copy of mPhotoView; it is linked to the photo in onFinishInflate.
     */
    @InjectView(R.id.blurring_view) BlurringView mBlurringView;

    @InjectView(R.id.photo_view_mask) RelativeLayout mExploreMask;
    @InjectView(R.id.explore_photo_view) FrameLayout mExplorePhotoView;
    @InjectView(android.R.id.button2) ImageButton mExploreExitBtn;
    @InjectView(R.id.photo_view) ImageView mPhotoView;
    @InjectView(R.id.title) TextView mExploreTitle;

    @InjectView(android.R.id.text1) TextView mTextPeople;
    @InjectView(android.R.id.text2) TextView mTextOthers;
    @InjectView(R.id.text_location) TextView mTextLocation;
    @InjectView(R.id.text_time) TextView mTextTime;

    @InjectView(R.id.explore) FrameLayout mExploreListView;
    @InjectView(R.id.explore_list) ObservableRecyclerView mExploreList;
    /**
     * Screen size, used for the photo's Picasso target size and for the width of the explore
     * items.
     */
    private final DisplayMetrics mDisplayMetrics;

    private ExploreAdapter mExploreAdapter;
    private PhotoViewAttacher mAttacher;

    @Inject FullPhotoPresenter mPresenter;

    /**
     * Position of the related photo whose tags are on screen. It starts at 0, which matches the
     * first related photo whose tags finishQueryingRelatedPhotos shows.
     */
    private int mFirstCompleteVisibleExploreItem;
    /**
     * True while the explore list is open; it guards open and close and stops photo taps from
     * toggling the actions.
     */
    private boolean mExploreTabOpened;

    public FullPhotoContentView(Context context) {
        this(context, null);
    }

    public FullPhotoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFullPhotoContentView();

        // Must be assigned before onFinishInflate runs, because that method sizes the explore
        // adapter from widthPixels.
        mDisplayMetrics = context.getResources().getDisplayMetrics();

        // Skipped in layout preview so the view can render without a presenter; mPresenter stays
        // null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    private void initFullPhotoContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        inflater.inflate(R.layout.explore_tab_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The @InjectView fields are null until this call, so any code that uses them must run
        // after onFinishInflate.
        ButterKnife.inject(this);

        // Each explore item loads its image at the full screen width and at the
        // explore_list_item_height dimension.
        mExploreAdapter = new ExploreAdapter(this, mDisplayMetrics.widthPixels,
                getResources().getDimensionPixelSize(R.dimen.explore_list_item_height));

        mExploreList.setAdapter(mExploreAdapter);
        mExploreList.setHasFixedSize(true);
        mExploreList.addItemDecoration(new SpacesItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.tab_item_image_divider)));
        mExploreList.setLayoutManager(new LinearLayoutManager(getContext()));
        // These scroll callbacks drive the tag text updates in onScrollChanged.
        mExploreList.setScrollViewCallbacks(this);
        // The attacher makes mPhotoView zoomable and reports taps to onViewTap.
        mAttacher = new PhotoViewAttacher(mPhotoView);
        mAttacher.setOnViewTapListener(this);

        mBlurringView.setBlurredView(mPhotoView);
    }

    /**
     * Shows the tags of the first fully visible related photo, but only when that position
     * changes. NO_POSITION, returned while no item is fully visible, is ignored. Example: if a
     * scroll makes item 3 the first fully visible item, item 0's tags are replaced by item 3's and
     * 3 is stored.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        LinearLayoutManager manager = (LinearLayoutManager) mExploreList.getLayoutManager();
        int firstCompleteVisibleItem = manager.findFirstCompletelyVisibleItemPosition();
        if (firstCompleteVisibleItem != RecyclerView.NO_POSITION &&
                mFirstCompleteVisibleExploreItem != firstCompleteVisibleItem) {
            RelatedPhoto relatedPhoto =
                    mExploreAdapter.getItem(firstCompleteVisibleItem);
            if (relatedPhoto != null) {
                parseAndSetTags(relatedPhoto);
            }
            mFirstCompleteVisibleExploreItem = firstCompleteVisibleItem;
        }
    }

    @Override
    public void onDownMotionEvent() {
        // Do nothing
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Do nothing
    }

    /**
     * The exit button closes the explore list; the view injector attaches the same handler.
     */
    @OnClick(android.R.id.button2) public void onExploreExitClick(View v) {
        closeExploreTab();
    }

    /**
     * Closes the explore list, then shows the tapped related photo in the pager by appending it to
     * the presenter's explore adapter and jumping to it without animation. If the presenter has no
     * pager or no explore adapter, only the close happens.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        closeExploreTab();

        HackyViewPager viewPager = mPresenter.getViewPager();
        FullPhotoPagerAdapter explorePagerAdapter =
                mPresenter.getExplorePagerAdapter();
        if (viewPager != null && explorePagerAdapter != null) {
            // Switch the view pager to the explore adapter and listen for its page changes
            if (!viewPager.isExploreAdapterUsing()) {
                // The page change listener is installed only when isExploreAdapterUsing reports
                // false, so later clicks reuse the existing listener.
                viewPager.setExploreAdapter(explorePagerAdapter);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                        // Do nothing
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // On each selection the adapter is read again from the presenter instead
                        // of using the one captured on the click.
                        FullPhotoPagerAdapter explorePagerAdapter =
                                mPresenter.getExplorePagerAdapter();
                        if (explorePagerAdapter != null) {
                            Photo photo = explorePagerAdapter.getItem(position);
                            if (photo != null) {
                                mPresenter.setExploreBtnBackground(photo.lightVibrantColor,
                                        photo.darkVibrantColor);
                                // Brings the button colours and the photo action content in line
                                // with the newly selected page.
                                mPresenter.setPhotoActionContentAndDismiss(photo);
                            }
                            // Remember to remove the photo added from explore list from
                            // the viewpager's data source according to the situation
                            if (position < explorePagerAdapter.getCount() - 1) {
                                // Example: with 5 pages, selecting position 2 (less than 4) drops
                                // the last page, which is the photo appended from the explore
                                // list. No notification is sent here; it waits for the idle state
                                // handled below.
                                explorePagerAdapter.removeLastPhotoWithoutNotify();
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        FullPhotoPagerAdapter explorePagerAdapter =
                                mPresenter.getExplorePagerAdapter();
                        // The notification waits until the pager is idle, after onPageSelected may
                        // have removed a page without notifying.
                        if (explorePagerAdapter != null && state == ViewPager.SCROLL_STATE_IDLE) {
                            explorePagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            RelatedPhoto relatedPhoto = ((ExploreAdapter) adapter).getItem(position);
            if (relatedPhoto != null) {
                // Builds a Photo from the related photo's dockey and datetime and appends it.
                // Example: an adapter with 4 pages grows to 5, and the pager jumps to index 4.
                explorePagerAdapter.addItem(new Photo(relatedPhoto.dockey, relatedPhoto.datetime));

                // Scroll to the current added item
                viewPager.setCurrentItem(explorePagerAdapter.getCount() - 1, false);
            }
        }
    }

    /**
     * Taps on the photo toggle the photo actions only while the explore list is closed.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (!mExploreTabOpened) {
            mPresenter.togglePhotoActionVisibility();
        }
    }

    /**
     * Sorts a related photo's tags into people (PEOPLE), locations (GEOCODER) and one place
     * (PLACE), then fills the people, location and time texts. Null tags, blank names and tags
     * without a category are skipped, and if several PLACE tags appear the last one wins. Returns
     * without touching the texts if the photo or the resources are null.
     */
    private void parseAndSetTags(RelatedPhoto relatedPhoto) {
        if (relatedPhoto == null) {
            return;
        }
        Resources res = getResources();
        if (res == null) {
            return;
        }

        List<String> peopleNames = Lists.newArrayListWithCapacity(relatedPhoto.relatedTags.size());
        List<String> locationNames = Lists.newArrayList();
        String placeName = null;
        for (Tag tag : relatedPhoto.relatedTags) {
            if (tag == null
                    || Strings.isBlank(tag.name)
                    || tag.category == null) {
                continue;
            }
            if (tag.category == Tag.Category.PEOPLE) {
                peopleNames.add(tag.name);
            } else if (tag.category == Tag.Category.GEOCODER) {
                locationNames.add(tag.name);
            } else if (tag.category == Tag.Category.PLACE) {
                placeName = tag.name;
            }
        }
        parseAndSetPeopleNames(res, peopleNames);
        // hasPeople switches the location text to the prefixed template and allows three lines
        // instead of two.
        parseAndSetLocationNames(res, placeName, locationNames, !peopleNames.isEmpty());
        mTextTime.setText(DateTimes.formatSimpleDate(relatedPhoto.datetime));
    }

    /**
     * Shows at most two names in mTextPeople and sums up the rest in mTextOthers. Example: [A, B]
     * gives "A, B" with no others; [A, B, C] gives "A, B" plus the other-person text for C; [A, B,
     * C, D, E] gives "A, B" plus the others text with num_people 3, from 5 - 3 + 1.
     */
    private void parseAndSetPeopleNames(Resources res, List<String> peopleNames) {
        String firstDisplayedPeople = "";
        String others = "";
        if (!peopleNames.isEmpty()) {
            int numOfNames = peopleNames.size();
            if (numOfNames < 3) {
                firstDisplayedPeople = TextUtils.join(", ", peopleNames);
            } else {
                firstDisplayedPeople = TextUtils.join(", ", peopleNames.subList(0, 2));
                if (numOfNames == 3) {
                    others = Phrase.from(res, R.string.explore_tag_other_person)
                            .put("person", peopleNames.get(numOfNames - 1))
                            .format().toString();
                } else {
                    others = Phrase.from(res, R.string.explore_tag_others)
                            .put("num_people", numOfNames - 3 + 1)
                            .format().toString();
                }
            }
        }
        // The people template is always set. break is a newline only when there are names, so an
        // empty list fills both break and people with empty strings.
        mTextPeople.setText(Phrase.from(res, R.string.explore_tag_people)
                .put("break", Strings.isBlank(firstDisplayedPeople) ? "" : "\n")
                .put("people", firstDisplayedPeople)
                .format().toString());
        // mTextOthers is hidden when no names go beyond the first two.
        if (!Strings.isBlank(others)) {
            mTextOthers.setVisibility(VISIBLE);
            mTextOthers.setText(others);
        } else {
            mTextOthers.setVisibility(GONE);
        }
    }

    /**
     * A non-blank place name takes priority; otherwise the geocoder names are joined with commas.
     * With neither, the location text is hidden. Example: a place tag together with geocoder names
     * [City, Country] shows only the place.
     */
    private void parseAndSetLocationNames(Resources res, String placeTagName,
                                          List<String> locationTagNames,
                                          boolean hasPeople) {
        String locations = "";
        if (!Strings.isBlank(placeTagName)) {
            locations = placeTagName;
        } else if (!locationTagNames.isEmpty()) {
            locations = TextUtils.join(", ", locationTagNames);
        }
        if (!Strings.isBlank(locations)) {
            mTextLocation.setVisibility(VISIBLE);
            // When people are shown, the location goes into the explore_tag_location template with
            // up to three lines; otherwise it is shown bare with up to two.
            if (hasPeople) {
                mTextLocation.setMaxLines(3);
                mTextLocation.setText(Phrase.from(res, R.string.explore_tag_location)
                        .put("location", locations)
                        .format().toString());
            } else {
                mTextLocation.setMaxLines(2);
                mTextLocation.setText(locations);
            }
        } else {
            mTextLocation.setVisibility(GONE);
        }
    }

    /**
     * Needs onFinishInflate to have created the adapter; it is true once any related photo has
     * been added.
     */
    public boolean hasRelatedPhoto() {
        return mExploreAdapter.getItemCount() > 0;
    }

    /**
     * Hides the explore button, calls unlockViewPager(false) and starts a WeightExpandAnimation on
     * the photo area from 0 to 0.80f with 400, the reverse of closeExploreTab's. When that
     * animation starts, the list becomes visible and the mask fades in over 400 ms. Returns false
     * and does nothing if the list is already open.
     */
    public boolean openExploreTab() {
        boolean result = false;
        if (!mExploreTabOpened) {
            mPresenter.showExploreBtn(false);
            mPresenter.unlockViewPager(false);

            Animation anim = new WeightExpandAnimation(mExplorePhotoView, 0, 0.80f, 400);
            anim.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // CENTER_CROP is applied when the animation starts; closeExploreTab restores
                    // FIT_CENTER.
                    mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mExploreListView.setVisibility(View.VISIBLE);

                    ObjectAnimator anim = ObjectAnimator.ofFloat(
                            mExploreMask, "alpha", 0f, 1f)
                            .setDuration(400);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The mask becomes visible only when its fade begins, and the blur is
                            // invalidated so it redraws over the current photo.
                            mExploreMask.setVisibility(View.VISIBLE);
                            mBlurringView.invalidate();
                        }
                    });
                    anim.start();
                }
            });
            mExplorePhotoView.startAnimation(anim);

            // The flag changes at once, not when the animation ends, so a second open call during
            // the animation is ignored.
            mExploreTabOpened = true;
            result = true;
        }
        return result;
    }

    /**
     * Reverses openExploreTab. It shows the explore button, calls unlockViewPager(true), posts a
     * scroll of the list back to item 0, animates the photo area from 0.80f to 0 and fades the
     * mask out. The list is hidden when the animation ends. Returns false if the list is already
     * closed.
     */
    public boolean closeExploreTab() {
        boolean result;
        if (!mExploreTabOpened) {
            result = false;
        } else {
            mPresenter.showExploreBtn(true);
            mPresenter.unlockViewPager(true);
            mExploreList.post(new Runnable() {
                @Override
                public void run() {
                    mExploreList.scrollToPosition(0);
                }
            });

            Animation anim = new WeightExpandAnimation(mExplorePhotoView, 0.80f, 0, 400);

            anim.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    ObjectAnimator anim = ObjectAnimator.ofFloat(
                            mExploreMask, "alpha", 1f, 0f)
                            .setDuration(400);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mExploreMask.setVisibility(View.GONE);
                        }
                    });
                    anim.start();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The list is hidden only after the photo area's animation has finished.
                    mExploreListView.setVisibility(View.GONE);
                }
            });

            mExplorePhotoView.startAnimation(anim);

            mExploreTabOpened = false;
            result = true;
        }
        return result;
    }

    /**
     * Shows a photo on this page. It updates the photo actions if this page is current, loads the
     * image at screen size in RGB_565, takes colours from the Photo or from Palette, and shows
     * related photos from the Photo's cache or from a query. Because the Photo keeps its colours,
     * its related list and isTagQueried, binding it again reuses them.
     */
    public void bindTo(final Photo photo) {
        if (isCurrentSelectedItem()) {
            mPresenter.setPhotoActionContentAndDismiss(photo);
        }

        PicassoCompat.load(getContext(), photo.dockey, 2, mDisplayMetrics.widthPixels,
                        mDisplayMetrics.heightPixels, false)
                .config(Bitmap.Config.RGB_565)
                .into(mPhotoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Removes the view's background once the image is in place; update() makes
                        // the attacher re-measure for the new drawable.
                        mPhotoView.setBackground(null);
                        mAttacher.update();

                        // Zero means a colour is not known yet, so if either is missing the bitmap
                        // goes to Palette asynchronously, and the listener stores both colours on
                        // the photo.
                        if (photo.lightVibrantColor != 0 && photo.darkVibrantColor != 0) {
                            finishLoadingPhoto(photo.lightVibrantColor, photo.darkVibrantColor);
                        } else {
                            // The cast relies on the drawable that Picasso sets being a
                            // BitmapDrawable.
                            Bitmap bitmap = ((BitmapDrawable) mPhotoView.getDrawable()).getBitmap();
                            Palette.from(bitmap)
                                    .generate(
                                            new FullPhotoPaletteAsyncListener(
                                                    FullPhotoContentView.this, photo));
                        }
                    }

                    @Override
                    public void onError() {
                        Timber.d("There is something wrong when loading photo.");
                    }
                });

        // isTagQueried is set only after a query completes without error, so a failed query runs
        // again on the next bind.
        if (photo.isTagQueried) {
            finishQueryingRelatedPhotos(photo.relatedPhotos);
        } else {
            // The query runs on the io scheduler and its results arrive on the main thread, where
            // the views can be updated.
            mPresenter.queryRelatedPhotosByDoc(photo).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            photo.isTagQueried = true;
                        }
                    })
                    .subscribe(new OneshotObserver<List<RelatedPhoto>>() {
                        @Override
                        public void onError(Throwable e) {
                            Timber.d(e, "Error when query related photos by single doc");
                        }

                        @Override
                        public void onNext(List<RelatedPhoto> relatedPhotos) {
                            // The list is cached on the photo before it is shown, so a later bind
                            // takes the isTagQueried path.
                            photo.relatedPhotos = relatedPhotos;
                            finishQueryingRelatedPhotos(relatedPhotos);
                        }
                    });
        }
    }

    /**
     * Ignores null or empty results. Otherwise it appends them to the list, shows the first
     * photo's tags, and reveals the explore button only on the current page.
     */
    private void finishQueryingRelatedPhotos(List<RelatedPhoto> relatedPhotos) {
        if (relatedPhotos != null && !relatedPhotos.isEmpty()) {
            addRelatedPhotos(relatedPhotos);
            parseAndSetTags(relatedPhotos.get(0));
            if (isCurrentSelectedItem()) {
                mPresenter.showExploreBtn(true);
            }
        }
    }

    /**
     * Tints the exit button with the light colour (only on API 21 and up, because setImageTintList
     * needs it) and uses it for the title and the list background. Both colours go to the explore
     * button only on the current page.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void finishLoadingPhoto(int colorLight, int colorDark) {
        if (ApiLevels.isAtOrAbove(Build.VERSION_CODES.LOLLIPOP)) {
            mExploreExitBtn.setImageTintList(ColorStateList.valueOf(colorLight));
        }

        mExploreTitle.setTextColor(colorLight);

        // Set the explore list's background color
        mExploreListView.setBackgroundColor(colorLight);

        if (isCurrentSelectedItem()) {
            mPresenter.setExploreBtnBackground(colorLight, colorDark);
        }
    }

    /**
     * The view's tag must hold this page's Integer index, which is unboxed and compared with the
     * pager's current item; without a tag the unboxing throws a NullPointerException.
     */
    private boolean isCurrentSelectedItem() {
        ViewPager viewPager = mPresenter.getViewPager();
        //noinspection ConstantConditions
        return viewPager != null && (Integer) getTag() == viewPager.getCurrentItem();
    }

    /**
     * Does nothing until onFinishInflate has created the adapter.
     */
    public void addRelatedPhotos(List<RelatedPhoto> relatedPhotos) {
        if (mExploreAdapter != null) {
            mExploreAdapter.addItems(relatedPhotos);
        }
    }

    /**
     * Adds space above the first item and below every item except the last. Example: with 3 items,
     * item 0 gets space at top and bottom, item 1 at the bottom, and item 2 none.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            if (position == 0) {
                outRect.top = space;
            }
            if (position < count - 1) {
                outRect.bottom = space;
            }
        }
    }

    /**
     * Holds the view weakly so a pending palette result does not keep a discarded page alive; if
     * the view is gone or the palette is null, nothing is applied.
     */
    private static class FullPhotoPaletteAsyncListener implements Palette.PaletteAsyncListener {
        private final WeakReference<FullPhotoContentView> mViewRef;
        private final Photo mPhoto;

        public FullPhotoPaletteAsyncListener(FullPhotoContentView view, Photo photo) {
            mViewRef = new WeakReference<>(view);
            mPhoto = photo;
        }

        @Override
        public void onGenerated(Palette palette) {
            FullPhotoContentView view = mViewRef.get();
            if (view != null && palette != null) {
                Resources res = view.getResources();
                // Falls back to app_primary and black when the palette has no vibrant swatch, and
                // stores the colours on the photo so later binds can reuse them.
                mPhoto.lightVibrantColor = palette.getLightVibrantColor(
                        res.getColor(R.color.app_primary));
                mPhoto.darkVibrantColor = palette.getDarkVibrantColor(
                        res.getColor(android.R.color.black));
                view.finishLoadingPhoto(mPhoto.lightVibrantColor, mPhoto.darkVibrantColor);
            }
        }
    }

    static class SimpleViewHolder extends ClickableRecyclerAdapter.ClickableViewHolder {
        @InjectView(android.R.id.icon) ImageView img;

        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the related photos for the explore list; every access to mItems happens under a lock
     * on it, and the shown code only appends.
     */
    public static class ExploreAdapter extends ClickableRecyclerAdapter<SimpleViewHolder> {
        private final List<RelatedPhoto> mItems = Lists.newArrayList();
        private final int mWidth;
        private final int mHeight;

        public ExploreAdapter(RecyclerViewOnItemClickListener listener, int width, int height) {
            super(listener);
            mWidth = width;
            mHeight = height;
        }

        @Override
        public SimpleViewHolder onCreateClickableViewHolder(ViewGroup parent, int viewType) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.explore_tab_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            // The count check keeps getItem from running on an empty list.
            if (getItemCount() != 0) {
                PicassoCompat.load(holder.itemView.getContext(), getItem(position).dockey,
                                2, mWidth, mHeight, true)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.img);
            }
        }

        @Override
        public int getItemCount() {
            synchronized (mItems) {
                return mItems.size();
            }
        }

        public RelatedPhoto getItem(int position) {
            synchronized (mItems) {
                return mItems.get(position);
            }
        }

        public void addItems(List<RelatedPhoto> relatedPhotos) {
            if (relatedPhotos != null && !relatedPhotos.isEmpty()) {
                synchronized (mItems) {
                    mItems.addAll(relatedPhotos);
                    // Notifies after the append while still holding the lock, so the list sees all
                    // the new items in one change.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
