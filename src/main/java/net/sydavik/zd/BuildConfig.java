package net.sydavik.zd;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
