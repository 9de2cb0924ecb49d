/*
 * Holds one photo's document key, timestamp, tags keyed by string, two vibrant colors and an
 * optional list of related photos for the UI. The tag map is created empty, so it is never null,
 * while relatedPhotos may be null. Equality and hashing use the key, timestamp, tag-query flag,
 * tags and related list. They leave out both colors, so two photos that differ only in color are
 * equal.
 */
package com.drarevio.mercury.ui.data;

import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class Photo {
  public final String dockey;
  public final long datetime;
  /**
   * Part of equals and hashCode, so changing it changes the photo's hash.
   */
  public boolean isTagQueried;
  public final Map<String, Tag> tags;

  public int darkVibrantColor;
  public int lightVibrantColor;
  public List<RelatedPhoto> relatedPhotos;

  public Photo(String dockey, long datetime) {
    tags = Maps.newHashMap();
    this.dockey = dockey;
    this.datetime = datetime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Photo photo = (Photo) o;

    return datetime == photo.datetime &&
        isTagQueried == photo.isTagQueried &&
        TextUtils.equals(dockey, photo.dockey) &&
        tags.equals(photo.tags) &&
        (relatedPhotos == null ? photo.relatedPhotos == null : relatedPhotos.equals(photo.relatedPhotos));
  }

  @Override
  public int hashCode() {
    int result = dockey != null ? dockey.hashCode() : 0;
    // Folds the 64-bit timestamp into 32 bits by XOR-ing its high half into its low half; for
    // example 2^32 + 5 gives 5 ^ 1 = 4.
    result = 31 * result + (int) (datetime ^ (datetime >>> 32));
    result = 31 * result + (isTagQueried ? 1 : 0);
    result = 31 * result + tags.hashCode();
    result = 31 * result + (relatedPhotos != null ? relatedPhotos.hashCode() : 0);
    return result;
  }
}
