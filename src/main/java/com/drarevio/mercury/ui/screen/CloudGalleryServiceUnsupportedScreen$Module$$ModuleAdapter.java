/*
 * Describes CloudGalleryServiceUnsupportedScreen.Module to Dagger's runtime by listing the types
 * it can inject, its empty static-injection and include lists, and how to create a module
 * instance.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

public final class CloudGalleryServiceUnsupportedScreen$Module$$ModuleAdapter
        extends ModuleAdapter<CloudGalleryServiceUnsupportedScreen.Module> {
    /**
     * The "members/" prefix marks a request to fill the content view's injected fields, not to
     * construct it.
     */
    private static final String[] INJECTS = {
            "members/com.drarevio.mercury.ui.view.CloudGalleryServiceUnsupportedContentView", };

    private static final Class<?>[] STATIC_INJECTIONS = {};

    private static final Class<?>[] INCLUDES = {};

    public CloudGalleryServiceUnsupportedScreen$Module$$ModuleAdapter() {
        // The three flags are overrides, complete and library, all false, so complete matches
        // complete = false on the module annotation.
        super(CloudGalleryServiceUnsupportedScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
    }

    @Override
    public CloudGalleryServiceUnsupportedScreen.Module newModule() {
        return new CloudGalleryServiceUnsupportedScreen.Module();
    }
}
