package com.drarevio.mercury.ui.android;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

/**
 * Gives presenters and views the activity that is currently shown. Each activity takes itself as
 * the view in onCreate and drops itself when it is destroyed.
 */
public class ActivityOwner extends Presenter<ActivityOwner.View> {
    /** Implemented by the activities. */
    public interface View extends ContextHolder {
        void finishCurrentActivity();
    }

    public ActivityOwner() {
    }

    @Override protected MortarScope extractScope(View view) {
        return Mortar.getScope(view.getMortarContext());
    }

    /**
     * The current activity, or null while none is held.
     */
    public FragmentActivity getActivity() {
        View view = getView();
        Context context = view == null ? null : view.getMortarContext();
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    /**
     * Finishes the current activity; does nothing while none is held.
     */
    public void finishCurrentActivity() {
        View view = getView();
        if (view != null) {
            view.finishCurrentActivity();
        }
    }
}
