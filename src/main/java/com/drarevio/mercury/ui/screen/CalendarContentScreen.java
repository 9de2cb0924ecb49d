/*
 * Shows how many photos fall in each year and month, and opens the photos of a chosen period in a
 * grid on the same screen. The presenter runs one query for the calendar and one for the grid,
 * each held in its own subscription. mInPhotoGrid records which of the two the view should show,
 * so a late calendar result never covers the grid. Back, taken through the main-scope back owner,
 * returns from the grid to the calendar.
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
import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.ui.misc.SimplePhotoGridView;
import com.drarevio.mercury.ui.view.CalendarContentView;
import com.drarevio.mercury.ui.view.CalendarContentView.CalendarItem;
import com.drarevio.mercury.ui.view.FullPhotoContentView;
import com.drarevio.mercury.ui.view.FullPhotoView;
import com.drarevio.mercury.util.Cursors;
import com.drarevio.mercury.util.ObjectUtils;
import com.google.common.collect.Lists;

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
 * The photos by year and month: a year header with the year's count, then a cell per month with
 * its newest photo. A header or a cell opens the photos of that year or month.
 */
@Layout(R.layout.calendar_content_screen)
public class CalendarContentScreen extends ParcelableScreen implements Blueprint {
    /**
     * The screen holds no state, so it is rebuilt without arguments.
     */
    public static final Parcelable.Creator<CalendarContentScreen> CREATOR =
            zeroArgsScreenCreator(CalendarContentScreen.class);

    /**
     * The class name alone is the scope name, so every instance maps to the same scope.
     */
    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    /**
     * The photo grid and the full photo views are inflated in this screen's scope too.
     */
    @dagger.Module(
            injects = {
                    CalendarContentView.class,
                    SimplePhotoGridView.class,
                    FullPhotoView.class,
                    FullPhotoContentView.class
            },
            addsTo = Main.Module.class,
            complete = false
    )
    static class Module {
    }

    /**
     * Dates are the documents' date_year and date_month, which already account for photos taken
     * in local time.
     */
    @Singleton
    public static class Presenter extends BasePresenter<CalendarContentView>
            implements OnBackPressedOwner.OnBackPressedListener {
        /**
         * date_year and date_month drive the grouping in readCalendarItems; dockey gives each
         * month cell its photo.
         */
        private static final String[] CALENDAR_PROJECTION = {"dockey", "date_year", "date_month"};
        private static final String[] PHOTO_PROJECTION = {"dockey", "datetime"};

        private final RxContentResolver mContentResolver;
        private final OnBackPressedOwner mOnBackPressedOwner;
        private Subscription mCalendarSubscription;
        private Subscription mPhotoSubscription;
        /**
         * True from the choice of a year or month until back returns to the calendar.
         */
        private boolean mInPhotoGrid;

        @Inject
        Presenter(RxContentResolver contentResolver,
                  @MainScope OnBackPressedOwner onBackPressedOwner) {
            mContentResolver = contentResolver;
            mOnBackPressedOwner = onBackPressedOwner;
        }

        /**
         * Removing before adding leaves a single registration, however often a new view loads the
         * presenter.
         */
        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            mOnBackPressedOwner.unregister(this);
            mOnBackPressedOwner.register(this);

            // A new view starts at the calendar.
            mInPhotoGrid = false;
            // A photo query still running for an old view is dropped, so its result cannot switch
            // the new view into the grid after mInPhotoGrid was reset.
            ScreenQueries.unsubscribe(mPhotoSubscription);
            getView().setDisplayedChildId(android.R.id.progress);
            queryCalendarItems();
        }

        /**
         * The back owner is in the main scope and outlives this one, so the presenter unregisters
         * itself here.
         */
        @Override protected void onExitScope() {
            super.onExitScope();
            mOnBackPressedOwner.unregister(this);
            ScreenQueries.unsubscribe(mCalendarSubscription);
            ScreenQueries.unsubscribe(mPhotoSubscription);
        }

        /**
         * Leaves the photos of a year or month for the calendar; false on the calendar itself.
         */
        @Override public boolean onBackPressed() {
            CalendarContentView view = getView();
            // With no view, or with the calendar already shown, the press is not consumed.
            if (view == null || !mInPhotoGrid) {
                return false;
            }
            mInPhotoGrid = false;
            // Dropping the photo query keeps a late result from filling the grid and switching
            // back to it after the calendar is shown again.
            ScreenQueries.unsubscribe(mPhotoSubscription);
            view.switchToCalendarView();
            return true;
        }

