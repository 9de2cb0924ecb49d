package com.drarevio.mercury.service.ls;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of LocalServerControllerService$Module.
 *
 * @see ModuleAdapter
 */
public final class LocalServerControllerService$Module$$ModuleAdapter
        extends ModuleAdapter<LocalServerControllerService.Module> {
    /**
     * The keys of the types this module injects.
     */
    private static final String[] INJECTS = new String[] {
            "members/com.drarevio.mercury.service.ls.LocalServerControllerService",
    };
    /**
     * The classes whose static members this module injects.
     */
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
    };
    /**
     * The modules this module includes.
     */
    private static final Class<?>[] INCLUDES = new Class<?>[] {
    };

    /**
     * Flags in order: not overriding, complete, not a library. It has no static injections and no
     * included modules.
     */
    public LocalServerControllerService$Module$$ModuleAdapter() {
        super(LocalServerControllerService.Module.class, INJECTS, STATIC_INJECTIONS, false,
                INCLUDES, true, false);
    }

    /**
     * Returns a new instance of the module class.
     */
    @Override
    public LocalServerControllerService.Module newModule() {
        return new LocalServerControllerService.Module();
    }
}
