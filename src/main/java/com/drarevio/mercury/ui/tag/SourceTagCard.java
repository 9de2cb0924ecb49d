/*
 * Tag card with canAdd fixed to false, plus an empty nested Source type.
 */
package com.drarevio.mercury.ui.tag;

public class SourceTagCard extends TagCard {
    protected SourceTagCard() {
        super(false);
    }

    public static class Source {}
}
