package com.quamevo.android.auth;

public final class BuildConfig {
}
