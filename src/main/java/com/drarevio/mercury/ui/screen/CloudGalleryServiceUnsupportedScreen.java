/*
 * Declares a Flow screen that shows the cloud_gallery_service_unsupported_screen layout and, as a
 * Mortar blueprint, supplies a scope name and a Dagger module that adds to Main.Module so the
 * content view can be injected. The singleton Presenter does nothing extra when it loads.
 */
package com.drarevio.mercury.ui.screen;

import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.core.Main;
import com.drarevio.mercury.ui.view.CloudGalleryServiceUnsupportedContentView;
import com.drarevio.mercury.util.ObjectUtils;

import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

@Layout(R.layout.cloud_gallery_service_unsupported_screen)
public class CloudGalleryServiceUnsupportedScreen extends ParcelableScreen implements Blueprint {
    /**
     * The screen has no fields, so the parcel creator rebuilds it through its no-argument
     * constructor.
     */
    public static final Parcelable.Creator<CloudGalleryServiceUnsupportedScreen> CREATOR
            = zeroArgsScreenCreator(CloudGalleryServiceUnsupportedScreen.class);

    @Override
    public String getMortarScopeName() {
        // The name comes from the runtime class, so every instance of this screen asks for the
        // same Mortar scope name.
        return ObjectUtils.getClass(this).getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    /**
     * complete = false lets this module depend on bindings from Main.Module instead of providing
     * all of them itself.
     */
    @dagger.Module(
            addsTo = Main.Module.class,
            complete = false,
            injects = {
                    CloudGalleryServiceUnsupportedContentView.class
            }
    )
    static class Module {

    }

    @Singleton
    public static class Presenter extends BasePresenter<CloudGalleryServiceUnsupportedContentView> {
        @Inject Presenter() {
        }

        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {

        }
    }
}