        public void queryCalendarItems() {
            ScreenQueries.unsubscribe(mCalendarSubscription);
            // Rows must come ordered by year, then month, both descending: readCalendarItems
            // groups only consecutive rows, so any other order would split a month into several
            // cells. The date filter keeps out rows without a usable year or month, and datetime
            // DESC makes each month's first row its newest photo.
            mCalendarSubscription = mContentResolver.query(
                    PhotoPlatformContract.Documents.CONTENT_URI, CALENDAR_PROJECTION,
                    "hidden=0 AND date_year>0 AND date_month BETWEEN 1 AND 12", null,
                    "date_year DESC, date_month DESC, datetime DESC")
                    .map(new Func1<Cursor, List<CalendarItem>>() {
                        @Override public List<CalendarItem> call(Cursor cursor) {
                            return readCalendarItems(cursor);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterViewAction1<Presenter, CalendarContentView, List<CalendarItem>>(this) {
                        @Override public void call(CalendarContentView view, List<CalendarItem> items) {
                            view.addCalendarItems(items);
                            // If the grid was opened before the calendar arrived, the items are
                            // still added, but the grid stays in front.
                            if (!mInPhotoGrid) {
                                view.setDisplayedChildId(android.R.id.list);
                            }
                        }
                    }, new PresenterViewAction1<Presenter, CalendarContentView, Throwable>(this) {
                        @Override public void call(CalendarContentView view, Throwable e) {
                            Timber.w(e, "Failed to query the calendar");
                            if (!mInPhotoGrid) {
                                // The calendar replaces the progress view even when the query
                                // failed, unless the grid is open.
                                view.setDisplayedChildId(android.R.id.list);
                            }
                            view.showQueryCalendarItemsErrorDialog();
                        }
                    });
        }

        public void queryDocKeysInYear(int year) {
            // The year is bound as a string argument, and hidden photos are left out, as they are
            // in the calendar.
            queryPhotos("hidden=0 AND date_year=?", new String[] {Integer.toString(year)});
        }

        public void queryDocKeysInMonth(int year, int month) {
            queryPhotos("hidden=0 AND date_year=? AND date_month=?",
                    new String[] {Integer.toString(year), Integer.toString(month)});
        }

        /**
         * Shows the progress until the photos, newest first, fill the grid.
         */
        private void queryPhotos(String selection, String[] selectionArgs) {
            // Without a view there is nothing to fill, and mInPhotoGrid stays as it was.
            CalendarContentView view = getView();
            if (view == null) {
                return;
            }
            // Set before the query, so that a calendar result arriving in the meantime leaves the
            // progress view, and then the grid, in front.
            mInPhotoGrid = true;
            view.getPhotoGrid().clear();
            view.setDisplayedChildId(android.R.id.progress);

            ScreenQueries.unsubscribe(mPhotoSubscription);
            mPhotoSubscription = mContentResolver.query(
                    PhotoPlatformContract.Documents.CONTENT_URI, PHOTO_PROJECTION,
                    selection, selectionArgs, "datetime DESC")
                    .map(new Func1<Cursor, List<Photo>>() {
                        @Override public List<Photo> call(Cursor cursor) {
                            return ScreenQueries.readPhotos(cursor);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterViewAction1<Presenter, CalendarContentView, List<Photo>>(this) {
                        @Override public void call(CalendarContentView view, List<Photo> photos) {
                            view.getPhotoGrid().addAll(photos);
                            view.setDisplayedChildId(R.id.simple_photo_grid_view);
                        }
                    }, new PresenterViewAction1<Presenter, CalendarContentView, Throwable>(this) {
                        @Override public void call(CalendarContentView view, Throwable e) {
                            Timber.w(e, "Failed to query the photos of a period");
                            // On failure the grid, cleared above, is shown empty with the error
                            // dialog over it; back still returns to the calendar.
                            view.setDisplayedChildId(R.id.simple_photo_grid_view);
                            view.showQueryDocKeysErrorDialog();
                        }
                    });
        }

        /**
         * The rows come newest first, so a year's first row gives the month its header opens
         * with, and a month's first row gives the cell's photo.
         */
        private static List<CalendarItem> readCalendarItems(Cursor cursor) {
            // Walks the rows once, closing a month cell whenever the year or month changes and
            // patching the year's header once the next year starts or the rows end. Example: rows
            // (2015,3),(2015,3),(2015,1),(2014,12) give header 2015 with 3, cell March 2015 with
            // 2, cell January 2015 with 1, header 2014 with 1, then cell December 2014 with 1.
            List<CalendarItem> items = Lists.newArrayList();
            if (cursor == null) {
                return items;
            }
            try {
                // headerIndex is -1 until the first header exists; year and month start at 0,
                // which date_year>0 in the query rules out, so the first row always opens a
                // header.
                int headerIndex = -1;
                int yearCount = 0;
                int year = 0;
                int month = 0;
                int monthCount = 0;
                String monthDocKey = null;
                while (cursor.moveToNext()) {
                    int rowYear = Cursors.getInt(cursor, "date_year");
                    int rowMonth = Cursors.getInt(cursor, "date_month");
                    // The previous month is added before any new header, so each month cell sits
                    // under its own year's header.
                    if (rowYear != year || rowMonth != month) {
                        if (monthCount > 0) {
                            items.add(new CalendarItem(1, year, month, monthCount, monthDocKey));
                        }
                        if (rowYear != year) {
                            if (headerIndex >= 0) {
                                setYearCount(items, headerIndex, yearCount);
                            }
                            // The header goes in with a count of 0, since its year's total is
                            // known only after all of that year's rows are read.
                            headerIndex = items.size();
                            items.add(new CalendarItem(0, rowYear, rowMonth, 0, null));
                            yearCount = 0;
                        }
                        year = rowYear;
                        month = rowMonth;
                        monthCount = 0;
                        monthDocKey = Cursors.getString(cursor, "dockey");
                    }
                    monthCount++;
                    yearCount++;
                }
                // The last month and the last year's header have no following row to close them,
                // so they are finished here.
                if (monthCount > 0) {
                    items.add(new CalendarItem(1, year, month, monthCount, monthDocKey));
                }
                if (headerIndex >= 0) {
                    setYearCount(items, headerIndex, yearCount);
                }
            } finally {
                cursor.close();
            }
            return items;
        }

        /**
         * Puts a new header in place of the old one, with the same year and month and no photo,
         * carrying the final count.
         */
        private static void setYearCount(List<CalendarItem> items, int headerIndex, int count) {
            CalendarItem header = items.get(headerIndex);
            items.set(headerIndex, new CalendarItem(0, header.year, header.month, count, null));
        }
    }
}
