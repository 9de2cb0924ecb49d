/*
 * A Flow screen with no state that shows the cg_about_screen layout. It gives Mortar a scope whose
 * Dagger module adds to Link.Module's graph, so AboutView can be injected from that graph.
 */
package com.drarevio.mercury.ui.screen;

import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.core.Link;
import com.drarevio.mercury.ui.view.AboutView;
import com.drarevio.mercury.util.ObjectUtils;

import flow.Layout;

import mortar.dagger1support.Blueprint;

@Layout(R.layout.cg_about_screen)
public class CloudGalleryAboutScreen extends ParcelableScreen implements Blueprint {
    public static final Parcelable.Creator<CloudGalleryAboutScreen> CREATOR = zeroArgsScreenCreator(CloudGalleryAboutScreen.class);

    /**
     * The name depends only on the class and not on any instance state, so every instance of this
     * screen maps to the same scope name.
     */
    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }
    @Override public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(
            injects = AboutView.class,
            addsTo = Link.Module.class,
            complete = false
    )
    static class Module {
    }
}
