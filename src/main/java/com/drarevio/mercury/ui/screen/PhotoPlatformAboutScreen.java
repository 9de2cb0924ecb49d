/*
 * Describes the about screen, a parcelable Flow screen shown with the pp_about_screen layout. As a
 * Mortar blueprint, it names its scope after the class that ObjectUtils.getClass reports. It
 * supplies a new module on each call, and that module extends the Link.Module graph to inject
 * AboutView.
 */
package com.drarevio.mercury.ui.screen;

import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.core.Link;
import com.drarevio.mercury.ui.view.AboutView;
import com.drarevio.mercury.util.ObjectUtils;

import flow.Layout;

import mortar.dagger1support.Blueprint;

@Layout(R.layout.pp_about_screen)
public class PhotoPlatformAboutScreen extends ParcelableScreen implements Blueprint {
    public static final Parcelable.Creator<PhotoPlatformAboutScreen>
            CREATOR = zeroArgsScreenCreator(PhotoPlatformAboutScreen.class);

    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(
            addsTo = Link.Module.class,
            complete = false,
            injects = AboutView.class
    )
    static class Module {
    }
}
