package com.drarevio.mercury.data.api.model.document;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding representing constructor injection for
 *  {@link com.drarevio.mercury.data.api.model.document.ThumbnailComparator}.
 *  The returned provider will use the injected constructor to call the class constructor to
 *  satisfy injection requests for the class.
 */
public final class ThumbnailComparator$$InjectAdapter
    extends Binding<ThumbnailComparator> implements Provider<ThumbnailComparator> {

    /**
     * Creates a binding to the constructor.
     */
    public ThumbnailComparator$$InjectAdapter() {
        // Both key strings must match ThumbnailComparator's class name. The true flag mirrors its
        // @Singleton annotation.
        super("com.drarevio.mercury.data.api.model.document.ThumbnailComparator", "members/com.drarevio.mercury.data.api.model.document.ThumbnailComparator", true /* singleton */, ThumbnailComparator.class);
    }

    /**
     * Returns an instance of the class using the inject constructor.
     */
    @Override
    public ThumbnailComparator get() {
        // Builds a new instance on every call; the singleton flag given to super is what lets
        // Dagger share one instance.
        ThumbnailComparator result = new  ThumbnailComparator();
        return result;
    }
}
