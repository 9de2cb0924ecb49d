/*
 * Builds the search screen from one list and one photo grid. Loading registers the presenter for
 * back presses and runs three provider queries (tags, albums, photo paths), which are zipped into
 * a single sorted list of items for the view's adapter. Picking a tag, an album or a mix of both
 * sends one observable of photos to showPhotos, which swaps the grid's content in behind a
 * progress view. The list query and the photo query each keep one Subscription. Each is cancelled
 * before it is replaced and when the scope ends, so a late result never reaches a view that has
 * moved on. Album counts and album photos both match documents by a prefix of the album's source
 * type and path.
 */
package com.drarevio.mercury.ui.screen;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.rx.PresenterViewAction1;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.RxContentResolver;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.core.Main;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.ui.misc.SimplePhotoGridView;
import com.drarevio.mercury.ui.view.FullPhotoContentView;
import com.drarevio.mercury.ui.view.FullPhotoView;
import com.drarevio.mercury.ui.view.SearchContentView;
import com.drarevio.mercury.ui.view.SearchContentView.TagListItem;
import com.drarevio.mercury.util.Cursors;
import com.drarevio.mercury.util.ObjectUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import flow.Layout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.dagger1support.Blueprint;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import timber.log.Timber;

/**
 * Search by tag or album: a list of every tag and album, which the category spinner and the typed
 * text narrow, and a grid with the photos of the chosen ones.
 */
@Layout(R.layout.search_content_screen)
public class SearchContentScreen extends ParcelableScreen implements Blueprint {
    /**
     * The screen holds no state, so restoring it from a parcel only needs the no-argument
     * constructor.
     */
    public static final Parcelable.Creator<SearchContentScreen> CREATOR =
            zeroArgsScreenCreator(SearchContentScreen.class);

