package com.drarevio.mercury.ui.screen;

/**
 * Marks a Flow screen that is not shown again when its FlowPresenter loads a new view: the flow
 * goes back to the presenter's first screen instead.
 */
public interface UncachedScreen {
}
