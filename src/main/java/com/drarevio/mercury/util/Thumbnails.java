/*
 * Turns thumbnail metadata into width/height pairs ordered by ThumbnailComparator. It then picks
 * small, medium and large targets from the screen width and finds, for each target, the index of
 * the pair whose shorter side is closest. The indices from computeIndices refer to positions in
 * the list returned by generateSortedDimensions.
 */
package com.drarevio.mercury.util;

import com.drarevio.mercury.data.api.model.document.Thumbnail;
import com.drarevio.mercury.data.api.model.document.ThumbnailComparator;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

/**
 * Thumbnails helper methods.
 */
public final class Thumbnails {
     public static List<int[]> generateSortedDimensions(List<Thumbnail> thumbnails)
     {
         List<int[]> dimensList = Lists.newArrayList();
         if (thumbnails != null)
         {
             // Sorts the caller's list in place, so the new order is visible to the caller too.
             Collections.sort(thumbnails, new ThumbnailComparator());
             for (int i = 0; i < thumbnails.size(); i++)
             {
                 Thumbnail thumb = thumbnails.get(i);
                 int[] dimens = {thumb.width, thumb.height};
                 dimensList.add(dimens);
             }
         }

         return dimensList;
     }

    public static int[] computeIndices(List<int[]> dimens, int screenWidth) {
        // A null list or negative width yields all-zero indices; an empty list does as well,
        // because the loop never runs.
        if (dimens == null || screenWidth < 0)
        {
            return new int[] {0, 0, 0};
        }

        int[] indices = new int[3];
        // Targets are a quarter, a half and the full screen width; e.g. 1080 gives 270, 540 and
        // 1080.
        int dimenS = screenWidth / 4;
        int dimenM = screenWidth / 2;
        int dimenL = screenWidth;

        int indexS = 0;
        int indexM = 0;
        int indexL = 0;
        int diffS = Integer.MAX_VALUE;
        int diffM = Integer.MAX_VALUE;
        int diffL = Integer.MAX_VALUE;
        for (int i = 0; i < dimens.size(); i++) {
            int[] dimen = dimens.get(i);
            // Matches on the shorter side, and the strict less-than keeps the earliest index on
            // ties. Example: shorter sides 200, 500, 1000 with width 1080 give indices 0, 1 and 2.
            int v = Math.min(dimen[0], dimen[1]);
            int diff = Math.abs(v - dimenS);
            if (diff < diffS)
            {
                diffS = diff;
                indexS = i;
            }
            diff = Math.abs(v - dimenM);
            if (diff < diffM)
            {
                diffM = diff;
                indexM = i;
            }
            diff = Math.abs(v - dimenL);
            if (diff < diffL)
            {
                diffL = diff;
                indexL = i;
            }
        }

        indices[0] = indexS;
        indices[1] = indexM;
        indices[2] = indexL;

        return indices;
    }
}
