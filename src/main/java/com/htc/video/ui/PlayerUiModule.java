/*
 * Dagger module that adds to UiModule's graph, includes ActivityModule and injects PlayerActivity;
 * it is marked incomplete and library.
 */
package com.htc.video.ui;

import com.drarevio.mercury.ui.UiModule;
import com.drarevio.mercury.ui.android.ActivityModule;
import com.htc.video.PlayerActivity;

@dagger.Module(addsTo = UiModule.class, complete = false, includes = ActivityModule.class,
        injects = PlayerActivity.class, library = true)
public class PlayerUiModule {}
