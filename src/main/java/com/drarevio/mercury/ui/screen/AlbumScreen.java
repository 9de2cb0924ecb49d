package com.drarevio.mercury.ui.screen;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.document.photo.Album;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.rx.PresenterViewAction1;
import com.drarevio.mercury.provider.InternalPhotoPlatformContract;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.RxContentResolver;
import com.drarevio.mercury.ui.FolderIdStack;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.core.Main;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.view.AlbumView;
import com.drarevio.mercury.ui.view.AlbumView.AlbumPhoto;
import com.drarevio.mercury.ui.view.FullPhotoContentView;
import com.drarevio.mercury.ui.view.FullPhotoView;
import com.drarevio.mercury.util.Cursors;
import com.drarevio.mercury.util.ObjectUtils;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;

import dagger.Provides;

import flow.Flow;
import flow.Layout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.dagger1support.Blueprint;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import timber.log.Timber;

/**
 * The albums of one linked service: its folders, then the photos of the folder shown, starting at
 * the service's root folder.
 */
@Layout(R.layout.album_screen)
public class AlbumScreen extends ParcelableScreen implements Blueprint {
    public static final Parcelable.Creator<AlbumScreen> CREATOR =
            new Parcelable.Creator<AlbumScreen>() {
                @Override public AlbumScreen createFromParcel(Parcel source) {
                    return new AlbumScreen(ExternalType.get(source.readInt()));
                }

                @Override public AlbumScreen[] newArray(int size) {
                    return new AlbumScreen[size];
                }
            };

    private final ExternalType mType;

