// Stand-in for the Mortar library (0.15/0.16 API): mortar.MortarScope, written from what this
// tree's callers need.
package mortar;

import android.content.Context;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the scope tree. It holds a Dagger 1 ObjectGraph; a child's graph is the parent's plus
 * the child blueprint's module. A live child is found again by its name; destroying a scope
 * destroys its children first, then tells the presenters registered with it (onExitScope).
 */
public class MortarScope {
    static final String ROOT_NAME = "Root";

    private final String mName;
    private final MortarScope mParent;
    private final boolean mValidate;
    private final ObjectGraph mGraph;
    private final Object mLock = new Object();
    private final Map<String, MortarScope> mChildren = new LinkedHashMap<String, MortarScope>();
    private final List<Presenter<?>> mPresenters = new ArrayList<Presenter<?>>();
    private volatile boolean mDestroyed;

    MortarScope(String name, MortarScope parent, boolean validate, ObjectGraph graph) {
        mName = name;
        mParent = parent;
        mValidate = validate;
        mGraph = graph;
    }

    public String getName() {
        return mName;
    }

    /** The live child named by the blueprint, or a new one whose graph adds its module. */
    public MortarScope requireChild(Blueprint blueprint) {
        return requireChild(blueprint, false);
    }

    /** Destroys {@code child} (and its children); a child already destroyed is left alone. */
    public void destroyChild(MortarScope child) {
        if (child.mParent != this) {
            throw new IllegalArgumentException(
                    "Scope " + child.mName + " is not a child of scope " + mName);
        }
        child.destroy();
    }

    /** A context over {@code parent} whose scope is this one, for injecting and inflating. */
    public Context createContext(Context parent) {
        return new MortarContextWrapper(parent, this);
    }

    ObjectGraph getObjectGraph() {
        return mGraph;
    }

    MortarScope getParent() {
        return mParent;
    }

    boolean isDestroyed() {
        return mDestroyed;
    }

    MortarActivityScope requireActivityChild(Blueprint blueprint) {
        return (MortarActivityScope) requireChild(blueprint, true);
    }

    private MortarScope requireChild(Blueprint blueprint, boolean activityScope) {
        String name = blueprint.getMortarScopeName();
        if (name == null) {
            throw new NullPointerException("Blueprint " + blueprint + " has no scope name");
        }
        MortarScope child = findLiveChild(name, activityScope);
        if (child != null) {
            return child;
        }

        Object module = blueprint.getDaggerModule();
        ObjectGraph graph = module == null ? mGraph.plus() : mGraph.plus(module);
        if (mValidate) {
            graph.validate();
        }
        MortarScope created = activityScope
                ? new MortarActivityScope(name, this, mValidate, graph)
                : new MortarScope(name, this, mValidate, graph);
        synchronized (mLock) {
            checkAlive();
            // Another thread may have made the same child meanwhile; the first one stays.
            child = mChildren.get(name);
            if (child == null) {
                mChildren.put(name, created);
                child = created;
            }
        }
        checkKind(child, activityScope);
        return child;
    }

    private MortarScope findLiveChild(String name, boolean activityScope) {
        MortarScope child;
        synchronized (mLock) {
            checkAlive();
            child = mChildren.get(name);
        }
        if (child != null) {
            checkKind(child, activityScope);
        }
        return child;
    }

    private static void checkKind(MortarScope child, boolean activityScope) {
        if (activityScope && !(child instanceof MortarActivityScope)) {
            throw new IllegalStateException(
                    "Scope " + child.mName + " exists and is not an activity scope");
        }
    }

    private void checkAlive() {
        if (mDestroyed) {
            throw new IllegalStateException("Scope " + mName + " has been destroyed");
        }
    }

    /**
     * Registers a presenter that took a view in this scope: onEnterScope on its first registration
     * here, then onLoad with its saved bundle (through the activity scope above, if any).
     */
    void register(Presenter<?> presenter) {
        boolean added = false;
        synchronized (mLock) {
            checkAlive();
            if (!mPresenters.contains(presenter)) {
                mPresenters.add(presenter);
                added = true;
            }
        }
        if (added) {
            presenter.onEnterScope(this);
        }
        MortarActivityScope activityScope = findActivityScope();
        if (activityScope != null) {
            activityScope.load(this, presenter);
        } else {
            presenter.load(null);
        }
    }

    /** This scope if it is an activity scope, else the nearest one above it, else null. */
    MortarActivityScope findActivityScope() {
        for (MortarScope s = this; s != null; s = s.mParent) {
            if (s instanceof MortarActivityScope) {
                return (MortarActivityScope) s;
            }
        }
        return null;
    }

    List<MortarScope> liveChildren() {
        synchronized (mLock) {
            return new ArrayList<MortarScope>(mChildren.values());
        }
    }

    List<Presenter<?>> registeredPresenters() {
        synchronized (mLock) {
            return new ArrayList<Presenter<?>>(mPresenters);
        }
    }

    void destroy() {
        List<MortarScope> children;
        List<Presenter<?>> presenters;
        synchronized (mLock) {
            if (mDestroyed) {
                return;
            }
            mDestroyed = true;
            children = new ArrayList<MortarScope>(mChildren.values());
            mChildren.clear();
            presenters = new ArrayList<Presenter<?>>(mPresenters);
            mPresenters.clear();
        }
        if (mParent != null) {
            mParent.removeChild(this);
        }
        for (MortarScope child : children) {
            child.destroy();
        }
        MortarActivityScope activityScope = mParent != null ? mParent.findActivityScope() : null;
        if (activityScope != null) {
            activityScope.forgetState(this);
        }
        for (Presenter<?> presenter : presenters) {
            presenter.onExitScope();
        }
    }

    private void removeChild(MortarScope child) {
        synchronized (mLock) {
            if (mChildren.get(child.mName) == child) {
                mChildren.remove(child.mName);
            }
        }
    }

    @Override public String toString() {
        return "MortarScope{" + mName + (mDestroyed ? ", destroyed}" : "}");
    }
}
