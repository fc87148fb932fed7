package com.drararex.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
