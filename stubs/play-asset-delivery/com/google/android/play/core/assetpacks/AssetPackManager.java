/*
 * Stand-in for the Play asset-delivery library (com.google.android.play:asset-delivery), which is
 * not served here: only the public members the app calls, serving packs from a folder on this
 * machine (see LocalAssetPackManager).
 */
package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.List;

/** Fetches, tracks and removes asset packs. */
public interface AssetPackManager {
    void registerListener(AssetPackStateUpdateListener listener);

    void unregisterListener(AssetPackStateUpdateListener listener);

    Task<AssetPackStates> getPackStates(List<String> packNames);

    Task<AssetPackStates> fetch(List<String> packNames);

    AssetPackStates cancel(List<String> packNames);

    AssetPackLocation getPackLocation(String packName);

    Task<Void> removePack(String packName);

    /** Answers with Activity.RESULT_OK or RESULT_CANCELED. */
    Task<Integer> showConfirmationDialog(Activity activity);
}
