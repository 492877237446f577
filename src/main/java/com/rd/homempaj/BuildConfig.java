package com.rd.homempaj;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
