/*
 * Lists every album of one linked service with its hidden flag, and writes the user's choice back
 * through the photo provider. The screen carries only the service type, which goes into the
 * parcel, the scope name and the module that hands it to the presenter and view. Each time a view
 * loads, the presenter clears the list and queries the albums again. Saving runs the provider
 * calls on an I/O thread and then returns to the previous screen, whether they succeed or fail.
 */
package com.drarevio.mercury.ui.screen;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.document.photo.Album;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.rx.PresenterViewAction1;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.RxContentResolver;
import com.drarevio.mercury.ui.core.Main;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.view.AlbumSelectView;
import com.drarevio.mercury.ui.view.AlbumSelectView.FolderItem;
import com.drarevio.mercury.util.Cursors;
import com.drarevio.mercury.util.ObjectUtils;
import com.google.common.collect.Lists;

import dagger.Provides;

import flow.Flow;
import flow.Layout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.dagger1support.Blueprint;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;
import timber.log.Timber;

/**
 * Lets the user choose which albums of one linked service are shown. Hiding an album hides the
 * albums and photos inside it too.
 */
@Layout(R.layout.album_select_screen)
public class AlbumSelectScreen extends ParcelableScreen implements Blueprint {
    /**
     * Rebuilds the screen from the single int that writeToParcel writes, so the two must stay in
     * step: the type's int value goes out, and ExternalType.get of it comes back in.
     */
    public static final Parcelable.Creator<AlbumSelectScreen> CREATOR =
            new Parcelable.Creator<AlbumSelectScreen>() {
                @Override public AlbumSelectScreen createFromParcel(Parcel source) {
                    return new AlbumSelectScreen(ExternalType.get(source.readInt()));
                }

                @Override public AlbumSelectScreen[] newArray(int size) {
                    return new AlbumSelectScreen[size];
                }
            };

    private final ExternalType mType;

