package com.mimedex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
