package com.calterix.CleopatraTreasures;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
