/*
 * Mortar blueprint for the player. Its scope is named by the string given to the constructor, and
 * each getDaggerModule call returns a new Module that adds to UiModule and injects PlayerActivity.
 */
package com.htc.video.ui;

import com.drarevio.mercury.ui.UiModule;
import com.htc.video.PlayerActivity;

import mortar.Blueprint;

public class Player implements Blueprint {
    private final String mName;

    public Player(String name) {
        mName = name;
    }

    @Override
    public String getMortarScopeName() {
        return mName;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(addsTo = UiModule.class, library = true, complete = false,
            injects = PlayerActivity.class)
    public static class Module {
    }
}
