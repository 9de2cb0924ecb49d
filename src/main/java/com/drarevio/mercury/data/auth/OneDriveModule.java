package com.drarevio.mercury.data.auth;

import dagger.Module;

/**
 * The OneDrive link has no sign-in bindings of its own: its sync settings come from
 * SyncProgressModule. The module is kept so LinkContentScreenModule can include it.
 */
@Module(
        complete = false,
        library = true
)
public class OneDriveModule {
}
