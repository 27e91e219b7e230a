/*
 * Stand-in for the Play asset-delivery library (com.google.android.play:asset-delivery), which is
 * not served here: only the public members the app calls, serving packs from a folder on this
 * machine (see LocalAssetPackManager).
 */
package com.google.android.play.core.assetpacks;

/** One pack's state; status is an AssetPackStatus, errorCode an AssetPackErrorCode. */
public abstract class AssetPackState {
    public abstract String name();

    public abstract int status();

    public abstract int errorCode();

    public abstract long bytesDownloaded();

    public abstract long totalBytesToDownload();

    public abstract int transferProgressPercentage();
}
