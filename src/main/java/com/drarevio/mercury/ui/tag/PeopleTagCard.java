/*
 * Card for people tags that allows adding and keeps a mutable, initially empty list of its items;
 * each item starts from null, null and zero.
 */
package com.drarevio.mercury.ui.tag;

import com.drarevio.mercury.ui.data.TagItem;
import com.google.common.collect.Lists;

import java.util.List;

public class PeopleTagCard extends TagCard {
    public final List<PeopleTagItem> tagItems = Lists.newArrayList();

    public PeopleTagCard() {
        super(true);
    }

    public static class PeopleTagItem extends TagItem {
        protected PeopleTagItem() {
            super(null, null, 0);
        }
    }
}
