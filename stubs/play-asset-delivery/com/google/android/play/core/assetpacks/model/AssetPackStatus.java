/*
 * Stand-in for the Play asset-delivery library (com.google.android.play:asset-delivery), which is
 * not served here: only the public members the app calls, serving packs from a folder on this
 * machine (see LocalAssetPackManager).
 */
package com.google.android.play.core.assetpacks.model;

/** The values of AssetPackState.status(). */
public final class AssetPackStatus {
    public static final int UNKNOWN = 0;
    public static final int PENDING = 1;
    public static final int DOWNLOADING = 2;
    public static final int TRANSFERRING = 3;
    public static final int COMPLETED = 4;
    public static final int FAILED = 5;
    public static final int CANCELED = 6;
    public static final int WAITING_FOR_WIFI = 7;
    public static final int NOT_INSTALLED = 8;
    public static final int REQUIRES_USER_CONFIRMATION = 9;

    private AssetPackStatus() {
    }
}
