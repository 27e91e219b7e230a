/*
 * Stand-in for the Play asset-delivery library (com.google.android.play:asset-delivery), which is
 * not served here: only the public members the app calls, serving packs from a folder on this
 * machine (see LocalAssetPackManager).
 */
package com.google.android.play.core.assetpacks;

/** Told of each pack's state change, on the main thread. */
public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