    public AlbumSelectScreen(ExternalType type) {
        mType = type;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType.getIntValue());
    }

    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName() + "-" + mType.name();
    }

    @Override public Object getDaggerModule() {
        return new Module(mType);
    }

    /**
     * Hands the service type to the view and presenter; complete is false because the other
     * bindings, such as the resolvers and Flow, come from the main module this one adds to.
     */
    @dagger.Module(
            injects = AlbumSelectView.class,
            addsTo = Main.Module.class,
            complete = false
    )
    static class Module {
        private final ExternalType mType;

        Module(ExternalType type) {
            mType = type;
        }

        @Provides ExternalType provideExternalType() {
            return mType;
        }
    }

    @Singleton
    public static class Presenter extends BasePresenter<AlbumSelectView> {
        private static final String[] FOLDER_PROJECTION = {"folder_id", "title", "hidden"};

        private final ExternalType mType;
        private final RxContentResolver mRxContentResolver;
        /**
         * Used only for the provider call that hides or shows albums; queries go through the Rx
         * wrapper.
         */
        private final ContentResolver mContentResolver;
        private final Flow mFlow;
        private Subscription mQuerySubscription;

        @Inject
        Presenter(ExternalType type, RxContentResolver rxContentResolver,
                  ContentResolver contentResolver, @MainScope Flow flow) {
            mType = type;
            mRxContentResolver = rxContentResolver;
            mContentResolver = contentResolver;
            mFlow = flow;
        }

        /**
         * Runs for every new view: the title is the service's name, and the list starts empty
         * behind the progress view until queryFolderList fills it.
         */
        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            AlbumSelectView view = getView();
            view.setTitle(view.getResources().getString(getServiceNameRes(mType)));
            view.setDisplayedChildId(android.R.id.progress);
            view.getAdapter().clear();
            queryFolderList();
        }

        /**
         * Dropping the query here keeps a result that arrives after the scope is gone from
         * reaching a view.
         */
        @Override protected void onExitScope() {
            super.onExitScope();
            ScreenQueries.unsubscribe(mQuerySubscription);
        }

        public void goBack() {
            mFlow.goBack();
        }

        /**
         * Every album of the service but its root, hidden ones included, by name.
         */
        public void queryFolderList() {
            // Any earlier query is dropped first, so two overlapping queries never both add their
            // albums to the adapter.
            ScreenQueries.unsubscribe(mQuerySubscription);
            // source_type is matched against the type's toString form; with no hidden filter, each
            // row brings its hidden flag for the list to show.
            mQuerySubscription = mRxContentResolver.query(
                    PhotoPlatformContract.Folders.CONTENT_URI, FOLDER_PROJECTION,
                    "source_type=? AND folder_id!=?",
                    new String[] {mType.toString(), Album.getExternalRootId(mType)},
                    "title COLLATE NOCASE")
                    .map(new Func1<Cursor, List<FolderItem>>() {
                        @Override public List<FolderItem> call(Cursor cursor) {
                            return readFolders(cursor);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterViewAction1<Presenter, AlbumSelectView, List<FolderItem>>(this) {
                        @Override public void call(AlbumSelectView view, List<FolderItem> folders) {
                            // No albums means nothing to choose, so the dialog shows and the
                            // progress view stays displayed.
                            if (folders.isEmpty()) {
                                view.showEmptyFolderListDialog();
                            } else {
                                view.getAdapter().addAll(folders);
                                view.setDisplayedChildId(android.R.id.widget_frame);
                            }
                        }
                    }, new PresenterViewAction1<Presenter, AlbumSelectView, Throwable>(this) {
                        @Override public void call(AlbumSelectView view, Throwable e) {
                            Timber.w(e, "Failed to query the albums of %s", mType);
                            view.showQueryFolderErrorDialog();
                        }
                    });
        }

        /**
         * Hides the first albums, then shows the second ones, so an album shown inside a hidden
         * one stays shown; then goes back to the albums.
         */
        public void showHideByFolderList(ArrayList<String> hideList, ArrayList<String> showList) {
            // Copies are taken before the work moves to the I/O thread, so later changes to the
            // caller's lists do not reach it; they stay ArrayLists because the Bundle extras need
            // that type.
            final ArrayList<String> hide = Lists.newArrayList(hideList);
            final ArrayList<String> show = Lists.newArrayList(showList);
            // Runs the provider calls off the main thread; each call is synchronous, and an
            // exception from the first skips the second and goes to the error action.
            Async.fromCallable(new Callable<Void>() {
                @Override public Void call() throws Exception {
                    hideItems(hide, true);
                    hideItems(show, false);
                    return null;
                }
            }, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override public void call(Void ignored) {
                            goBack();
                        }
                    }, new Action1<Throwable>() {
                        // A failure is only logged; the screen still goes back, and the albums
                        // keep whatever state the finished calls left them in.
                        @Override public void call(Throwable e) {
                            Timber.w(e, "Failed to show or hide albums");
                            goBack();
                        }
                    });
        }

        /**
         * An empty list makes no provider call at all; otherwise a single call to the provider's
         * hideItems method carries the whole list, and hiddenOpType tells it whether to hide or
         * show them.
         */
        private void hideItems(ArrayList<String> folderIds, boolean hidden) {
            if (folderIds.isEmpty()) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putBoolean("hiddenOpType", hidden);
            extras.putStringArrayList("hiddenFolders", folderIds);
            mContentResolver.call(PhotoPlatformContract.AUTHORITY_URI, "hideItems", null, extras);
        }

        /**
         * Builds one item per row in the cursor's order and closes the cursor even if reading a
         * row throws; a null cursor gives an empty list, which the caller shows as the empty
         * dialog.
         */
        private static List<FolderItem> readFolders(Cursor cursor) {
            List<FolderItem> folders = Lists.newArrayList();
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        folders.add(new FolderItem(Cursors.getString(cursor, "folder_id"),
                                Cursors.getString(cursor, "title"),
                                Cursors.getInt(cursor, "hidden") != 0));
                    }
                } finally {
                    cursor.close();
                }
            }
            return folders;
        }

        /**
         * Any type not listed here gets the generic albums title.
         */
        private static int getServiceNameRes(ExternalType type) {
            switch (type) {
                case DROPBOX:
                    return R.string.service_dropbox;
                case FACEBOOK:
                    return R.string.service_facebook;
                case FLICKR:
                    return R.string.service_flickr;
                case GDRIVE:
                    return R.string.service_gdrive;
                case INSTAGRAM:
                    return R.string.service_instagram;
                case PICASA:
                    return R.string.service_picasa;
                default:
                    return R.string.albums;
            }
        }
    }
}
