package com.drarevio.mercury.streamingplayer;

public final class BuildConfig {
}
