/*
 * Card for custom tags that allows adding and keeps a mutable, initially empty list of its items;
 * each item starts from null, null and zero.
 */
package com.drarevio.mercury.ui.tag;

import com.drarevio.mercury.ui.data.TagItem;
import com.google.common.collect.Lists;

import java.util.List;

public class CustomTagCard extends TagCard {
    public final List<CustomTagItem> tagItems = Lists.newArrayList();

    public CustomTagCard() {
        super(true);
    }

    public static class CustomTagItem extends TagItem {
        protected CustomTagItem() {
            super(null, null, 0);
        }
    }
}