    public AlbumScreen(ExternalType type) {
        mType = type;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType.getIntValue());
    }

    /**
     * One scope per service, so that another service's albums never reuse this one's graph.
     */
    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName() + "-" + mType.name();
    }

    @Override public Object getDaggerModule() {
        return new Module(mType);
    }

    /**
     * Provides the service type to the album view, its adapter and the presenter. The full photo
     * views are inflated in this screen's scope too.
     */
    @dagger.Module(
            injects = {
                    AlbumView.class,
                    FullPhotoView.class,
                    FullPhotoContentView.class
            },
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

    /**
     * Walks the folder tree of the service. The ids of the folders above the one shown are kept in
     * the @FolderIdStack setting, the root's at the bottom; back pops them one by one.
     */
    @Singleton
    public static class Presenter extends BasePresenter<AlbumView>
            implements Toolbar.OnMenuItemClickListener, OnBackPressedOwner.OnBackPressedListener {
        private static final String KEY_FOLDER_ID = "folder_id";
        private static final String KEY_FOLDER_NAME = "folder_name";
        private static final String[] CHILDREN_PROJECTION = {
                "child_folder", "child_doc", "title", "datetime"
        };

        private final ExternalType mType;
        private final RxContentResolver mContentResolver;
        private final GsonLocalSetting mFolderIdStack;
        private final Flow mFlow;
        private final ToolbarOwner mToolbarOwner;
        private final OnBackPressedOwner mOnBackPressedOwner;
        private final String mRootId;

        private String mCurrentFolderId;
        /**
         * Null at the root, whose title is the screen's own.
         */
        private String mCurrentFolderName;
        private Subscription mQuerySubscription;

        @Inject
        Presenter(ExternalType type, RxContentResolver contentResolver,
                  @FolderIdStack GsonLocalSetting folderIdStack, @MainScope Flow flow,
                  ToolbarOwner toolbarOwner, @MainScope OnBackPressedOwner onBackPressedOwner) {
            mType = type;
            mContentResolver = contentResolver;
            mFolderIdStack = folderIdStack;
            mFlow = flow;
            mToolbarOwner = toolbarOwner;
            mOnBackPressedOwner = onBackPressedOwner;
            mRootId = Album.getExternalRootId(type);
        }

        /**
         * A new screen starts at the root with an empty stack. A screen restored from saved state
         * goes on in the folder it showed, with the stack as it was.
         */
        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            mOnBackPressedOwner.unregister(this);
            mOnBackPressedOwner.register(this);

            if (mCurrentFolderId == null) {
                if (savedInstanceState != null
                        && savedInstanceState.getString(KEY_FOLDER_ID) != null) {
                    mCurrentFolderId = savedInstanceState.getString(KEY_FOLDER_ID);
                    mCurrentFolderName = savedInstanceState.getString(KEY_FOLDER_NAME);
                } else {
                    mFolderIdStack.remove();
                    mCurrentFolderId = mRootId;
                }
            }

            // A new view has an empty grid, so the folder shown is queried again.
            AlbumView view = getView();
            view.setDisplayedChildId(android.R.id.progress);
            view.getAdapter().clear();
            view.getAdapter().setFolderNum(0);
            showFolderTitle(mCurrentFolderName);
            queryAlbumContents(mCurrentFolderId, false);
        }

        @Override protected void onSave(Bundle outState) {
            super.onSave(outState);
            outState.putString(KEY_FOLDER_ID, mCurrentFolderId);
            outState.putString(KEY_FOLDER_NAME, mCurrentFolderName);
        }

        @Override protected void onExitScope() {
            super.onExitScope();
            // The owner belongs to the activity's scope and outlives this one.
            mOnBackPressedOwner.unregister(this);
            ScreenQueries.unsubscribe(mQuerySubscription);
        }

        /**
         * Back goes to the view: it closes the full photo, or leaves the folder shown.
         */
        @Override public boolean onBackPressed() {
            AlbumView view = getView();
            return view != null && view.onBackPressed();
        }

        @Override public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.show_hide_album) {
                mFlow.goTo(new AlbumSelectScreen(mType));
                return true;
            }
            return false;
        }

        /**
         * The view is about to show the folder with this name: it becomes the toolbar's title.
         */
        public void setCurrentFolderName(String name) {
            mCurrentFolderName = name;
            showFolderTitle(name);
        }

        /**
         * Remembers the folder shown before the view moves into one of its folders.
         */
        public void pushCurrentFolderId() {
            List<String> stack = readFolderIdStack();
            stack.add(mCurrentFolderId);
            mFolderIdStack.setGsonString(stack);
        }

        /**
         * Shows the folder above the one shown again; false at the root, where there is none.
         */
        public boolean backToPreviousFolder() {
            List<String> stack = readFolderIdStack();
            if (stack.isEmpty()) {
                return false;
            }
            String previousId = stack.remove(stack.size() - 1);
            mFolderIdStack.setGsonString(stack);

            AlbumView view = getView();
            if (view != null) {
                view.setDisplayedChildId(android.R.id.progress);
                view.getAdapter().clear();
                view.getAdapter().setFolderNum(0);
            }
            // The previous folder's title comes with its contents, unless it is the root.
            mCurrentFolderName = null;
            if (mRootId.equals(previousId)) {
                showFolderTitle(null);
            }
            queryAlbumContents(previousId, !mRootId.equals(previousId));
            return true;
        }

        /**
         * Shows the folder with this id: its folders, then its photos. Going to the root starts
         * over, with an empty stack and the screen's title.
         */
        public void queryAlbumContentsWithAction(String folderId) {
            if (mRootId.equals(folderId)) {
                mFolderIdStack.remove();
                mCurrentFolderName = null;
                showFolderTitle(null);
            }
            queryAlbumContents(folderId, false);
        }

        private void queryAlbumContents(final String folderId, boolean withTitle) {
            mCurrentFolderId = folderId;
            ScreenQueries.unsubscribe(mQuerySubscription);

            Observable<FolderContents> children = mContentResolver.query(
                    InternalPhotoPlatformContract.FoldersDocuments.uriDirectChildren(folderId),
                    CHILDREN_PROJECTION, "hidden=0", null, "datetime DESC")
                    .map(new Func1<Cursor, FolderContents>() {
                        @Override public FolderContents call(Cursor cursor) {
                            return readChildren(cursor);
                        }
                    });
            Observable<String> title = !withTitle ? Observable.just((String) null)
                    : mContentResolver.query(
                            Uri.withAppendedPath(PhotoPlatformContract.Folders.CONTENT_URI, folderId),
                            new String[] {"title"}, null, null, null)
                    .map(new Func1<Cursor, String>() {
                        @Override public String call(Cursor cursor) {
                            return readTitle(cursor);
                        }
                    });

            mQuerySubscription = Observable.zip(children, title,
                    new Func2<FolderContents, String, FolderContents>() {
                        @Override public FolderContents call(FolderContents contents, String name) {
                            contents.name = name;
                            return contents;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterViewAction1<Presenter, AlbumView, FolderContents>(this) {
                        @Override public void call(AlbumView view, FolderContents contents) {
                            if (contents.name != null) {
                                setCurrentFolderName(contents.name);
                            }
                            showContents(view, contents);
                        }
                    }, new PresenterViewAction1<Presenter, AlbumView, Throwable>(this) {
                        @Override public void call(AlbumView view, Throwable e) {
                            Timber.w(e, "Failed to query the contents of folder %s", folderId);
                            view.showQueryAlbumContentsErrorDialog();
                        }
                    });
        }

        /**
         * Folders take half a row of the grid. With an odd number of them a null entry fills the
         * last half row, so that the photos start on a row of their own; it counts as a folder,
         * which keeps the photos' pager positions right.
         */
        private void showContents(AlbumView view, FolderContents contents) {
            List<AlbumPhoto> folders = contents.folders;
            if (folders.size() % 2 == 1) {
                folders.add(null);
            }

            AlbumView.AlbumItemAdapter adapter = view.getAdapter();
            adapter.clear();
            adapter.setFolderNum(folders.size());
            adapter.addAll(folders);
            view.addPhotos(contents.photos);
            view.setDisplayedChildId(android.R.id.list);
        }

        /**
         * Folders first, by name; the photos keep the query's order, newest first.
         */
        private static FolderContents readChildren(Cursor cursor) {
            FolderContents contents = new FolderContents();
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String folderId = Cursors.getString(cursor, "child_folder");
                        String docKey = Cursors.getString(cursor, "child_doc");
                        String title = Cursors.getString(cursor, "title");
                        if (!TextUtils.isEmpty(folderId)) {
                            contents.folders.add(new AlbumPhoto(folderId, null, title, 0));
                        } else if (!TextUtils.isEmpty(docKey)) {
                            contents.photos.add(new AlbumPhoto(null, docKey, title,
                                    Cursors.getLong(cursor, "datetime")));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            Collections.sort(contents.folders, new Comparator<AlbumPhoto>() {
                @Override public int compare(AlbumPhoto l, AlbumPhoto r) {
                    return String.CASE_INSENSITIVE_ORDER.compare(
                            l.displayName != null ? l.displayName : "",
                            r.displayName != null ? r.displayName : "");
                }
            });
            return contents;
        }

        private static String readTitle(Cursor cursor) {
            String title = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        title = Cursors.getString(cursor, "title");
                    }
                } finally {
                    cursor.close();
                }
            }
            return title;
        }

        /**
         * The root shows the screen's title and the drawer button; a folder shows its name and a
         * back arrow that leaves it. Both keep the album menu.
         */
        private void showFolderTitle(String name) {
            AlbumView view = getView();
            if (view == null) {
                return;
            }
            if (name == null) {
                mToolbarOwner.setConfig(new ToolbarOwner.Config(
                        view.getResources().getString(R.string.albums),
                        R.menu.album_screen_menu, this));
            } else {
                mToolbarOwner.setConfig(new ToolbarOwner.Config(name,
                        new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                onBackPressed();
                            }
                        }, R.menu.album_screen_menu, this));
            }
        }

        private List<String> readFolderIdStack() {
            List<String> stack = mFolderIdStack.get(new TypeToken<List<String>>() { }.getType());
            return stack != null ? Lists.newArrayList(stack) : Lists.<String>newArrayList();
        }

        /**
         * The folders by name and the photos of a folder, and its name when it was asked for.
         */
        private static class FolderContents {
            final List<AlbumPhoto> folders = Lists.newArrayList();
            final List<AlbumPhoto> photos = Lists.newArrayList();
            String name;
        }
    }
}
