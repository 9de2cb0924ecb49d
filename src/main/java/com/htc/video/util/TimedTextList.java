/*
 * Ordered list of subtitle track entries, each holding a path, a MIME type and a track id. add
 * appends in call order and lookups scan from the front, so the first entry that matches a track
 * id or path wins. getTimedTextIndex gives an entry's position in that order.
 */
package com.htc.video.util;

import com.google.common.collect.Lists;

import java.util.LinkedList;

import timber.log.Timber;

public class TimedTextList {

    private final LinkedList<TimedTextItem> mDelegate;

    public TimedTextList() {
        super();
        mDelegate = Lists.newLinkedList();
    }

    public int getTimedTextIndex(int trackId) {
        int count = 0;
        for (TimedTextItem item : mDelegate) {
            if (trackId == item.getTrackId()) {
                return count;
            }
            ++count;

        }
        // With no match, the method returns the list size, one past the last index. An empty list
        // returns 0, the same result as a match on the first item.
        return count;
    }

    public TimedTextItem getTimedText(String path) {
        if (path == null) {
            return null;
        }
        if (mDelegate != null) {
            for (TimedTextItem it : mDelegate) {
                if (path.equals(it.getPath())) {
                    return it;
                }
            }
        }
        return null;
    }

    public void add(String path, String mimeType, int id) {
        TimedTextItem i = new TimedTextItem(path, mimeType, id);
        // The size is logged before the append, so it equals the index the new entry receives.
        Timber.i("addToTimedTextList(%d, path=%s, mimeType=%s) in %d", id, path, mimeType,
                mDelegate.size());
        mDelegate.add(i);
    }

    public static class TimedTextItem {
        // TODO: Change private to final
        private int mTrackId;
        private String mMimeType;
        private String mPath;

        public TimedTextItem(String path, String mimeType, int trackId) {
            mPath = path;
            mMimeType = mimeType;
            mTrackId = trackId;
        }

        public String getPath() {
            return mPath;
        }

        public int getTrackId() {
            return mTrackId;
        }
    }

}
