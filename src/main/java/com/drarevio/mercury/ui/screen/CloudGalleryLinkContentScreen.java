/*
 * A Flow screen with no state that shows the cg_link_content_screen layout. It gives Mortar a
 * scope whose Dagger module adds to Link.Module's graph. Within that scope the module makes
 * LinkContentView and nine link item views injectable, and it pulls in LinkContentScreenModule's
 * bindings.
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

@Layout(R.layout.cg_link_content_screen)
public class CloudGalleryLinkContentScreen extends ParcelableScreen implements Blueprint {
    /**
     * The screen has no fields, so nothing but its type needs to survive parceling.
     */
    public static final Parcelable.Creator<CloudGalleryLinkContentScreen> CREATOR =
            zeroArgsScreenCreator(CloudGalleryLinkContentScreen.class);

    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }
    @Override public Object getDaggerModule() {
        return new Module();
    }

    /**
     * complete = false lets the module depend on bindings from Link.Module and other graphs
     * without failing Dagger's completeness check.
     */
    @dagger.Module(
            injects = {
                    LinkContentView.class,
                    FacebookLinkItemView.class, GdriveLinkItemView.class, DropboxLinkItemView.class, FlickrLinkItemView.class,
                    PrimaryLinkItemView.class, SecondaryLinkItemView.class, LinkSyncItemView.class,
                    InstagramLinkItemView.class, PicasaLinkItemView.class
            },
            addsTo = Link.Module.class,
            includes = LinkContentScreenModule.class,
            complete = false
    )
    static class Module {
    }
}
