/*
 * Returns the modules for the app's object graph: one MercuryModule wrapping the app.
 */
package com.drarevio.mercury;

class Modules {
    static Object[] list(MercuryApp app) {
        return new Object[] {
            new MercuryModule(app),
        };
    }

    private Modules() {
        // No instances.
    }
}
