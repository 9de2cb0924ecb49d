/*
 * Blueprint that can also be handed a saved view state, keyed by view id in a SparseArray.
 */
package com.drarevio.mercury.ui.core;

import android.os.Parcelable;
import android.util.SparseArray;

import mortar.Blueprint;

public interface StateBlueprint extends Blueprint {
    public void setViewState(SparseArray<Parcelable> viewState);
}