    /**
     * The scope name is the class name, so every instance of this screen resolves to the same
     * Mortar scope.
     */
    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }

    /**
     * A fresh module is returned each time; it only adds injection targets to Main.Module's graph
     * and holds no state.
     */
    @Override public Object getDaggerModule() {
        return new Module();
    }

    /**
     * The photo grid and the full photo views are inflated in this screen's scope too.
     */
    @dagger.Module(
            injects = {
                    SearchContentView.class,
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
     * The list's categories are those of the view's spinner: 1 people, 2 locations, 0 custom and
     * 7 albums.
     */
    @Singleton
    public static class Presenter extends BasePresenter<SearchContentView>
            implements OnBackPressedOwner.OnBackPressedListener {
        private static final int CATEGORY_CUSTOM = 0;
        private static final int CATEGORY_PEOPLE = 1;
        private static final int CATEGORY_LOCATIONS = 2;
        private static final int CATEGORY_ALBUMS = 7;
        /**
         * Read by readTags; "num_docs" becomes the count shown next to each tag.
         */
        private static final String[] TAG_PROJECTION = {"tag_id", "tag_name", "category", "num_docs"};
        /**
         * Used both for the album list and for looking up one album by id; readFolders reads these
         * four columns in either case.
         */
        private static final String[] FOLDER_PROJECTION = {"folder_id", "title", "path", "source_type"};
        /**
         * One row per visible document; readPathCounts groups these rows in memory instead of in
         * the query.
         */
        private static final String[] PATH_PROJECTION = {"source_type", "path"};
        private static final String[] PHOTO_PROJECTION = {"dockey", "datetime"};

        private final RxContentResolver mContentResolver;
        private final OnBackPressedOwner mOnBackPressedOwner;
        /**
         * The pending tag-and-album query; only the newest one may fill the adapter.
         */
        private Subscription mListSubscription;
        /**
         * The pending photo query. onLoadSafely, onBackPressed, showPhotos and onExitScope each
         * cancel it, so a result that arrives late cannot refill the grid.
         */
        private Subscription mPhotoSubscription;

        @Inject
        Presenter(RxContentResolver contentResolver,
                  @MainScope OnBackPressedOwner onBackPressedOwner) {
            mContentResolver = contentResolver;
            mOnBackPressedOwner = onBackPressedOwner;
        }

        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            // Unregistering first keeps a reload from registering this presenter a second time.
            mOnBackPressedOwner.unregister(this);
            mOnBackPressedOwner.register(this);

            // A reload drops any pending photo query and empties the list before querying again,
            // so old items are not shown beside new ones.
            ScreenQueries.unsubscribe(mPhotoSubscription);
            getView().getSearchItemAdapter().clear();
            queryAllTagsAndFoldersList();
        }

        @Override protected void onExitScope() {
            // The back-press owner comes from the main scope and outlives this one, so the
            // presenter must remove itself here or stay reachable through it.
            super.onExitScope();
            mOnBackPressedOwner.unregister(this);
            ScreenQueries.unsubscribe(mListSubscription);
            ScreenQueries.unsubscribe(mPhotoSubscription);
        }

        /**
         * Leaves the photos for the list; false on the list itself.
         */
        @Override public boolean onBackPressed() {
            SearchContentView view = getView();
            // Returning false leaves the back press to the next listener, for example when the
            // view is gone or already shows the list.
            if (view == null || view.getViewState() == SearchContentView.ViewState.SEARCH_LIST) {
                return false;
            }
            // The pending photo query is cancelled before the switch; otherwise its result could
            // still reach the grid after the list is back on screen.
            ScreenQueries.unsubscribe(mPhotoSubscription);
            view.switchToSearchMainView();
            return true;
        }

        /**
         * The tags with their photo counts, and the albums but the services' roots with the count
         * of the photos in and below them, all by name.
         */
        public void queryAllTagsAndFoldersList() {
            Observable<List<TagListItem>> tags = mContentResolver.query(
                    PhotoPlatformContract.Tags.CONTENT_URI, TAG_PROJECTION, null, null, null)
                    .map(new Func1<Cursor, List<TagListItem>>() {
                        @Override public List<TagListItem> call(Cursor cursor) {
                            return readTags(cursor);
                        }
                    });
            // Hidden albums and the album whose path is exactly "/" are left out; the selection
            // argument keeps "/" out of the SQL text.
            Observable<List<Folder>> folders = mContentResolver.query(
                    PhotoPlatformContract.Folders.CONTENT_URI, FOLDER_PROJECTION,
                    "hidden=0 AND path!=?", new String[] {"/"}, null)
                    .map(new Func1<Cursor, List<Folder>>() {
                        @Override public List<Folder> call(Cursor cursor) {
                            return readFolders(cursor);
                        }
                    });
            // Only visible documents that have a path are counted, matching what
            // queryPhotosInFolder later returns for an album.
            Observable<Map<String, Integer>> pathCounts = mContentResolver.query(
                    PhotoPlatformContract.Documents.CONTENT_URI, PATH_PROJECTION,
                    "hidden=0 AND path IS NOT NULL", null, null)
                    .map(new Func1<Cursor, Map<String, Integer>>() {
                        @Override public Map<String, Integer> call(Cursor cursor) {
                            return readPathCounts(cursor);
                        }
                    });

            // Starting a new list query cancels the previous one, so two results never race to
            // fill the adapter.
            ScreenQueries.unsubscribe(mListSubscription);
            // zip waits for one result from each of the three queries and combines them; an error
            // from any of them goes to the error callback, which shows the dialog.
            mListSubscription = Observable.zip(tags, folders, pathCounts,
                    new Func3<List<TagListItem>, List<Folder>, Map<String, Integer>, List<TagListItem>>() {
                        @Override public List<TagListItem> call(List<TagListItem> tagItems,
                                List<Folder> folderList, Map<String, Integer> counts) {
                            List<TagListItem> items = Lists.newArrayList(tagItems);
                            for (Folder folder : folderList) {
                                // Each album becomes an item of category 7 (CATEGORY_ALBUMS) whose
                                // id is the folder id, so the view can tell it apart from a tag
                                // id.
                                items.add(new TagListItem(1, folder.id, folder.title,
                                        CATEGORY_ALBUMS, countPhotosIn(folder, counts)));
                            }
                            // Tags and albums are sorted together by TagListItem's natural order,
                            // so albums are mixed in with the tags rather than appended after
                            // them.
                            Collections.sort(items);
                            return items;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterViewAction1<Presenter, SearchContentView, List<TagListItem>>(this) {
                        @Override public void call(SearchContentView view, List<TagListItem> items) {
                            view.getSearchItemAdapter().onQueryAllTagsComplete(items);
                        }
                    }, new PresenterViewAction1<Presenter, SearchContentView, Throwable>(this) {
                        @Override public void call(SearchContentView view, Throwable e) {
                            Timber.w(e, "Failed to query the tags and albums");
                            view.showQueryAllTagsAndFoldersErrorDialog();
                        }
                    });
        }

        public void queryDocsWithTag(String tagId) {
            // A single tag still goes through the OR query, wrapped in a one-element list.
            showPhotos(queryPhotosWithTags(Lists.newArrayList(tagId)));
        }

        public void queryDocsWithPath(String folderId) {
            showPhotos(queryPhotosInFolder(folderId));
        }

        /**
         * The photos with any of the tags or in any of the albums, newest first; the grid drops
         * repeats.
         */
        public void queryDocs(List<String> tagIds, List<String> albumIds) {
            List<Observable<List<Photo>>> queries = Lists.newArrayList();
            // No tag query is built for an empty tag list; with no albums either, the merge below
            // completes at once and reduce emits only its empty seed, so the grid shows no photos.
            if (!tagIds.isEmpty()) {
                queries.add(queryPhotosWithTags(Lists.newArrayList(tagIds)));
            }
            // Each album is its own query, because each one needs its own path prefix and source
            // type.
            for (String albumId : albumIds) {
                queries.add(queryPhotosInFolder(albumId));
            }
            // Each source is sorted only within itself, so the combined list is sorted again; for
            // example tag photos with times 5 and 2 plus an album photo at 4 merge as [5, 2, 4]
            // and end as [5, 4, 2].
            showPhotos(Observable.merge(queries)
                    .reduce(Lists.<Photo>newArrayList(), new Func2<List<Photo>, List<Photo>, List<Photo>>() {
                        @Override public List<Photo> call(List<Photo> all, List<Photo> photos) {
                            all.addAll(photos);
                            return all;
                        }
                    })
                    .map(new Func1<List<Photo>, List<Photo>>() {
                        @Override public List<Photo> call(List<Photo> photos) {
                            return newestFirst(photos);
                        }
                    }));
        }

        /**
         * Shows the progress until the photos fill the grid; the grid drops photos it has already.
         */
        private void showPhotos(Observable<List<Photo>> photos) {
            SearchContentView view = getView();
            // Without a view there is no grid to fill, so the query is not even started.
            if (view == null) {
                return;
            }
            // The grid is emptied and the progress child shown before subscribing, so old photos
            // do not stay up while the new ones load.
            view.getPhotoGrid().clear();
            view.setDisplayedChildId(android.R.id.progress);

            ScreenQueries.unsubscribe(mPhotoSubscription);
            mPhotoSubscription = photos
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterViewAction1<Presenter, SearchContentView, List<Photo>>(this) {
                        @Override public void call(SearchContentView view, List<Photo> photos) {
                            view.getPhotoGrid().addAll(photos, true);
                            view.setDisplayedChildId(R.id.simple_photo_grid_view);
                        }
                    }, new PresenterViewAction1<Presenter, SearchContentView, Throwable>(this) {
                        @Override public void call(SearchContentView view, Throwable e) {
                            Timber.w(e, "Failed to query the photos");
                            // On failure the grid is shown again instead of leaving the progress
                            // spinning, and then the dialog appears.
                            view.setDisplayedChildId(R.id.simple_photo_grid_view);
                            view.showQueryDocKeysErrorDialog();
                        }
                    });
        }

        private Observable<List<Photo>> queryPhotosWithTags(List<String> tagIds) {
            // Passing true joins the tags with OR, so a photo needs only one of them; hidden
            // photos are filtered out and the newest come first.
            return mContentResolver.query(
                    PhotoPlatformContract.Documents.uriTags(true /* operatorOr */, tagIds),
                    PHOTO_PROJECTION, "hidden=0", null, "datetime DESC")
                    .map(new Func1<Cursor, List<Photo>>() {
                        @Override public List<Photo> call(Cursor cursor) {
                            return ScreenQueries.readPhotos(cursor);
                        }
                    });
        }

        /**
         * The photos in the album and in the albums below it: those whose path starts with the
         * album's, as the provider hides them.
         */
        private Observable<List<Photo>> queryPhotosInFolder(String folderId) {
            return mContentResolver.query(
                    Uri.withAppendedPath(PhotoPlatformContract.Folders.CONTENT_URI, folderId),
                    FOLDER_PROJECTION, null, null, null)
                    .map(new Func1<Cursor, Folder>() {
                        // The lookup by id yields the first album read, or null when the row is
                        // missing or has no title, since readFolders skips untitled rows.
                        @Override public Folder call(Cursor cursor) {
                            List<Folder> folders = readFolders(cursor);
                            return folders.isEmpty() ? null : folders.get(0);
                        }
                    })
                    .flatMap(new Func1<Folder, Observable<List<Photo>>>() {
                        @Override public Observable<List<Photo>> call(Folder folder) {
                            // A missing album or one without a path gives an empty list instead of
                            // an error, so queryDocs still receives one emission from this source.
                            if (folder == null || folder.path == null) {
                                return Observable.just((List<Photo>) Lists.<Photo>newArrayList());
                            }
                            // The album's path plus "%" makes a LIKE prefix: for the path
                            // "/Camera" the pattern is "/Camera%", which also takes in the photos
                            // of the albums below it. Source type is compared too, since the same
                            // path can exist in more than one source.
                            return mContentResolver.query(
                                    PhotoPlatformContract.Documents.CONTENT_URI, PHOTO_PROJECTION,
                                    "hidden=0 AND source_type=? AND path LIKE ?",
                                    new String[] {Integer.toString(folder.sourceType),
                                            folder.path + "%"},
                                    "datetime DESC")
                                    .map(new Func1<Cursor, List<Photo>>() {
                                        @Override public List<Photo> call(Cursor cursor) {
                                            return ScreenQueries.readPhotos(cursor);
                                        }
                                    });
                        }
                    });
        }

        private static List<TagListItem> readTags(Cursor cursor) {
            List<TagListItem> items = Lists.newArrayList();
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String tagName = Cursors.getString(cursor, "tag_name");
                        // Rows without a name are skipped; the list has no way to show them.
                        if (tagName == null) {
                            continue;
                        }
                        // The provider's category is folded into one of the spinner's categories,
                        // and num_docs becomes the item's photo count.
                        items.add(new TagListItem(1, Cursors.getString(cursor, "tag_id"), tagName,
                                toListCategory(Tag.Category.get(Cursors.getInt(cursor, "category"))),
                                Cursors.getInt(cursor, "num_docs")));
                    }
                } finally {
                    cursor.close();
                }
            }
            return items;
        }

        /**
         * Every kind of place counts as a location.
         */
        private static int toListCategory(Tag.Category category) {
            switch (category) {
                case PEOPLE:
                    return CATEGORY_PEOPLE;
                case PLACE:
                case GEOCODER:
                case GEOCOUNTRY:
                case GEOCITY:
                case GEOPLACE:
                    return CATEGORY_LOCATIONS;
                default:
                    return CATEGORY_CUSTOM;
            }
        }

        private static List<Folder> readFolders(Cursor cursor) {
            List<Folder> folders = Lists.newArrayList();
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String title = Cursors.getString(cursor, "title");
                        // Untitled folders are dropped here, which keeps them out of both the list
                        // and the single-album lookup.
                        if (title == null) {
                            continue;
                        }
                        folders.add(new Folder(Cursors.getString(cursor, "folder_id"), title,
                                Cursors.getString(cursor, "path"),
                                Cursors.getInt(cursor, "source_type")));
                    }
                } finally {
                    cursor.close();
                }
            }
            return folders;
        }

        /**
         * The number of photos by source type and path, keyed as {@link #pathKey}.
         */
        private static Map<String, Integer> readPathCounts(Cursor cursor) {
            Map<String, Integer> counts = Maps.newHashMap();
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // For example, source type 3 and path "/DCIM" give the key "3:/DCIM";
                        // every document in that folder adds 1 to it.
                        String key = pathKey(Cursors.getInt(cursor, "source_type"),
                                Cursors.getString(cursor, "path"));
                        Integer count = counts.get(key);
                        counts.put(key, count == null ? 1 : count + 1);
                    }
                } finally {
                    cursor.close();
                }
            }
            return counts;
        }

        private static int countPhotosIn(Folder folder, Map<String, Integer> pathCounts) {
            // An album without a path can match no document, which agrees with queryPhotosInFolder
            // returning nothing for it.
            if (folder.path == null) {
                return 0;
            }
            String prefix = pathKey(folder.sourceType, folder.path);
            int count = 0;
            // Every path key that begins with the album's key counts. For album (3, "/DCIM") with
            // counts {"3:/DCIM"=4, "3:/DCIM/Camera"=6, "4:/DCIM"=2}, the result is 10, because the
            // source type at the front of the key keeps out the 2.
            for (Map.Entry<String, Integer> entry : pathCounts.entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    count += entry.getValue();
                }
            }
            return count;
        }

        private static String pathKey(int sourceType, String path) {
            // Source type comes first so that a prefix match on the key also requires the same
            // source type.
            return sourceType + ":" + path;
        }

        private static List<Photo> newestFirst(List<Photo> photos) {
            Collections.sort(photos, new Comparator<Photo>() {
                @Override public int compare(Photo l, Photo r) {
                    // Descending by time, compared directly instead of by subtracting, so two long
                    // times far apart cannot overflow an int result.
                    return l.datetime < r.datetime ? 1 : (l.datetime > r.datetime ? -1 : 0);
                }
            });
            return photos;
        }

        /**
         * One album row as read by readFolders; path can be null, and countPhotosIn and
         * queryPhotosInFolder both check for that.
         */
        private static class Folder {
            final String id;
            final String title;
            final String path;
            final int sourceType;

            Folder(String id, String title, String path, int sourceType) {
                this.id = id;
                this.title = title;
                this.path = path;
                this.sourceType = sourceType;
            }
        }
    }
}
