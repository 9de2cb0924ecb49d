/*
 * Describes the link content screen, a parcelable Flow screen shown with the
 * pp_link_content_screen layout. Its Mortar scope is named after the class that
 * ObjectUtils.getClass reports. Its module extends the Link.Module graph, includes
 * LinkContentScreenModule, and lists the content view plus each per-service item view as injection
 * targets.
 */
package com.drarevio.mercury.ui.screen;

import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.core.Link;
import com.drarevio.mercury.ui.view.DropboxLinkItemView;
import com.drarevio.mercury.ui.view.FacebookLinkItemView;
import com.drarevio.mercury.ui.view.FlickrLinkItemView;
import com.drarevio.mercury.ui.view.GdriveLinkItemView;
import com.drarevio.mercury.ui.view.InstagramLinkItemView;
import com.drarevio.mercury.ui.view.LinkContentView;
import com.drarevio.mercury.ui.view.LinkSyncItemView;
import com.drarevio.mercury.ui.view.PicasaLinkItemView;
import com.drarevio.mercury.ui.view.PrimaryLinkItemView;
import com.drarevio.mercury.ui.view.SecondaryLinkItemView;
import com.drarevio.mercury.util.ObjectUtils;

import flow.Layout;

import mortar.dagger1support.Blueprint;

@Layout(R.layout.pp_link_content_screen)
public class PhotoPlatformLinkContentScreen extends ParcelableScreen implements Blueprint {
    public static final Parcelable.Creator<PhotoPlatformLinkContentScreen>
            CREATOR = zeroArgsScreenCreator(PhotoPlatformLinkContentScreen.class);

    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    /**
     * complete=false lets the module rely on bindings from the Link.Module graph it is added to
     * and from the included module, instead of satisfying every dependency itself. Any view on
     * this screen that needs injection has to appear in injects.
     */
    @dagger.Module(
            addsTo = Link.Module.class,
            complete = false,
            includes = LinkContentScreenModule.class,
            injects = {
                    LinkContentView.class,
                    FacebookLinkItemView.class,
                    GdriveLinkItemView.class,
                    DropboxLinkItemView.class,
                    FlickrLinkItemView.class,
                    PrimaryLinkItemView.class,
                    SecondaryLinkItemView.class,
                    LinkSyncItemView.class,
                    InstagramLinkItemView.class,
                    PicasaLinkItemView.class
            }
    )
    static class Module {
    }
}
