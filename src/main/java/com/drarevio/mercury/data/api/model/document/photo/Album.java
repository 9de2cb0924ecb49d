package com.drarevio.mercury.data.api.model.document.photo;

import android.content.ContentValues;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.util.Strings;
import com.google.common.collect.Lists;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.ListIterator;

/**
 * Folder path of an album. id and title are "/"-separated lists of folder ids and folder titles,
 * paired by position.
 */
public class Album {
    public static final String ROOT_ID = "root";

    public final String id;
    public final String title;

    public Album(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Convert an Album into a list of {@link ContentValues}, one per folder
     * on the album's path, starting with the external root folder.
     *
     * @param album The album to convert.
     * @param docKey The doc key that these will point to.
     * @param sourceId The source id stored for each non-root folder.
     *
     * @return A list (possibly empty) of {@link ContentValues}.
     */
    @DebugLog
    public static List<ContentValues> toContentValuesList(Album album, String docKey, String sourceId) {
        // Some sanity checks instead of crashing the app.
        if (!isValid(album) || Strings.isBlank(docKey) || Strings.isBlank(sourceId)) {
            // Bad input gives an empty list instead of throwing, so callers write nothing.
            return Lists.newArrayList();
        }

        // Leading separators leave empty segments, e.g. "/a/b" gives ["", "a", "b"]. Those are
        // dropped below, but they still count toward the length check.
        final String[] ids = TextUtils.split(album.id, "/");
        final String[] titles = TextUtils.split(album.title, "/");

        // If the id and titles don't match up in the number of folders, don't make
        // any changes to the database.
        if (ids.length != titles.length) {
            return Lists.newArrayList();
        }

        final List<Pair<String, String>> folders = Lists.newArrayList();
        // A blank id drops its title too, so id and title at the same index stay paired.
        for (int i = 0; i < ids.length; ++i) {
            if (!Strings.isBlank(ids[i])) {
                folders.add(new Pair<>(ids[i], titles[i]));
            }
        }

        final List<ContentValues> contentValues = Lists.newArrayListWithCapacity(folders.size());
        final ListIterator<Pair<String, String>> it = folders.listIterator();
        // The path grows one "id/" per folder: the root is "/", then "/a/", then "/a/b/".
        final StringBuilder path = new StringBuilder("/");
        final ExternalType type = Document.getExternalType(docKey);
        final String rootId = getExternalRootId(type);

        {
            ContentValues cv = new ContentValues();
            cv.put("folder_id", rootId);
            // The root row uses its own generated id as source_id, not the caller's sourceId.
            cv.put("source_id", rootId);
            cv.put("source_type", type.getIntValue());
            cv.put("title", rootId);
            cv.put("path", path.toString());

            while (it.hasNext()) {
                final Pair<String, String> folder = it.next();
                if (folder == null) {
                    break;
                }

                // Add this folder to the previous folder's content values
                // as one of its children.
                cv.put("child_folder", folder.first);
                // A row is added only once its child is known. The last row waits for child_doc
                // after the loop.
                contentValues.add(cv);

                // Create the content value for this folder and append this folder
                // to the current search path.
                cv = new ContentValues();
                // The path is extended before it is stored, so each folder's path ends with its
                // own id.
                path.append(folder.first).append("/");

                // Populate the fields of this folder.
                cv.put("folder_id", folder.first);
                cv.put("source_type", type.getIntValue());
                cv.put("source_id", sourceId);
                cv.put("title", folder.second);
                cv.put("path", path.toString());
            }

            // Add our content values to the list.
            cv.put("child_doc", docKey);
            contentValues.add(cv);
        }

        return contentValues;
    }


    /**
     * Check whether this album is non-null and has a non-blank id and title.
     */
    public static boolean isValid(Album album) {
        return album != null && !Strings.isBlank(album.id) && !Strings.isBlank(album.title);
    }

    // Generate a root id for albums from external services
    public static String getExternalRootId(ExternalType externalType) {
        // Gives "root_" plus the type's string form. A null type gives "root_" followed by
        // ExternalType.UNKNOWN.
        final StringBuilder builder = new StringBuilder(ROOT_ID).append("_");
        if (externalType == null) {
            builder.append(ExternalType.UNKNOWN);
        } else {
            builder.append(externalType);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
