package com.dradaren.quilicura;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
