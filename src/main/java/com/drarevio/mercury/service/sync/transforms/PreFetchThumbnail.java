/*
 * Prefetches the first thumbnail of a successful photo document response when its URL is usable
 * and the cache holds no entry for that doc key at index 0. It opens the thumbnail through the
 * ExternalThumbnails content URI, passes the URL as the tu query parameter, and reads the stream
 * to its end. The response is returned unchanged on every path.
 */
package com.drarevio.mercury.service.sync.transforms;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.drarevio.mercury.data.TwoLevelDiskCache;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.util.Strings;

import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;

import rx.functions.Func1;

/**
 * Prefetches thumbnails for a doc key.
 */
@Singleton
public class PreFetchThumbnail implements Func1<PhotoDocumentResponse, PhotoDocumentResponse> {
    /**
     * A scratch buffer shared by all instances and created on first use. Its contents are never
     * read.
     */
    private static byte[] sLazyNullBuffer;

    private final TwoLevelDiskCache<Bitmap> mCache;
    private final ContentResolver mContentResolver;

    @Inject
    public PreFetchThumbnail(TwoLevelDiskCache<Bitmap> cache, ContentResolver contentResolver) {
        mCache = cache;
        mContentResolver = contentResolver;
    }

    @Override
    public PhotoDocumentResponse call(PhotoDocumentResponse response) {
        if (response.success != null) {
            Document doc = response.success.docData;
            // Only thumbnail index 0 is used, which matches the index 0 in the cache key and the
            // URI below.
            String url = doc.thumbnails.get(0).url;
            if (!Strings.isBlank(url) && !url.startsWith("content")) {
                // Fetch the thumbnail through the provider unless it is already cached
                if (!mCache.isInCache(Document.sanitizeDocKey(doc.docKey, 0))) {
                    InputStream is = null;
                    try {
                        Uri uri = PhotoPlatformContract.ExternalThumbnails.uri(doc.docKey, 0)
                            .buildUpon()
                            .appendQueryParameter("tu", url)
                            .build();
                        is = mContentResolver.openInputStream(uri);
                        if (sLazyNullBuffer == null) {
                            sLazyNullBuffer = new byte[1 * 1024];
                        }
                        // Drain the stream; the bytes themselves are discarded.
                        while (IOUtils.read(is, sLazyNullBuffer) > 0) { }
                    } catch (Exception e) {
                        // A failure while opening or reading ends the prefetch and returns the
                        // response. The finally block still closes the stream, even when it is
                        // null.
                        return response;
                    } finally {
                        com.drarevio.mercury.util.IOUtils.closeQuietly(is);
                    }
                }
            }
        }
        return response;
    }
}
