/*
 * Tag card whose canAdd flag is fixed to false.
 */
package com.drarevio.mercury.ui.tag;

public class LocationTagCard extends TagCard {
    protected LocationTagCard() {
        super(false);
    }
}
