package jp.norvavex.pigkaitaihan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
