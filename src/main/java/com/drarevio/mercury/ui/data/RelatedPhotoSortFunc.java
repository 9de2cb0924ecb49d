package com.drarevio.mercury.ui.data;

import java.util.Comparator;

import org.joda.time.DateTime;

import rx.functions.Func2;

// A func to sort the related photos based first on tag match followed by
// the dates of the photos.
public class RelatedPhotoSortFunc implements Comparator<RelatedPhoto>,
    Func2<RelatedPhoto, RelatedPhoto, Integer> {

  /**
   * Compared with Joda's getMonthOfYear and getDayOfMonth, so targetMonth must be 1 to 12 and
   * targetDay 1 to 31.
   */
  private final int targetYear;
  private final int targetMonth;
  private final int targetDay;

  // The date of the photo that we use as a guide to match related photos
  public RelatedPhotoSortFunc(int targetYear, int targetMonth, int targetDay) {
    this.targetYear = targetYear;
    this.targetMonth = targetMonth;
    this.targetDay = targetDay;
  }

  @Override
  public Integer call(RelatedPhoto l, RelatedPhoto r) {
    // DateTime(long) uses the default time zone, so year, month and day depend on the device zone.
    final DateTime lDate = new DateTime(l.datetime);
    final DateTime rDate = new DateTime(r.datetime);

    // A positive result puts l after r, so in an ascending sort photos with more matches come
    // last.
    if (l.numPeopleMatch != r.numPeopleMatch) {
      // Sort first based on the number of matching people
      return l.numPeopleMatch - r.numPeopleMatch;
    } else if (l.numLocationMatch != r.numLocationMatch) {
      // Sort secondly based on matching location
      return l.numLocationMatch - r.numLocationMatch;
    } else {
      // Sort thirdly based on the distance of the dates to the guide
      int lYearDistance = Math.abs(lDate.getYear() - targetYear);
      // Distances are plain differences with no wrap-around: target month 1 against a December
      // photo gives 11.
      int rYearDistance = Math.abs(rDate.getYear() - targetYear);

      int lMonthDistance = Math.abs(lDate.getMonthOfYear() - targetMonth);
      int rMonthDistance = Math.abs(rDate.getMonthOfYear() - targetMonth);

      int lDayDistance = Math.abs(lDate.getDayOfMonth() - targetDay);
      int rDayDistance = Math.abs(rDate.getDayOfMonth() - targetDay);

      if (lMonthDistance == 0 && lDayDistance == 0 &&
          (rMonthDistance != 0 || rDayDistance != 0)) {
        // If l is this month and day, return its as being closer to our guide
        return 1;
      } else if (((lMonthDistance == 0 && lDayDistance == 0) &&
          (rMonthDistance != 0 || rDayDistance != 0)) ||
          (lMonthDistance != 0 || lDayDistance != 0) &&
              (rMonthDistance == 0 && rDayDistance == 0)) {
        // Only r falls on our guide's month/day
        return -1;
      } else if (lMonthDistance == 0 && lDayDistance == 0 &&
          rMonthDistance == 0 && rDayDistance == 0) {
        // If lDate and rDate both fall in our guide's month/day, compare
        // by year distance, then by year
        if (lYearDistance != rYearDistance) {
          // Target 2014, l in 2012 and r in 2015 give 2 - 1 = 1, so l goes after r.
          return lYearDistance - rYearDistance;
        } else {
          // Equal distances mean the years straddle the target, such as 2013 and 2015 for 2014,
          // and the earlier year goes first.
          return lDate.getYear() - rDate.getYear();
        }
      } else {
        // None of them match our target's month and day, so compare the
        // year, month and day distances in turn
        if (lYearDistance != rYearDistance) {
          return lYearDistance - rYearDistance;
        } else if (lMonthDistance != rMonthDistance) {
          return lMonthDistance - rMonthDistance;
        } else if (lDayDistance != rDayDistance) {
          return lDayDistance - rDayDistance;
        } else {
          // Reached when every distance is equal. Target day 15 with days 13 and 17 gives -4, so
          // the earlier day goes first.
          return lDate.getDayOfMonth() - rDate.getDayOfMonth();
        }
      }
    }
  }

  @Override
  public int compare(RelatedPhoto l, RelatedPhoto r) {
    return call(l, r);
  }
}
