package com.valmetec.wuchat;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
