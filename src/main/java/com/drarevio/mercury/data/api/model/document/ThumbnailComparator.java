/*
 * Injectable singleton comparator that orders thumbnails by their longer side, with null counting
 * as size 0. For example, 640x480 sorts before 300x800 because 640 is less than 800.
 */
package com.drarevio.mercury.data.api.model.document;

import java.util.Comparator;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class ThumbnailComparator implements Comparator<Thumbnail> {
    @Inject
    public ThumbnailComparator() {
        // Inject constructor
    }

    @Override
    public int compare(Thumbnail lhs, Thumbnail rhs) {
        int lSize = lhs == null ? 0 : Math.max(lhs.width, lhs.height);
        int rSize = rhs == null ? 0 : Math.max(rhs.width, rhs.height);
        return lSize - rSize;
    }
}
