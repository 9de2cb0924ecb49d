// Stand-in for the Mortar library (0.15/0.16 API): the context that MortarScope.createContext
// returns, written from what this tree's callers need.
package mortar;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

/**
 * Answers the scope service with its scope; its LayoutInflater is cloned to this context, so views
 * inflated through it get this context and so find the scope.
 */
class MortarContextWrapper extends ContextWrapper {
    private final MortarScope mScope;
    private LayoutInflater mInflater;

    MortarContextWrapper(Context base, MortarScope scope) {
        super(base);
        mScope = scope;
    }

    @Override public Object getSystemService(String name) {
        if (Mortar.isScopeSystemService(name)) {
            return mScope;
        }
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return mInflater;
        }
        return super.getSystemService(name);
    }
}
