package com.drarevio.mercury.ui.screen;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.rx.ReverseSortFunc;
import com.drarevio.mercury.provider.InternalPhotoPlatformContract;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.ui.android.HackyViewPager;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.ui.data.RelatedPhoto;
import com.drarevio.mercury.ui.data.RelatedPhotoSortFunc;
import com.drarevio.mercury.ui.view.FullPhotoPagerAdapter;
import com.drarevio.mercury.ui.view.FullPhotoView;
import com.drarevio.mercury.util.Cursors;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import org.joda.time.DateTime;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;
import rx.Observable;
import rx.functions.Func0;

/**
 * Presenter of the full-screen photo pager. One instance per screen graph is shared by the pager,
 * its pages and the grid that opened it, so the pages reach the pager's buttons through it.
 */
@Singleton
public class FullPhotoPresenter extends ViewPresenter<FullPhotoView> {
    /**
     * Tag categories that make two photos related: the same people or the same place.
     */
    private static final Tag.Category[] RELATING_CATEGORIES = {
            Tag.Category.PEOPLE, Tag.Category.PLACE, Tag.Category.GEOCODER
    };

    private final ContentResolver mContentResolver;
    private final OnBackPressedOwner mOnBackPressedOwner;

    /**
     * Back goes to the pager first, which closes an explore tab or leaves the explored photos. It
     * only acts while the pager is on screen.
     */
    private final OnBackPressedOwner.OnBackPressedListener mBackPressListener =
            new OnBackPressedOwner.OnBackPressedListener() {
                @Override public boolean onBackPressed() {
                    FullPhotoView view = getView();
                    return view != null && view.isShown() && view.onBackPressed();
                }
            };

    @Inject
    FullPhotoPresenter(ContentResolver contentResolver,
                       @MainScope OnBackPressedOwner onBackPressedOwner) {
        mContentResolver = contentResolver;
        mOnBackPressedOwner = onBackPressedOwner;
    }

    @Override protected void onExitScope() {
        super.onExitScope();
        // The owner outlives this screen's scope.
        unregisterBackPressListener();
    }

    /**
     * Registering again moves the listener to the front instead of adding a second one.
     */
    public void registerBackPressListener() {
        mOnBackPressedOwner.unregister(mBackPressListener);
        mOnBackPressedOwner.register(mBackPressListener);
    }

    public void unregisterBackPressListener() {
        mOnBackPressedOwner.unregister(mBackPressListener);
    }

    public HackyViewPager getViewPager() {
        FullPhotoView view = getView();
        return view != null ? view.getViewPager() : null;
    }

    public FullPhotoPagerAdapter getExplorePagerAdapter() {
        FullPhotoView view = getView();
        return view != null ? view.getExplorePagerAdapter() : null;
    }

    public void setExploreBtnBackground(int lightColor, int darkColor) {
        FullPhotoView view = getView();
        if (view != null) {
            view.setExploreBtnBackground(lightColor, darkColor);
        }
    }

    public void showExploreBtn(boolean show) {
        FullPhotoView view = getView();
        if (view != null) {
            view.setExploreBtnVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setPhotoActionContentAndDismiss(Photo photo) {
        FullPhotoView view = getView();
        if (view != null) {
            view.setPhotoActionContentAndDismiss(photo);
        }
    }

    public void togglePhotoActionVisibility() {
        FullPhotoView view = getView();
        if (view != null) {
            view.togglePhotoActionVisibility();
        }
    }

    /**
     * Swiping between pages is turned off while an explore tab is open.
     */
    public void unlockViewPager(boolean unlock) {
        FullPhotoView view = getView();
        if (view != null) {
            view.setViewPagerSwipeable(unlock);
        }
    }

    /**
     * The photos sharing a person or a place with the given one, best first: most shared people,
     * then most shared places, then nearest in date (RelatedPhotoSortFunc, reversed). Each carries
     * the shared tags. The queries run on the thread that subscribes; hidden photos are left out.
     */
    public Observable<List<RelatedPhoto>> queryRelatedPhotosByDoc(final Photo photo) {
        final DateTime date = new DateTime(photo.datetime);
        return Observable.defer(new Func0<Observable<RelatedPhoto>>() {
            @Override public Observable<RelatedPhoto> call() {
                return Observable.from(queryRelatedPhotos(photo.dockey));
            }
        }).toSortedList(new ReverseSortFunc<RelatedPhoto, RelatedPhoto>(new RelatedPhotoSortFunc(
                date.getYear(), date.getMonthOfYear(), date.getDayOfMonth())));
    }

    private List<RelatedPhoto> queryRelatedPhotos(String docKey) {
        // The document's own people and place tags, by id
        final Map<String, Tag> tags = Maps.newHashMap();
        Cursor cursor = mContentResolver.query(PhotoPlatformContract.Tags.uriDocument(docKey),
                new String[] {"tag_id", "tag_name", "category"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Tag.Category category = Tag.Category.get(Cursors.getInt(cursor, "category"));
                    Tag tag = Tag.create(Cursors.getString(cursor, "tag_name"), category);
                    String tagId = Cursors.getString(cursor, "tag_id");
                    if (tag != null && !TextUtils.isEmpty(tagId) && isRelating(category)) {
                        tags.put(tagId, tag);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (tags.isEmpty()) {
            return Collections.emptyList();
        }

        // Every other document with at least one of them, with the ids of those it shares
        final List<RelatedPhoto> relatedPhotos = Lists.newArrayList();
        cursor = mContentResolver.query(
                InternalPhotoPlatformContract.Tags.uriConcatTags(Lists.newArrayList(tags.keySet())),
                new String[] {"dockey", "datetime", "match_tags"},
                "dockey!=? AND hidden=0", new String[] {docKey}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    List<Tag> relatedTags = Lists.newArrayList();
                    for (String tagId : TextUtils.split(
                            Strings.nullToEmpty(Cursors.getString(cursor, "match_tags")), ",")) {
                        Tag tag = tags.get(tagId);
                        if (tag != null) {
                            relatedTags.add(tag);
                        }
                    }
                    relatedPhotos.add(new RelatedPhoto(Cursors.getString(cursor, "dockey"),
                            Cursors.getLong(cursor, "datetime"), relatedTags));
                }
            } finally {
                cursor.close();
            }
        }
        return relatedPhotos;
    }

    private static boolean isRelating(Tag.Category category) {
        for (Tag.Category relating : RELATING_CATEGORIES) {
            if (relating == category) {
                return true;
            }
        }
        return false;
    }
}
