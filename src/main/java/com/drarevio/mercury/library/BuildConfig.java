package com.drarevio.mercury.library;

public final class BuildConfig {
}
