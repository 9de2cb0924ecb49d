// Stand-in for the Mortar library (0.15/0.16 API): mortar.ViewPresenter, written from what this
// tree's callers need.
package mortar;

import android.view.View;

/** A presenter of an Android View; it joins the scope of the view's context. */
public class ViewPresenter<V extends View> extends Presenter<V> {
    @Override protected MortarScope extractScope(V view) {
        return Mortar.getScope(view.getContext());
    }
}
