/*
 * Turns one document response into a batch of ContentProviderOperations for the
 * PhotoPlatformContract tables and wraps the batch with the response in an IndexDocOps. A success
 * response writes the document row, its original media URL, optional features, thumbnails, tags,
 * geotag operations from GeoTagPreparer and folder links, clearing old tag and folder rows first.
 * An error response deletes the document's rows instead. The operations run in list order when the
 * batch is applied, so each delete sits ahead of the inserts it makes room for.
 */
package com.drarevio.mercury.service.sync.transforms;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import com.drarevio.mercury.SmallestScreenWidth;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.Thumbnail;
import com.drarevio.mercury.data.api.model.document.photo.Album;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.api.model.document.photo.tags.CustomTag;
import com.drarevio.mercury.data.api.model.document.photo.tags.ExternalTag;
import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.location.DocKeyCoordinates;
import com.drarevio.mercury.data.location.GeoTagPreparer;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.sync.IndexDocOps;
import com.drarevio.mercury.util.Strings;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

@Singleton
public class PrepareDocument
        implements Func1<PhotoDocumentResponse, IndexDocOps> {
    /**
     * Produces the location operations that are appended for documents with coordinates.
     */
    private final GeoTagPreparer mGeoTagPreparer;
    /**
     * Passed to Document.toContentValues when the document row is built.
     */
    private final int mSmallestScreenWidth;

    @Inject
    public PrepareDocument(GeoTagPreparer geoTagPreparer,
            @SmallestScreenWidth int smallestScreenWidth) {
        mGeoTagPreparer = geoTagPreparer;
        mSmallestScreenWidth = smallestScreenWidth;
    }

    @Override
    public IndexDocOps call(PhotoDocumentResponse response) {
        Document doc = null;
        // Either error or success must be set; with neither, doc stays null and reading doc.docKey
        // throws.
        if (response.success != null) doc = response.success.docData;
        String docKey;
        if (response.error != null) docKey = response.error.id;
        else docKey = doc.docKey;

        ArrayList<ContentProviderOperation> ops = Lists.newArrayList();
        if (response.success != null) {
            ContentValues docValues = doc.toContentValues(mSmallestScreenWidth);
            // When the document yields no values, nothing is written, and the response goes out
            // through the single-argument IndexDocOps.newInstance with no operations built.
            if (docValues == null) return IndexDocOps.newInstance(response);
            // Marked as a yield point, so a provider applying a long batch may release its
            // transaction at this document's first operation.
            ops.add(ContentProviderOperation
                    .newInsert(PhotoPlatformContract.Documents.CONTENT_URI)
                    .withValues(docValues)
                    .withYieldAllowed(true)
                    .build());

            ops.add(ContentProviderOperation
                    .newInsert(PhotoPlatformContract.Originals.CONTENT_URI)
                    .withValues(PhotoPlatformContract.Originals.createContentValues(docKey, doc.mediaUrl))
                    .build());

            if (doc.features != null) {
                ContentValues cv = doc.features.toContentValues();
                // Features rows are linked to the document by the dockey column added here.
                cv.put("dockey", docKey);
                ops.add(ContentProviderOperation
                        .newInsert(PhotoPlatformContract.Features.CONTENT_URI)
                        .withValues(cv)
                        .build());
            }

            // Thumbnails are stored with their position in the list.
            List<Thumbnail> thumbnails = doc.thumbnails;
            // Assumes thumbnails is non-null. The index i is the stored position and still
            // advances past skipped entries, so for [a, blank-url, c] the rows get positions 0 and
            // 2.
            for (int i = 0; i < thumbnails.size(); i++) {
                Thumbnail t = thumbnails.get(i);
                if (t == null || Strings.isBlank(t.url)) continue;
                ContentValues thumbnailValues = t.toContentValues(docKey, i);
                // A null result from toContentValues drops that thumbnail without shifting the
                // positions of later ones.
                if (thumbnailValues != null) {
                    ops.add(ContentProviderOperation
                            .newInsert(PhotoPlatformContract.ExternalThumbnails.CONTENT_URI)
                            .withValues(thumbnailValues)
                            .build());
                }
            }

            // Always remove the tag mappings for this doc then recreate them.
            ops.add(ContentProviderOperation
                    .newDelete(PhotoPlatformContract.Tags.CONTENT_URI)
                    .withSelection("dockey=?",
                            new String[] { docKey })
                    .build());

            // The tag delete just above must stay ahead of these inserts, because the batch runs
            // in order and a later delete would erase the new mappings.
            if (doc.externalTags != null) {
                for (ExternalTag tag : doc.externalTags) {
                    // Tags without an id are skipped, because the id drives both the external type
                    // lookup and any per-tag delete.
                    if (tag == null || Strings.isBlank(tag.id)) continue;

                    // Flickr tags named "vision:..." are skipped.
                    ExternalType type = Tag.getExternalType(tag.id);
                    // Every mapping for the doc has already been deleted, so a skipped vision tag
                    // simply has no row afterwards.
                    if (type == ExternalType.FLICKR && tag.tag != null && tag.tag.name != null
                            && tag.tag.name.startsWith("vision:")) continue;

                    ContentValues tagValues = ExternalTag.toContentValues(tag);
                    // A tag whose values come back null gets a targeted delete instead of an
                    // insert.
                    createTagsOperations(ops, tagValues, docKey, tag.id);
                }
            }

            if (doc.customTags != null) {
                for (CustomTag tag : doc.customTags) {
                    if (tag == null) continue;
                    ContentValues tagValues = CustomTag.toContentValues(tag);
                    createTagsOperations(ops, tagValues, docKey, tag.id);
                }
            }

            // Coordinates of exactly (0, 0) count as no location: (0, 12.5) still produces geotag
            // operations, but (0, 0) produces none.
            if (doc.latitude != 0 || doc.longitude != 0) {
                ops.addAll(mGeoTagPreparer.call(new DocKeyCoordinates(docKey,
                        doc.latitude, doc.longitude)));
            }

            // Handle folders by deleting this doc from all folders, then add it to the folders of
            // its first album.
            ops.add(ContentProviderOperation
                    .newDelete(PhotoPlatformContract.Folders.CONTENT_URI)
                    .withSelection("child_doc=?",
                            new String[] { docKey })
                    .build());

            if (doc.albums != null && !doc.albums.isEmpty()) {
                // Only the first album supplies folders; Album.toContentValuesList may return
                // several rows for it, and each non-null row is inserted below.
                Album album = doc.albums.get(0);
                List<ContentValues> valuesList =
                        Album.toContentValuesList(album, docKey, doc.sourceId);
                for (ContentValues folderValues : valuesList) {
                    if (folderValues == null) continue;
                    ops.add(ContentProviderOperation
                            .newInsert(PhotoPlatformContract.Folders.CONTENT_URI)
                            .withValues(folderValues)
                            .build());
                }
            }

        } else if (response.error != null) {
            // Remove everything stored for the document.
            ops.add(ContentProviderOperation
                    .newDelete(Uri.withAppendedPath(PhotoPlatformContract.Documents.CONTENT_URI,
                            docKey))
                    .withYieldAllowed(true)
                    .build());
            // Documents, Originals and Features are deleted through the docKey appended to their
            // URI, while thumbnails and folders below are matched with a dockey or child_doc
            // selection.
            ops.add(ContentProviderOperation
                    .newDelete(Uri.withAppendedPath(PhotoPlatformContract.Originals.CONTENT_URI,
                            docKey))
                    .build());
            ops.add(ContentProviderOperation
                    .newDelete(Uri.withAppendedPath(PhotoPlatformContract.Features.CONTENT_URI,
                            docKey))
                    .build());
            ops.add(ContentProviderOperation
                    .newDelete(PhotoPlatformContract.ExternalThumbnails.CONTENT_URI)
                    .withSelection("dockey=?",
                            new String[] { docKey })
                    .build());
            ops.add(ContentProviderOperation
                    .newDelete(PhotoPlatformContract.Folders.CONTENT_URI)
                    .withSelection("child_doc=?",
                            new String[] { docKey })
                    .build());
        }

        // On success the list starts with the document insert, and on error with the document
        // delete; only those two operations carry the yield flag.
        return IndexDocOps.newInstance(response, ops);
    }

    /**
     * Adds one tag operation for docKey. Null values mean the mapping for tagId is deleted;
     * otherwise the values, with dockey put into them, become an insert. It writes into the
     * caller's list and into tagValues itself.
     */
    static void createTagsOperations(List<ContentProviderOperation> operations,
            ContentValues tagValues, String docKey, String tagId) {
        if (tagValues == null) {
            operations.add(ContentProviderOperation
                    .newDelete(PhotoPlatformContract.Tags.CONTENT_URI)
                    .withSelection("dockey=? AND tag_id=?",
                            new String[] { docKey, tagId })
                    .build());
        } else {
            tagValues.put("dockey", docKey);
            operations.add(ContentProviderOperation
                    .newInsert(PhotoPlatformContract.Tags.CONTENT_URI)
                    .withValues(tagValues)
                    .build());
        }
    }
}
