package jp.milazo.android.alice;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
