/*
 * Builds a related photo from its tag list and counts the tags that matched. Duplicates are
 * dropped through a HashSet, so the list order is not kept. Entries that are null, have no
 * category or have an empty name are then removed. PEOPLE tags add to numPeopleMatch, and PLACE
 * and GEOCODER tags add to numLocationMatch. For example, [PEOPLE a, equal PEOPLE a, PLACE b,
 * GEOCODER c, null] leaves three tags, one people match and two location matches.
 */
package com.drarevio.mercury.ui.data;

import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.List;

// Stores the related tags and any additional information we need
public class RelatedPhoto extends Photo {
  public final List<Tag> relatedTags;

  public int numPeopleMatch = 0;
  public int numLocationMatch = 0;

  public RelatedPhoto(String dockey, long datetime, List<Tag> relatedTags) {
    super(dockey, datetime);
    // A null list gives an empty tag list and both counts stay zero.
    if (relatedTags == null) {
      this.relatedTags = Lists.newArrayList();
    } else {
      // There may be duplicate tags, so let's dedupe them
      this.relatedTags = Lists.newArrayList(Sets.newHashSet(relatedTags));
    }

    // Compute the number of people and location matches
    Iterator<Tag> iter = this.relatedTags.iterator();
    while (iter.hasNext()) {
      final Tag tag = iter.next();
      // The null-category check must come before the switch, because switching on a null enum
      // throws NullPointerException; a null tag can survive the HashSet dedupe once.
      if (tag == null || tag.category == null || TextUtils.isEmpty(tag.name)) {
        iter.remove();
      } else {
        switch (tag.category) {
          case PEOPLE:
            numPeopleMatch++;
            break;
          case PLACE:
          case GEOCODER: // GEOCODER tags count as locations too
            numLocationMatch++;
            break;
          default: // Ignore other tags
            break;
        }
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    // Runs Photo's field comparison after this class check; the counts derive from relatedTags, so
    // they agree whenever the tag lists are equal.
    if (!super.equals(o)) return false;

    RelatedPhoto that = (RelatedPhoto) o;

    return numPeopleMatch == that.numPeopleMatch &&
        numLocationMatch == that.numLocationMatch &&
        relatedTags.equals(that.relatedTags);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + relatedTags.hashCode();
    result = 31 * result + numPeopleMatch;
    result = 31 * result + numLocationMatch;
    return result;
  }
}
