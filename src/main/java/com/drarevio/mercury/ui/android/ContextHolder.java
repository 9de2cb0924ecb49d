/*
 * Gives a presenter the view's Context so it can look up the Mortar scope.
 */
package com.drarevio.mercury.ui.android;

import android.content.Context;

public interface ContextHolder {
    Context getMortarContext();
}
