// Stand-in for the Mortar library (0.15/0.16 API): mortar.Mortar, written from what this tree's
// callers need.
package mortar;

import android.content.Context;

import dagger.ObjectGraph;

/**
 * Entry points: builds the root scope, finds the scope of a Context and injects from its graph.
 * A Context hands out its scope through getSystemService under {@link #SCOPE_SERVICE}.
 */
public final class Mortar {
    static final String SCOPE_SERVICE = MortarScope.class.getName();

    private Mortar() {
    }

    /**
     * @param validate when true, every graph the scope tree builds (this one and each child's) is
     *     checked with {@code ObjectGraph.validate()} as it is made.
     */
    public static MortarScope createRootScope(boolean validate, ObjectGraph objectGraph) {
        if (objectGraph == null) {
            throw new NullPointerException("objectGraph");
        }
        if (validate) {
            objectGraph.validate();
        }
        return new MortarScope(MortarScope.ROOT_NAME, null, validate, objectGraph);
    }

    /**
     * The activity scope named by the blueprint under {@code parentScope}: the live one if it
     * exists, else a new one whose graph adds the blueprint's module.
     */
    public static MortarActivityScope requireActivityScope(MortarScope parentScope,
            Blueprint blueprint) {
        return parentScope.requireActivityChild(blueprint);
    }

    /**
     * The scope the context answers for the scope service; a context without one (such as the
     * application's base context that a manifest receiver gets) answers its application's.
     */
    public static MortarScope getScope(Context context) {
        //noinspection ResourceType
        Object scope = context.getSystemService(SCOPE_SERVICE);
        if (scope == null && context.getApplicationContext() != null) {
            scope = context.getApplicationContext().getSystemService(SCOPE_SERVICE);
        }
        return (MortarScope) scope;
    }

    public static boolean isScopeSystemService(String name) {
        return SCOPE_SERVICE.equals(name);
    }

    /** Injects {@code object} from the graph of the context's scope. */
    public static void inject(Context context, Object object) {
        MortarScope scope = getScope(context);
        if (scope == null) {
            throw new IllegalStateException("No Mortar scope found for context " + context);
        }
        scope.getObjectGraph().inject(object);
    }
}
