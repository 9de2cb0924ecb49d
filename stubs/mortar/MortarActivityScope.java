// Stand-in for the Mortar library (0.15/0.16 API): mortar.MortarActivityScope, written from what
// this tree's callers need.
package mortar;

import android.os.Bundle;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * The scope of one activity, kept across its re-creation by name. It carries the saved state of
 * the presenters registered in it and in its child scopes: each gets a bundle of its own, keyed by
 * the scope-name path below this scope plus the presenter's class name, stored in the activity's
 * outState by onSaveInstanceState and handed back to onLoad after onCreate and on later takeViews.
 */
public class MortarActivityScope extends MortarScope {
    private static final String STATE_KEY = MortarActivityScope.class.getName();

    /** The presenters' bundles by key, from the last onCreate or onSaveInstanceState (a copy). */
    private Bundle mLatestState;
    private final List<Pending> mPending = new ArrayList<Pending>();
    private boolean mLoading;

    MortarActivityScope(String name, MortarScope parent, boolean validate, ObjectGraph graph) {
        super(name, parent, validate, graph);
    }

    /** Takes the saved state (or null) and reloads every registered presenter that holds a view. */
    public void onCreate(Bundle savedInstanceState) {
        Bundle saved = savedInstanceState != null ? savedInstanceState.getBundle(STATE_KEY) : null;
        mLatestState = saved != null ? new Bundle(saved) : null;
        addRegistered(this);
        drainPending();
    }

    /** Asks every registered presenter to save into its own bundle; all go into outState. */
    public void onSaveInstanceState(Bundle outState) {
        // Bundles restored for presenters that have not registered again yet are kept.
        Bundle all = mLatestState != null ? new Bundle(mLatestState) : new Bundle();
        saveInto(this, all);
        outState.putBundle(STATE_KEY, all);
        mLatestState = new Bundle(all);
    }

    private void saveInto(MortarScope scope, Bundle all) {
        for (Presenter<?> presenter : scope.registeredPresenters()) {
            Bundle own = new Bundle();
            presenter.onSave(own);
            all.putBundle(keyOf(scope, presenter), own);
        }
        for (MortarScope child : scope.liveChildren()) {
            saveInto(child, all);
        }
    }

    private void addRegistered(MortarScope scope) {
        for (Presenter<?> presenter : scope.registeredPresenters()) {
            enqueue(scope, presenter);
        }
        for (MortarScope child : scope.liveChildren()) {
            addRegistered(child);
        }
    }

    /** Loads a presenter just registered in {@code scope}, this scope or one below it. */
    void load(MortarScope scope, Presenter<?> presenter) {
        enqueue(scope, presenter);
        drainPending();
    }

    private void enqueue(MortarScope scope, Presenter<?> presenter) {
        Pending pending = new Pending(scope, presenter);
        if (!mPending.contains(pending)) {
            mPending.add(pending);
        }
    }

    /**
     * Presenters that register while others load (their views inflated from an onLoad) join the
     * queue instead of loading in the middle of another presenter's onLoad.
     */
    private void drainPending() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        try {
            while (!mPending.isEmpty()) {
                Pending next = mPending.remove(0);
                if (next.scope.isDestroyed()) {
                    continue;
                }
                Bundle own = mLatestState != null
                        ? mLatestState.getBundle(keyOf(next.scope, next.presenter)) : null;
                if (own != null) {
                    // A bundle restored from a parcel reads the presenter's classes with this
                    // loader.
                    own.setClassLoader(next.presenter.getClass().getClassLoader());
                }
                next.presenter.load(own);
            }
        } finally {
            mPending.clear();
            mLoading = false;
        }
    }

    /** Drops the saved bundles of a destroyed scope below this one, so a new one starts afresh. */
    void forgetState(MortarScope scope) {
        if (mLatestState == null) {
            return;
        }
        String prefix = pathOf(scope);
        for (String key : new ArrayList<String>(mLatestState.keySet())) {
            if (key.startsWith(prefix)) {
                mLatestState.remove(key);
            }
        }
    }

    private String keyOf(MortarScope scope, Presenter<?> presenter) {
        return pathOf(scope) + presenter.getClass().getName();
    }

    /** The names from below this scope down to {@code scope}, each followed by '/'. */
    private String pathOf(MortarScope scope) {
        StringBuilder path = new StringBuilder();
        for (MortarScope s = scope; s != this && s != null; s = s.getParent()) {
            path.insert(0, s.getName() + "/");
        }
        return path.toString();
    }

    private static final class Pending {
        final MortarScope scope;
        final Presenter<?> presenter;

        Pending(MortarScope scope, Presenter<?> presenter) {
            this.scope = scope;
            this.presenter = presenter;
        }

        @Override public boolean equals(Object o) {
            if (!(o instanceof Pending)) {
                return false;
            }
            Pending other = (Pending) o;
            return scope == other.scope && presenter == other.presenter;
        }

        @Override public int hashCode() {
            return 31 * System.identityHashCode(scope) + System.identityHashCode(presenter);
        }
    }
}
