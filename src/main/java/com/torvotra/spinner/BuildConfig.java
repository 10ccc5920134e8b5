package com.torvotra.spinner;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
