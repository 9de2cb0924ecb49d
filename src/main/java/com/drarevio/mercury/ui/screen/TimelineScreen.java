/*
 * Shows the signed-in user's photos as a timeline. On each load the presenter takes back presses,
 * shows the progress child, empties the adapter and queries the photo platform's documents that
 * are not hidden, newest first. Each cursor is read into a list of photos whose span marks the
 * first photo of each day; on the main thread the list is added to the view and the timeline child
 * replaces the progress one. A failed query is logged and answered with an error dialog. Leaving
 * the scope stops the back-press handling and the query.
 */
package com.drarevio.mercury.ui.screen;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.rx.PresenterViewAction1;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.RxContentResolver;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.core.Main;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.view.FullPhotoContentView;
import com.drarevio.mercury.ui.view.FullPhotoView;
import com.drarevio.mercury.ui.view.TimelineView;
import com.drarevio.mercury.ui.view.TimelineView.TimelinePhoto;
import com.drarevio.mercury.util.Cursors;
import com.drarevio.mercury.util.ObjectUtils;
import com.google.common.collect.Lists;

import org.joda.time.LocalDate;

import flow.Layout;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.dagger1support.Blueprint;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import timber.log.Timber;

/**
 * Every photo, newest first, in a grid where each day starts with a larger photo.
 */
@Layout(R.layout.timeline_screen)
public class TimelineScreen extends ParcelableScreen implements Blueprint {
    public static final Parcelable.Creator<TimelineScreen> CREATOR =
            zeroArgsScreenCreator(TimelineScreen.class);

    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    /**
     * The full photo views are inflated in this screen's scope too.
     */
    @dagger.Module(
            injects = {
                    TimelineView.class,
                    FullPhotoView.class,
                    FullPhotoContentView.class
            },
            addsTo = Main.Module.class,
            complete = false
    )
    static class Module {
    }

    @Singleton
    public static class Presenter extends BasePresenter<TimelineView>
            implements OnBackPressedOwner.OnBackPressedListener {
        /**
         * readTimelinePhotos reads only these two columns: dockey identifies the photo and
         * datetime orders it and gives its day.
         */
        private static final String[] PROJECTION = {"dockey", "datetime"};
        /**
         * The first photo of a day covers this many cells each way; the others cover one.
         */
        private static final int FIRST_OF_DAY_SPAN = 2;

        private final RxContentResolver mContentResolver;
        private final OnBackPressedOwner mOnBackPressedOwner;
        /**
         * The query that is running, if any; a new query and the scope's exit both unsubscribe it
         * first.
         */
        private Subscription mQuerySubscription;

        @Inject
        Presenter(RxContentResolver contentResolver,
                  @MainScope OnBackPressedOwner onBackPressedOwner) {
            mContentResolver = contentResolver;
            mOnBackPressedOwner = onBackPressedOwner;
        }

        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            // Unregistering before registering keeps a second load from adding the same listener
            // twice.
            mOnBackPressedOwner.unregister(this);
            mOnBackPressedOwner.register(this);

            TimelineView view = getView();
            view.setDisplayedChildId(android.R.id.progress);
            // The subscriber only adds photos, so without this a reload would append a second copy
            // of the timeline.
            view.getAdapter().clear();
            queryTimelinePhotosAndSetupData();
        }

        @Override protected void onExitScope() {
            super.onExitScope();
            mOnBackPressedOwner.unregister(this);
            // Stops the query so no result reaches a view that is gone.
            ScreenQueries.unsubscribe(mQuerySubscription);
        }

        /**
         * Back closes the full photo; on the timeline itself it is left to others.
         */
        @Override public boolean onBackPressed() {
            TimelineView view = getView();
            return view != null && view.onBackPressed();
        }

        public void queryTimelinePhotosAndSetupData() {
            // A reload drops the previous query first, so two results can't both be added to the
            // adapter.
            ScreenQueries.unsubscribe(mQuerySubscription);
            mQuerySubscription = mContentResolver.query(
                    PhotoPlatformContract.Documents.CONTENT_URI, PROJECTION, "hidden=0", null,
                    "datetime DESC")
                    .map(new Func1<Cursor, List<TimelinePhoto>>() {
                        @Override public List<TimelinePhoto> call(Cursor cursor) {
                            return readTimelinePhotos(cursor);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterViewAction1<Presenter, TimelineView, List<TimelinePhoto>>(this) {
                        @Override public void call(TimelineView view, List<TimelinePhoto> photos) {
                            view.addPhotos(photos);
                            // The photos are in the adapter before the progress child gives way to
                            // the grid.
                            view.setDisplayedChildId(R.id.timeline);
                        }
                    }, new PresenterViewAction1<Presenter, TimelineView, Throwable>(this) {
                        @Override public void call(TimelineView view, Throwable e) {
                            Timber.w(e, "Failed to query the timeline");
                            view.showQueryTimelinePhotoErrorDialog();
                        }
                    });
        }

        /**
         * Days are those of the device's time zone, as the dates the timeline shows.
         */
        private static List<TimelinePhoto> readTimelinePhotos(Cursor cursor) {
            List<TimelinePhoto> photos = Lists.newArrayList();
            if (cursor != null) {
                try {
                    LocalDate lastDay = null;
                    while (cursor.moveToNext()) {
                        long datetime = Cursors.getLong(cursor, "datetime");
                        LocalDate day = new LocalDate(datetime);
                        // This works because rows arrive sorted by datetime, so a day's photos are
                        // adjacent. lastDay starts null, so the first row always gets
                        // FIRST_OF_DAY_SPAN. For rows on days D, D, D-1 the spans are 2, 1, 2.
                        int span = day.equals(lastDay) ? 1 : FIRST_OF_DAY_SPAN;
                        lastDay = day;
                        photos.add(new TimelinePhoto(span, Cursors.getString(cursor, "dockey"),
                                datetime));
                    }
                } finally {
                    // The cursor is closed even when reading throws; a null cursor yields an empty
                    // list.
                    cursor.close();
                }
            }
            return photos;
        }
    }
}
