package com.evrelix.volumepanem;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.volumepanem";
    public static final int VERSION_CODE = 142;
    public static final String VERSION_NAME = "4.2.2";
}
