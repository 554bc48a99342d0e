package com.welvevan.geniusgame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
