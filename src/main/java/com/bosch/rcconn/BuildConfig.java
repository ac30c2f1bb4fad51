package com.bosch.rcconn;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
