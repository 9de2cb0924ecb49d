/*
 * Base tag card holding one final canAdd flag that each subclass fixes.
 */
package com.drarevio.mercury.ui.tag;

public abstract class TagCard {
    public final boolean canAdd;

    public TagCard(boolean canAdd) {
        this.canAdd = canAdd;
    }
}
