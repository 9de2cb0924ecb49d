/*
 * Creates, upgrades and clears the app's SQLite store of documents, originals, external
 * thumbnails, features, tags and folders, plus a one-row version counter. onCreate builds the
 * current schema by calling the private create helpers in dependency order: tables first, then
 * views, then the triggers that prune tags and folders when link rows are deleted. onUpgrade walks
 * a fall-through switch from the stored version, reusing several of the same helpers, and then
 * starts background services through the injected Application. The getReadableDatabase and
 * getWritableDatabase overrides turn open failures into null, so clearDatabase and any other
 * caller must check for it.
 */
package com.drarevio.mercury.provider;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.service.date.DateTimeUpdateService;
import com.drarevio.mercury.service.location.GeocoderUpdateService;
import com.drarevio.mercury.service.sync.LocalDocSyncService;
import com.drarevio.mercury.service.thumbnail.ThumbnailIndicesUpdateService;
import com.drarevio.mercury.util.ApiLevels;
import com.squareup.phrase.Phrase;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class SafeDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Adds one to the counter in the version row with _id 1, the id that initialVersion writes; if
     * that row is missing, the UPDATE matches nothing and no error is raised.
     */
    static final String SQL_INCREASE_VERSION = Phrase.from("UPDATE {table_name} SET {col_version} = "
            + "{col_version} + 1 WHERE {col_id} = 1;")
            .put("table_name", "version")
            .put("col_version", "version")
            .put("col_id", "_id")
            .format().toString();

    /**
     * Used only to start the services at the end of onUpgrade.
     */
    private final Application mApp;

    @Inject
    public SafeDatabaseHelper(Application app) {
        // Schema version 10 is what SQLiteOpenHelper compares with the file's stored version to
        // choose between onCreate and onUpgrade; raising it requires a matching step in both
        // switches of onUpgrade.
        super(app, "photo_platform.db", null, 10);
        mApp = app;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Enable WAL mode
        if (ApiLevels.isAtOrAbove(Build.VERSION_CODES.HONEYCOMB)) {
            // SQLiteOpenHelper calls onConfigure before onCreate or onUpgrade, so write-ahead
            // logging is already on for every schema step; on older API levels the default journal
            // mode stays.
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Make the database file readable and writable by its owner.
        File f = new File(db.getPath());
        // The boolean results of these permission calls are ignored, so a failure here does not
        // stop schema creation.
        f.setReadable(true, true);
        f.setWritable(true, true);

        try {
            // Tables come before the triggers below, because CREATE TRIGGER ... ON needs its table
            // (docs_tags, folders_docs) to exist.
            createDocumentsTable(db);
            createExternalThumbnailsTable(db);
            createOriginalsTable(db);
            createFeaturesTable(db);
            createTagsTable(db);
            createDocumentsTagsTable(db);
            // Also inserts the first version row, so SQL_INCREASE_VERSION has a row to update on a
            // fresh file.
            createVersionTable(db);

            createFoldersTable(db);
            createFoldersDocsTable(db);

            createDocumentsOriginalsView(db);
            createDocumentsStatsView(db);
            createTagsFromDocumentView(db);
            // A fresh file gets the newest folders_docs_tree definition directly; the older
            // variant is only built on the upgrade path.
            createFoldersDocsTreeViewWithMimeTypeAndIndices(db);

            createTagsDeletionTrigger(db);
            createFoldersDeletionTrigger(db);
            createFoldersRelationshipDeletionTrigger(db);
        } catch (SQLiteException exception) {
            Timber.e(exception, "Failed to create database");
            // Rethrown so the open fails rather than leaving a half-built schema stamped as
            // version 10; the overridden get*Database methods then return null instead of
            // throwing.
            throw exception;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion steers the steps below; newVersion is used just in the log messages.
        Timber.d("Upgrade database version from %d to %d", oldVersion, newVersion);

        try {
            // Every case falls through to the next, so all steps from the stored version onward
            // run in order; for example, a file at version 7 runs the steps for 7, 8 and 9. Any
            // oldVersion outside 1 to 9 matches no case and changes nothing.
            switch (oldVersion) {
                case 1:
                    // The features table built by createFeaturesTable already has omron_version,
                    // so this step only applies to files created at version 1.
                    db.execSQL(Phrase.from("ALTER TABLE {table_name} ADD {new_column} TEXT;")
                            .put("table_name", "features")
                            .put("new_column", "omron_version")
                            .format().toString());
                case 2:
                    // refresh doc stats
                    // CREATE VIEW IF NOT EXISTS never replaces an existing view. A changed view
                    // definition therefore takes effect only after a drop like this one, and every
                    // view refresh below uses the same pattern.
                    db.execSQL(Phrase.from("DROP VIEW IF EXISTS {view_name};")
                            .put("view_name", "documents_stats")
                            .format().toString());
                    createDocumentsStatsView(db);

                case 3:
                    // Same refresh as case 2, so a file starting at version 2 drops and rebuilds
                    // documents_stats twice.
                    db.execSQL(Phrase.from("DROP VIEW IF EXISTS {view_name};")
                            .put("view_name", "documents_stats")
                            .format().toString());
                    createDocumentsStatsView(db);

                case 4:
                    // refresh tag view
                    db.execSQL(Phrase.from("DROP VIEW IF EXISTS {view_name};")
                            .put("view_name", "tags_from_document")
                            .format().toString());
                    // Rebuilt so the view exposes doc_source_type, the alias it uses to keep the
                    // document's source_type apart from the tag's.
                    createTagsFromDocumentView(db);

                case 5:
                    // add path and hidden column for documents
                    db.execSQL(Phrase.from("ALTER TABLE {table_docs} ADD {col_path} TEXT;")
                            .put("table_docs", "documents")
                            .put("col_path", "path")
                            .format().toString());
                    // DEFAULT 0 means rows that already exist read as not hidden, without a
                    // separate UPDATE.
                    db.execSQL(Phrase.from("ALTER TABLE {table_docs} ADD {col_hidden} INTEGER DEFAULT 0;")
                            .put("table_docs", "documents")
                            .put("col_hidden", "hidden")
                            .format().toString());

                    // new folders table
                    createDocumentsPathAndHiddenIndexes(db);
                    // Folders tables and their view are added here for files from before folders
                    // existed; the folders_docs_tree view built a few lines below is replaced
                    // again in case 9.
                    createFoldersTable(db);
                    createFoldersDocsTable(db);
                    createFoldersDocsTreeView(db);

                    // add deletion trigger
                    createFoldersDeletionTrigger(db);
                    // The triggers come after createFoldersDocsTable, because both fire on
                    // folders_docs.
                    createFoldersRelationshipDeletionTrigger(db);

                case 6:
                    // add new column for date
                    db.execSQL(Phrase.from("ALTER TABLE {table_name} ADD {new_column} INTEGER;")
                            .put("table_name", "documents")
                            .put("new_column", "date_year")
                            .format().toString());
                    db.execSQL(Phrase.from("ALTER TABLE {table_name} ADD {new_column} INTEGER;")
                            .put("table_name", "documents")
                            .put("new_column", "date_month")
                            .format().toString());
                    db.execSQL(Phrase.from("ALTER TABLE {table_name} ADD {new_column} INTEGER;")
                            .put("table_name", "documents")
                            .put("new_column", "date_day")
                            .format().toString());

                    // These two year and month indexes match those in createDocumentsTable, and IF
                    // NOT EXISTS keeps the later call in case 9 from failing on them.
                    db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}" +
                            " ({col_year} DESC);")
                            .put("index_name", "idx_docs_datetime_y")
                            .put("table_docs", "documents")
                            .put("col_year", "date_year")
                            .format().toString());
                    db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}" +
                            " ({col_month} DESC);")
                            .put("index_name", "idx_docs_datetime_m")
                            .put("table_docs", "documents")
                            .put("col_month", "date_month")
                            .format().toString());

                // Removes every document with source type 9 and the rows that point to it; linked
                // rows are matched by key suffix, so the pattern %:9 matches any dockey or
                // child_doc that ends in ":9".
                case 7:
                    // Remove documents of source type 9 and their related rows
                    db.delete("documents",
                            "source_type=?",
                            new String[] { "9" });
                    db.delete("originals",
                            "dockey LIKE ?",
                            new String[] { "%:9" });
                    db.delete("features",
                            "dockey LIKE ?",
                            new String[] { "%:9" });
                    db.delete("external_thumbnails",
                            "dockey LIKE ?",
                            new String[] { "%:9" });
                    // Deleting docs_tags rows fires after_docs_tags_delete, which also removes any
                    // tag left with no document.
                    db.delete("docs_tags",
                            "dockey LIKE ?",
                            new String[] { "%:9" });
                    // Deleting folders_docs rows fires the two folder triggers, which can remove
                    // folders and parent links that become empty.
                    db.delete("folders_docs",
                            "child_doc LIKE ?",
                            new String[] { "%:9" });
                case 8:
                    // Removes document-tag links whose tag_id begins with "9:3:"; the tags trigger
                    // then drops those tags once nothing references them.
                    db.delete("docs_tags",
                            "tag_id LIKE ?",
                            new String[] { "9:3:%" });
                case 9:
                    // add new columns for thumbnail index
                    db.execSQL(Phrase.from("ALTER TABLE {table_name} ADD {new_column} INTEGER;")
                            .put("table_name", "documents")
                            .put("new_column", "index_quarter_size")
                            .format().toString());
                    db.execSQL(Phrase.from("ALTER TABLE {table_name} ADD {new_column} INTEGER;")
                            .put("table_name", "documents")
                            .put("new_column", "index_half_size")
                            .format().toString());
                    db.execSQL(Phrase.from("ALTER TABLE {table_name} ADD {new_column} INTEGER;")
                            .put("table_name", "documents")
                            .put("new_column", "index_full_size")
                            .format().toString());

                    // drop and re-create folder docs tree view since columns were added
                    db.execSQL(Phrase.from("DROP VIEW IF EXISTS {view_name};")
                            .put("view_name", "folders_docs_tree")
                            .format().toString());
                    // The view is dropped and rebuilt because CREATE VIEW IF NOT EXISTS would keep
                    // the old definition, which lacks mime_type and the three index columns.
                    createFoldersDocsTreeViewWithMimeTypeAndIndices(db);
                    // The documents indexes of the current schema. They come last, as they cover
                    // columns that the blocks above add to files older than version 6.
                    createDocumentsTable(db);
            }
        } catch (SQLiteException exception) {
            // Logged and rethrown, so the services below are never started when a schema step
            // fails.
            Timber.e(exception, "Failed to upgrade database from version %d to %d",
                    oldVersion, newVersion);
            throw exception;
        }

        // A second fall-through over the same versions, reached only after every schema step
        // succeeded: versions 1 to 6 start all four services, 7 starts the last three, 8 the last
        // two, and 9 only the thumbnail one.
        switch (oldVersion) {
            case 1: // Fall through
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                DateTimeUpdateService.startNow(mApp);
            case 7:
                LocalDocSyncService.startNow(mApp);
            case 8:
                // Update geographic information if necessary
                GeocoderUpdateService.startNow(mApp);
            case 9:
                // Update/fill thumbnail indices
                ThumbnailIndicesUpdateService.startNow(mApp);
        }
    }

    /**
     * Empties every table in a single transaction and resets the counter, returning true only when
     * the transaction commits; it returns false when the database can't be opened or an
     * SQLiteException occurs.
     */
    public boolean clearDatabase() {
        // May be null, because the override below swallows open failures.
        final SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.beginTransactionNonExclusive();
            boolean success = false;
            try {
                db.delete("documents", null, null);
                db.delete("external_thumbnails", null, null);
                db.delete("originals", null, null);
                db.delete("features", null, null);
                // Deleting docs_tags and folders_docs also fires their delete triggers, but tags
                // and folders are emptied here in any case.
                db.delete("tags", null, null);
                db.delete("docs_tags", null, null);
                // The version row is deleted and then written back, so after the commit the
                // counter is always 2: the insert sets 1 and increaseVersion adds one.
                db.delete("version", null, null);
                db.delete("folders", null, null);
                db.delete("folders_docs", null, null);

                db.insert("version", null, initialVersion());
                increaseVersion(db);

                db.setTransactionSuccessful();
                success = true;
            } catch (SQLiteException exception) {
                Timber.e(exception, "Failed to clearDatabase");
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls everything back, so a
                // failed clear leaves all tables as they were.
                db.endTransaction();
            }
            return success;
        }
        return false;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase result = null;
        try {
            result = super.getReadableDatabase();
        } catch (SQLiteException exception) {
            Timber.d(exception, "Database cannot be opened for reading.");
        }
        return result;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase result = null;
        try {
            result = super.getWritableDatabase();
        } catch (SQLiteException exception) {
            Timber.d(exception, "Database cannot be opened for writing.");
        }
        return result;
    }

    /**
     * Static, so callers that hold their own SQLiteDatabase can bump the counter inside their own
     * transaction.
     */
    public static void increaseVersion(SQLiteDatabase db) {
        db.execSQL(SQL_INCREASE_VERSION);
    }

    private void createDocumentsTable(SQLiteDatabase db) throws SQLiteException {
        // The braced names are Phrase placeholders filled by the put calls below, and some differ
        // from the column they become, for example {thumbnail_index_small} becomes
        // index_quarter_size and {dedup_hash_one} becomes dedup_hash1. ON CONFLICT REPLACE on
        // dockey makes inserting an existing key delete the old row and insert a new one with a
        // new _id. IF NOT EXISTS makes this a no-op on an existing table, which lets onUpgrade
        // call it just for the indexes.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "

                // Always required fields
                + "{dockey} TEXT UNIQUE ON CONFLICT REPLACE, "
                + "{title} TEXT, "
                + "{doc_name} TEXT, "

                + "{source_type} INTEGER NOT NULL, "
                + "{source_id} TEXT NOT NULL, "
                + "{mime_type} TEXT NOT NULL, "

                // Image/video specific fields
                + "{width} INTEGER, "
                + "{height} INTEGER, "

                + "{thumbnails} TEXT, "
                + "{path} TEXT, "
                + "{hidden} INTEGER DEFAULT 0, "

                // DateTime fields
                + "{datetime} INTEGER NOT NULL, "
                + "{is_localtime} BOOLEAN NOT NULL DEFAULT FALSE, "
                + "{longitude} DOUBLE, "
                + "{latitude} DOUBLE, "

                + "{file_size} INTEGER, "
                + "{duration} INTEGER, "

                // Hash information for deduplication
                + "{dedup_hash_one} TEXT, "
                + "{dedup_hash_two} TEXT, "
                + "{dedup_hash_three} TEXT, "

                + "{whiteboard_flag} BOOLEAN, "
                + "{edit_time} TEXT, "
                + "{poi} TEXT, "
                + "{virtual_folder} TEXT, "

                // Date
                + "{year} INTEGER, "
                + "{month} INTEGER, "
                + "{day} INTEGER, "

                // thumbnail indices
                + "{thumbnail_index_small} INTEGER, "
                + "{thumbnail_index_medium} INTEGER, "
                + "{thumbnail_index_large} INTEGER);")

                .put("table_name", "documents")

                .put("id", "_id")
                .put("dockey", "dockey")

                .put("title", "title")
                .put("doc_name", "doc_name")

                .put("source_type", "source_type")
                .put("source_id", "source_id")
                .put("mime_type", "mime_type")

                .put("width", "width")
                .put("height", "height")

                .put("thumbnails", "thumbnails")
                .put("path", "path")
                .put("hidden", "hidden")

                // Date/times
                .put("datetime", "datetime")
                .put("is_localtime", "is_localtime")
                .put("longitude", "longitude")
                .put("latitude", "latitude")

                .put("file_size", "file_size")
                .put("duration", "duration")

                // Deduplication hashes
                .put("dedup_hash_one", "dedup_hash1")
                .put("dedup_hash_two", "dedup_hash2")
                .put("dedup_hash_three", "dedup_hash3")

                // Whiteboard data
                .put("whiteboard_flag", "is_whiteboard")
                .put("edit_time", "edit_time")
                .put("poi", "poi")
                .put("virtual_folder", "virtual_folder")

                // Date
                .put("year", "date_year")
                .put("month", "date_month")
                .put("day", "date_day")

                // thumbnail indices
                .put("thumbnail_index_small", "index_quarter_size")
                .put("thumbnail_index_medium", "index_half_size")
                .put("thumbnail_index_large", "index_full_size")

                .format().toString());

        // Each index uses IF NOT EXISTS, so this method can run again on an upgraded file without
        // failing.
        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}"
                + " ({col_datetime} DESC);")
                .put("index_name", "idx_docs_datetime")
                .put("table_docs", "documents")
                .put("col_datetime", "datetime")
                .format().toString());

        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}"
                + " ({col_year} DESC);")
                .put("index_name", "idx_docs_datetime_y")
                .put("table_docs", "documents")
                .put("col_year", "date_year")
                .format().toString());
        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}"
                + " ({col_month} DESC);")
                .put("index_name", "idx_docs_datetime_m")
                .put("table_docs", "documents")
                .put("col_month", "date_month")
                .format().toString());

        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}"
                + " ({col_source_type});")
                .put("index_name", "idx_docs_source_type")
                .put("table_docs", "documents")
                .put("col_source_type", "source_type")
                .format().toString());

        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}"
                + " ({col_source_type}, {col_source_id});")
                .put("index_name", "idx_docs_source_type_id")
                .put("table_docs", "documents")
                .put("col_source_type", "source_type")
                .put("col_source_id", "source_id")
                .format().toString());

        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}"
                + " ({col_dedup});")
                .put("index_name", "idx_docs_dedup1")
                .put("table_docs", "documents")
                .put("col_dedup", "dedup_hash1")
                .format().toString());

        // Shared with upgrade case 5, which adds the path and hidden columns before creating these
        // indexes.
        createDocumentsPathAndHiddenIndexes(db);
    }

    /**
     * Both indexed columns must exist first, so on old files this runs only after the ALTER TABLE
     * steps of case 5.
     */
    private void createDocumentsPathAndHiddenIndexes(SQLiteDatabase db) throws SQLiteException {
        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}"
                + " ({col_path});")
                .put("index_name", "idx_docs_path")
                .put("table_docs", "documents")
                .put("col_path", "path")
                .format().toString());
        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_docs}"
                + " ({col_hidden});")
                .put("index_name", "idx_docs_hidden")
                .put("table_docs", "documents")
                .put("col_hidden", "hidden")
                .format().toString());
    }

    private void createExternalThumbnailsTable(SQLiteDatabase db) throws SQLiteException {
        // One URL per pair of dockey and thumbnail_index; inserting the same pair again replaces
        // the earlier row.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "{dockey} TEXT NOT NULL, "

                + "{thumbnail_index} INTEGER NOT NULL, "
                + "{url} TEXT NOT NULL, "
                + "UNIQUE ({dockey},{thumbnail_index}) ON CONFLICT REPLACE);")

                .put("table_name", "external_thumbnails")

                .put("id", "_id")
                .put("dockey", "dockey")

                .put("thumbnail_index", "thumbnail_index")
                .put("url", "url")

                .format().toString());
    }

    private void createOriginalsTable(SQLiteDatabase db) throws SQLiteException {
        // One original URL per dockey; a second insert for the same key replaces the first.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "{dockey} TEXT UNIQUE ON CONFLICT REPLACE, "

                + "{url} TEXT NOT NULL);")
                .put("table_name", "originals")
                .put("id", "_id")
                .put("dockey", "dockey")
                .put("url", "url")
                .format().toString());
    }

    private void createFeaturesTable(SQLiteDatabase db) throws SQLiteException {
        // One feature row per document; a later insert for the same dockey replaces the whole row,
        // so columns left unset in that insert become NULL.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "{dockey} TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, "

                // Omron face detection
                + "{omron_num_faces} INTEGER, "
                + "{omron_features} TEXT, "
                + "{omron_version} TEXT, "

                // Vima data
                + "{vima_colors} BLOB, "
                + "{vima_textures} BLOB, "

                // Whiteboard detection
                + "{whiteboard_id} INTEGER, "
                + "{whiteboard_level} INTEGER, "
                + "{whiteboard_extra} TEXT);")
                .put("table_name", "features")
                .put("id", "_id")
                .put("dockey", "dockey")

                .put("omron_num_faces", "omron_num_faces")
                .put("omron_features", "omron_features")
                .put("omron_version", "omron_version")

                .put("vima_colors", "vima_colors")
                .put("vima_textures", "vima_textures")

                .put("whiteboard_id", "algorithm_id")
                .put("whiteboard_level", "confidence_level")
                .put("whiteboard_extra", "extra")
                .format().toString());
    }

    private void createTagsTable(SQLiteDatabase db) throws SQLiteException {
        // Unique tag_id with REPLACE means re-inserting a tag overwrites its name, category and
        // source_type.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "{tag_id} TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, "

                // Name and category for tag
                + "{tag_name} TEXT NOT NULL, "
                + "{category} INTEGER NOT NULL DEFAULT {tag_category_default}, "

                // Source of tag
                + "{source_type} INTEGER NOT NULL);")
                .put("table_name", "tags")
                .put("id", "_id")
                .put("tag_id", "tag_id")
                .put("tag_name", "tag_name")
                .put("category", "category")
                .put("tag_category_default", Tag.Category.DEFAULT.getIntValue())
                .put("source_type", "source_type")
                .format().toString());
    }

    private void createDocumentsTagsTable(SQLiteDatabase db) throws SQLiteException {
        // Links documents to tags many-to-many; a repeated pair of dockey and tag_id replaces the
        // existing link rather than adding a duplicate.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "{dockey} TEXT NOT NULL, "
                + "{tag_id} TEXT NOT NULL, "
                + "UNIQUE ({dockey}, {tag_id}) ON CONFLICT REPLACE);")
                .put("table_name", "docs_tags")
                .put("id", "_id")
                .put("dockey", "dockey")
                .put("tag_id", "tag_id")
                .format().toString());
    }

    private void createDocumentsOriginalsView(SQLiteDatabase db) throws SQLiteException {
        // Inner join, so only documents that have an originals row appear.
        db.execSQL(Phrase.from("CREATE VIEW IF NOT EXISTS {view_name} AS SELECT t1.*, t2.*"
                + " FROM {table_doc} AS t1, {table_ori} AS t2"
                + " WHERE t1.{dockey_doc} = t2.{dockey_ori};")
                .put("view_name", "documents_originals")
                .put("table_doc", "documents")
                .put("table_ori", "originals")
                .put("dockey_doc", "dockey")
                .put("dockey_ori", "dockey")
                .format().toString());
    }

    private void createDocumentsStatsView(SQLiteDatabase db) throws SQLiteException {
        // One row per pair of source_type and source_id with its document count. HAVING
        // MAX(datetime) keeps a group only when its largest datetime is non-zero; for example, a
        // group whose rows all have datetime 0 is left out.
        db.execSQL(Phrase.from("CREATE VIEW IF NOT EXISTS {view_name} AS SELECT {col_source_type},"
                + " {col_source_id}, {col_datetime}, COUNT({col_id}) AS {col_count}"
                + " FROM {table_docs} GROUP BY {col_source_type}, {col_source_id}"
                + " HAVING MAX({col_datetime});")
                .put("view_name", "documents_stats")
                .put("table_docs", "documents")
                .put("col_source_type", "source_type")
                .put("col_source_id", "source_id")
                .put("col_count", "count")
                .put("col_datetime", "datetime")
                .put("col_id", "_id")
                .format().toString());
    }

    private void createTagsFromDocumentView(SQLiteDatabase db) throws SQLiteException {
        // The tag's own source_type comes in through t.*, so the document's source_type is renamed
        // doc_source_type to keep both. Inner joins drop links whose document or tag row is
        // missing.
        db.execSQL(Phrase.from("CREATE VIEW IF NOT EXISTS {view_name} AS SELECT"
                + " d.{col_dockey}, d.{col_source_id}, t.*, d.{col_source_type} AS"
                + " {col_docs_source_type} FROM {table_docs_tags} dt, {table_docs} d,"
                + " {table_tags} t WHERE dt.{col_dockey}=d.{col_dockey} AND"
                + " dt.{col_tag_id}=t.{col_tag_id};")
                .put("view_name", "tags_from_document")
                .put("table_docs_tags", "docs_tags")
                .put("table_docs", "documents")
                .put("table_tags", "tags")
                .put("col_dockey", "dockey")
                .put("col_source_id", "source_id")
                .put("col_source_type", "source_type")
                .put("col_docs_source_type", "doc_source_type")
                .put("col_tag_id", "tag_id")
                .format().toString());
    }

    private void createVersionTable(SQLiteDatabase db) throws SQLiteException {
        // ON CONFLICT IGNORE on the primary key makes a second insert of row 1 a silent no-op
        // instead of an error.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY ON CONFLICT IGNORE, "
                + "{col_version} INTEGER NOT NULL);")
                .put("table_name", "version")
                .put("id", "_id")
                .put("col_version", "version")
                .format().toString());

        // Insert the initial (non-zero) version row
        db.insert("version", null, initialVersion());
    }

    /**
     * Fires once for each deleted link row, after the delete, so the count no longer includes that
     * row: with a tag on two documents, deleting one link leaves count 1 and keeps the tag, and
     * deleting the second gives 0 and removes it.
     */
    private void createTagsDeletionTrigger(SQLiteDatabase db) throws SQLiteException {
        // Remove a tag once no document references it anymore.
        db.execSQL(Phrase.from("CREATE TRIGGER IF NOT EXISTS {trigger_name} AFTER DELETE ON"
                + " {table_docs_tags} WHEN ((SELECT count(1) FROM {table_docs_tags} WHERE"
                + " {tag_id} = OLD.{tag_id}) = 0) BEGIN DELETE FROM {table_tags} WHERE"
                + " {tag_id} = OLD.{tag_id}; END;")
                .put("trigger_name", "after_docs_tags_delete")
                .put("table_docs_tags", "docs_tags")
                .put("table_tags", "tags")
                .put("tag_id", "tag_id")
                .format().toString());
    }

    /**
     * After any folders_docs row is deleted, the old parent folder is removed from folders once no
     * remaining row names it as either child or parent. For example, if folder A's only row was
     * its link to a document and A is not a child of another folder, deleting that link deletes A.
     */
    private void createFoldersDeletionTrigger(SQLiteDatabase db) throws SQLiteException {
        db.execSQL(Phrase.from("CREATE TRIGGER IF NOT EXISTS {trigger_name} AFTER DELETE ON"
                + " {table_folders_docs} WHEN ((SELECT count(1) FROM {table_folders_docs}"
                + " WHERE {child_folder} = OLD.{parent_folder} OR {parent_folder} = OLD.{parent_folder} ) = 0) BEGIN"
                + " DELETE FROM {table_folders} WHERE"
                + " {folder_id} = OLD.{parent_folder}; END;")
                .put("trigger_name", "after_folders_docs_delete")
                .put("table_folders_docs", "folders_docs")
                .put("parent_folder", "parent_folder")
                .put("child_folder", "child_folder")
                .put("table_folders", "folders")
                .put("folder_id", "folder_id")
                .format().toString());
    }

    /**
     * When the deleted row was a document link and its parent folder has no children left, every
     * row that lists that folder as a child_folder is deleted, which detaches the empty folder
     * from its parents.
     */
    private void createFoldersRelationshipDeletionTrigger(SQLiteDatabase db)
            throws SQLiteException {
        db.execSQL(Phrase.from("CREATE TRIGGER IF NOT EXISTS {trigger_name} AFTER DELETE ON"
                + " {table_folders_docs} WHEN ((OLD.{child_doc} IS NOT NULL) AND"
                + " ((SELECT count(1) FROM {table_folders_docs} WHERE {parent_folder} ="
                + " OLD.{parent_folder}) = 0)) BEGIN DELETE FROM {table_folders_docs}"
                + " WHERE {child_folder} = OLD.{parent_folder}; END;")
                .put("trigger_name", "after_folders_docs_delete_empty_child")
                .put("table_folders_docs", "folders_docs")
                .put("parent_folder", "parent_folder")
                .put("child_folder", "child_folder")
                .put("child_doc", "child_doc")
                .format().toString());
    }

    private void createFoldersTable(SQLiteDatabase db) throws SQLiteException {
        // folder_id is unique with REPLACE, so re-inserting a folder overwrites its row and gives
        // it a new _id.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "{folder_id} TEXT UNIQUE ON CONFLICT REPLACE, "

                + "{source_type} INTEGER NOT NULL, "
                + "{source_id} TEXT NOT NULL, "

                + "{title} TEXT, "
                + "{path} TEXT, "
                + "{hidden} INTEGER DEFAULT 0);")

                .put("table_name", "folders")

                .put("id", "_id")
                .put("folder_id", "folder_id")

                .put("source_type", "source_type")
                .put("source_id", "source_id")

                .put("title", "title")
                .put("path", "path")
                .put("hidden", "hidden")

                .format().toString());

        db.execSQL(Phrase.from("CREATE INDEX IF NOT EXISTS {index_name} ON {table_folders}"
                + " ({col_hidden});")
                .put("index_name", "idx_folders_hidden")
                .put("table_folders", "folders")
                .put("col_hidden", "hidden")
                .format().toString());
    }

    private void createFoldersDocsTable(SQLiteDatabase db) throws SQLiteException {
        // Each row links a parent folder to either a child folder or a child document.
        db.execSQL(Phrase.from("CREATE TABLE IF NOT EXISTS {table_name} ( "
                + "{id} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "

                + "{parent_folder} TEXT NOT NULL, "
                + "{child_folder} TEXT, "
                + "{child_doc} TEXT, "

                + "CHECK (({child_folder} ISNULL OR {child_doc} ISNULL) AND"
                + " ({child_folder} NOTNULL OR {child_doc} NOTNULL)), "

                + "UNIQUE ({parent_folder}, {child_folder}) ON CONFLICT REPLACE, "
                + "UNIQUE ({parent_folder}, {child_doc}) ON CONFLICT REPLACE);")

                .put("table_name", "folders_docs")

                .put("id", "_id")
                .put("parent_folder", "parent_folder")
                .put("child_folder", "child_folder")
                .put("child_doc", "child_doc")
                .format().toString());
    }

    /**
     * LEFT JOINs keep every link row. For a folder child the documents join yields NULLs, so
     * ifnull picks the folder's values, and for a document child it falls back to the document's.
     * datetime comes only from documents, so it is NULL for folder children. This older variant is
     * built only by upgrade case 5.
     */
    private void createFoldersDocsTreeView(SQLiteDatabase db) throws SQLiteException {
        db.execSQL(Phrase.from("CREATE VIEW IF NOT EXISTS {view_name} AS SELECT"
                + " fd.{id}, fd.{parent_folder}, fd.{child_folder}, fd.{child_doc},"

                + " ifnull(f.{source_id}, d.{source_id}) as {source_id},"
                + " ifnull(f.{source_type}, d.{source_type}) as {source_type},"
                + " ifnull(f.{title}, d.{title}) as {title},"
                + " ifnull(f.{path}, d.{path}) as {path},"
                + " ifnull(f.{hidden}, d.{hidden}) as {hidden},"
                + " d.{datetime}"

                + " FROM {table_folders_docs} as fd"
                + " LEFT JOIN {table_folders} as f ON fd.{child_folder}=f.{folder_id}"
                + " LEFT JOIN {table_documents} as d ON fd.{child_doc}=d.{dockey};")

                .put("view_name", "folders_docs_tree")

                .put("id", "_id")
                .put("parent_folder", "parent_folder")
                .put("child_folder", "child_folder")
                .put("child_doc", "child_doc")

                .put("source_id", "source_id")
                .put("source_type", "source_type")
                .put("title", "title")
                .put("path", "path")
                .put("hidden", "hidden")

                .put("datetime", "datetime")

                .put("table_folders_docs", "folders_docs")
                .put("table_folders", "folders")
                .put("folder_id", "folder_id")
                .put("table_documents", "documents")
                .put("dockey", "dockey")

                .format().toString());
    }

    /**
     * Same shape and view name as createFoldersDocsTreeView, plus mime_type and the three
     * thumbnail index columns; an existing view of that name must be dropped first, because IF NOT
     * EXISTS would keep the old definition.
     */
    private void createFoldersDocsTreeViewWithMimeTypeAndIndices(SQLiteDatabase db)
            throws SQLiteException {
        db.execSQL(Phrase.from("CREATE VIEW IF NOT EXISTS {view_name} AS SELECT"
                + " fd.{id}, fd.{parent_folder}, fd.{child_folder}, fd.{child_doc},"

                + " ifnull(f.{source_id}, d.{source_id}) as {source_id},"
                + " ifnull(f.{source_type}, d.{source_type}) as {source_type},"
                + " ifnull(f.{title}, d.{title}) as {title},"
                + " ifnull(f.{path}, d.{path}) as {path},"
                + " ifnull(f.{hidden}, d.{hidden}) as {hidden},"

                + " d.{datetime}, d.{mime_type}, d.{full_size_index},"
                + " d.{half_size_index}, d.{quarter_size_index}"

                + " FROM {table_folders_docs} as fd"
                + " LEFT JOIN {table_folders} as f ON fd.{child_folder}=f.{folder_id}"
                + " LEFT JOIN {table_documents} as d ON fd.{child_doc}=d.{dockey};")

                .put("view_name", "folders_docs_tree")

                .put("id", "_id")
                .put("parent_folder", "parent_folder")
                .put("child_folder", "child_folder")
                .put("child_doc", "child_doc")

                .put("source_id", "source_id")
                .put("source_type", "source_type")
                .put("title", "title")
                .put("path", "path")
                .put("hidden", "hidden")

                .put("datetime", "datetime")
                .put("mime_type", "mime_type")

                .put("full_size_index", "index_full_size")
                .put("half_size_index", "index_half_size")
                .put("quarter_size_index", "index_quarter_size")

                .put("table_folders_docs", "folders_docs")
                .put("table_folders", "folders")
                .put("folder_id", "folder_id")
                .put("table_documents", "documents")
                .put("dockey", "dockey")

                .format().toString());
    }

    /**
     * Row _id 1 with version 1; _id 1 is the row that SQL_INCREASE_VERSION updates, and both
     * createVersionTable and clearDatabase insert it.
     */
    private ContentValues initialVersion() {
        ContentValues cv = new ContentValues();
        cv.put("_id", Integer.valueOf(1));
        cv.put("version", Integer.valueOf(1));
        return cv;
    }
}
