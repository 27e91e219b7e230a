/*
 * Stand-in for the Play asset-delivery library (com.google.android.play:asset-delivery), which is
 * not served here: only the public members the app calls, serving packs from a folder on this
 * machine (see LocalAssetPackManager).
 */
package com.google.android.play.core.assetpacks;

/** Where an installed pack lies: path() is the pack's folder, assetsPath() its assets. */
public abstract class AssetPackLocation {
    public abstract String path();

    public abstract String assetsPath();
}
