/*
 * Stand-in for the Play asset-delivery library (com.google.android.play:asset-delivery), which is
 * not served here: only the public members the app calls, serving packs from a folder on this
 * machine (see LocalAssetPackManager).
 */
package com.google.android.play.core.assetpacks.model;

/** The values of AssetPackState.errorCode() and of a failed task's ApiException status code. */
public final class AssetPackErrorCode {
    public static final int NO_ERROR = 0;
    public static final int PACK_UNAVAILABLE = -2;
    public static final int API_NOT_AVAILABLE = -5;
    public static final int INTERNAL_ERROR = -100;

    private AssetPackErrorCode() {
    }
}
