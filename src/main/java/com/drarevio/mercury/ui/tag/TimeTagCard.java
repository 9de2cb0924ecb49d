/*
 * Tag card whose canAdd flag is fixed to false.
 */
package com.drarevio.mercury.ui.tag;

public class TimeTagCard extends TagCard {
    protected TimeTagCard() {
        super(false);
    }
}
