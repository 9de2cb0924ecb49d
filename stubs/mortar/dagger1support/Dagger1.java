// Stand-in for the Mortar library's dagger1support module: mortar.dagger1support.Dagger1, written
// from what this tree's callers need.
package mortar.dagger1support;

import android.content.Context;

import mortar.Mortar;
import mortar.MortarScope;

/** Dagger 1 helpers over Mortar scopes. */
public final class Dagger1 {
    private Dagger1() {
    }

    /**
     * The live child of {@code parent} named by the blueprint, or a new one (the parent's graph
     * plus the blueprint's module).
     */
    public static MortarScope requireChild(MortarScope parent, Blueprint blueprint) {
        return parent.requireChild(blueprint);
    }

    /** Injects {@code object} from the graph of the context's scope. */
    public static void inject(Context context, Object object) {
        Mortar.inject(context, object);
    }
}
