// Stand-in for the Mortar library (0.15/0.16 API): mortar.Presenter, written from what this tree's
// callers need.
package mortar;

import android.os.Bundle;

/**
 * Holds at most one view. Taking a view registers the presenter with the view's scope
 * ({@link #extractScope}): onEnterScope the first time, onExitScope when that scope is destroyed,
 * and onLoad after each new view is taken (with the bundle saved for this presenter, or null).
 * Under an activity scope it also gets onSave on the activity's onSaveInstanceState and onLoad
 * again on the activity scope's onCreate while it holds a view.
 */
public abstract class Presenter<V> {
    private V mView;

    /**
     * Takes {@code view}, dropping a different view held before. Taking the same view again does
     * nothing.
     */
    public void takeView(V view) {
        if (view == null) {
            throw new NullPointerException("new view must not be null");
        }
        if (mView != view) {
            if (mView != null) {
                dropView(mView);
            }
            mView = view;
            MortarScope scope = extractScope(view);
            if (scope == null) {
                throw new IllegalStateException("No Mortar scope found for view " + view);
            }
            scope.register(this);
        }
    }

    /** Drops {@code view} if it is the one held; the presenter stays in its scope. */
    public void dropView(V view) {
        if (view == null) {
            throw new NullPointerException("dropped view must not be null");
        }
        if (view == mView) {
            mView = null;
        }
    }

    /** The scope the presenter joins when it takes {@code view}. */
    protected abstract MortarScope extractScope(V view);

    /** The view held, or null. */
    protected V getView() {
        return mView;
    }

    protected void onEnterScope(MortarScope scope) {
    }

    protected void onLoad(Bundle savedInstanceState) {
    }

    protected void onSave(Bundle outState) {
    }

    protected void onExitScope() {
    }

    /** onLoad only while a view is held. */
    final void load(Bundle savedInstanceState) {
        if (mView != null) {
            onLoad(savedInstanceState);
        }
    }
}
