/*
 * Stand-in for the Play asset-delivery library (com.google.android.play:asset-delivery), which is
 * not served here: only the public members the app calls, serving packs from a folder on this
 * machine (see LocalAssetPackManager).
 */
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.io.FilesKt;

/**
 * Serves the packs of the folder that the system property localguide.asset.packs names: the
 * content of pack P is {folder}/P/ (its assets under {folder}/P/assets/). A fetch copies each
 * pack on a background thread into filesDir/assetpacks/P, reporting PENDING, DOWNLOADING with
 * growing bytes, TRANSFERRING and COMPLETED to the listeners on the main thread. Without the
 * property a fetch fails with API_NOT_AVAILABLE; a pack missing from the folder fails it with
 * PACK_UNAVAILABLE and stays NOT_INSTALLED. On a metered network a pack waits in WAITING_FOR_WIFI
 * until the network is unmetered or showConfirmationDialog has been answered (the user allowing
 * mobile data).
 */
final class LocalAssetPackManager implements AssetPackManager {
    static final String SOURCE_PROPERTY = "localguide.asset.packs";

    final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "asset-pack-delivery");
        thread.setDaemon(true);
        return thread;
    });
    private final CopyOnWriteArraySet<AssetPackStateUpdateListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<String, PackState> states = new HashMap<>();
    // Bumped by each fetch and cancel of a pack; a copy whose run is no longer current stops.
    private final Map<String, Integer> runs = new HashMap<>();
    private volatile boolean mobileDataAllowed;

    LocalAssetPackManager(Context context) {
        this.context = context;
    }

    @Override
    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        return Tasks.forResult(statesOf(packNames));
    }

    @Override
    public Task<AssetPackStates> fetch(List<String> packNames) {
        if (System.getProperty(SOURCE_PROPERTY) == null) {
            return Tasks.forException(new ApiException(new Status(AssetPackErrorCode.API_NOT_AVAILABLE)));
        }
        for (String name : packNames) {
            if (!source(name).isDirectory()) {
                return Tasks.forException(new ApiException(new Status(AssetPackErrorCode.PACK_UNAVAILABLE)));
            }
        }
        synchronized (this) {
            for (String name : packNames) {
                int status = current(name).status;
                if (status == AssetPackStatus.COMPLETED || busy(status)) continue;
                int run = runs.merge(name, 1, Integer::sum);
                report(name, run, AssetPackStatus.PENDING, AssetPackErrorCode.NO_ERROR, 0L, 0);
                worker.execute(() -> download(name, run));
            }
        }
        return Tasks.forResult(statesOf(packNames));
    }

    @Override
    public synchronized AssetPackStates cancel(List<String> packNames) {
        for (String name : packNames) {
            if (busy(current(name).status)) {
                int run = runs.merge(name, 1, Integer::sum);
                report(name, run, AssetPackStatus.CANCELED, AssetPackErrorCode.NO_ERROR, 0L, 0);
            }
        }
        return statesOf(packNames);
    }

    @Override
    public synchronized AssetPackLocation getPackLocation(String packName) {
        File folder = installed(packName);
        if (current(packName).status != AssetPackStatus.COMPLETED || !folder.isDirectory()) return null;
        return new Location(folder.getPath(), new File(folder, "assets").getPath());
    }

    @Override
    public synchronized Task<Void> removePack(String packName) {
        FilesKt.deleteRecursively(installed(packName));
        states.remove(packName);
        return Tasks.forResult(null);
    }

    /**
     * Unlike the library, which shows the user a dialog and answers with their choice, this stub
     * shows nothing, always answers RESULT_OK and sets a flag that lets waiting and later
     * downloads go ahead on a metered network.
     */
    @Override
    public Task<Integer> showConfirmationDialog(Activity activity) {
        mobileDataAllowed = true;
        return Tasks.forResult(Activity.RESULT_OK);
    }

    /** Runs on the worker: waits for an allowed network, copies the pack, then moves it in place. */
    private void download(String name, int run) {
        File source = source(name);
        File partial = new File(context.getFilesDir(), "assetpacks/" + name + ".download");
        try {
            while (metered() && !mobileDataAllowed) {
                if (!report(name, run, AssetPackStatus.WAITING_FOR_WIFI, AssetPackErrorCode.NO_ERROR, 0L, 0)) return;
                Thread.sleep(200L);
            }
            FilesKt.deleteRecursively(partial);
            long[] done = {0L};
            if (!report(name, run, AssetPackStatus.DOWNLOADING, AssetPackErrorCode.NO_ERROR, 0L, 0)) return;
            if (!copy(source, partial, name, run, done)) return;
            if (!report(name, run, AssetPackStatus.TRANSFERRING, AssetPackErrorCode.NO_ERROR, done[0], 0)) return;
            File target = installed(name);
            FilesKt.deleteRecursively(target);
            if (!partial.renameTo(target)) throw new IOException("Could not move pack " + name);
            report(name, run, AssetPackStatus.COMPLETED, AssetPackErrorCode.NO_ERROR, done[0], 100);
        } catch (IOException | InterruptedException e) {
            report(name, run, AssetPackStatus.FAILED, AssetPackErrorCode.INTERNAL_ERROR, 0L, 0);
        } finally {
            FilesKt.deleteRecursively(partial);
        }
    }

    /** False once the run was cancelled or superseded. */
    private boolean copy(File from, File to, String name, int run, long[] done) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children == null) return true;
            for (File child : children) {
                if (!copy(child, new File(to, child.getName()), name, run, done)) return false;
            }
            return true;
        }
        try (InputStream input = new FileInputStream(from); OutputStream output = new FileOutputStream(to)) {
            byte[] buffer = new byte[1 << 20];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                output.write(buffer, 0, read);
                done[0] += read;
                if (!report(name, run, AssetPackStatus.DOWNLOADING, AssetPackErrorCode.NO_ERROR, done[0], 0)) return false;
            }
        }
        return true;
    }

    /**
     * Records and announces a state unless [run] is no longer the pack's current one; repeated
     * identical states are not announced again.
     */
    private synchronized boolean report(String name, int run, int status, int errorCode, long bytes, int transfer) {
        Integer current = runs.get(name);
        if (current == null || current != run) return false;
        PackState old = states.get(name);
        PackState state = new PackState(name, status, errorCode, bytes, size(source(name)), transfer);
        states.put(name, state);
        if (old == null || old.status != status || old.bytes != bytes) {
            main.post(() -> {
                for (AssetPackStateUpdateListener listener : listeners) listener.onStateUpdate(state);
            });
        }
        return true;
    }

    /** The recorded state, else COMPLETED for an installed pack and NOT_INSTALLED otherwise. */
    private synchronized PackState current(String name) {
        PackState state = states.get(name);
        if (state != null) return state;
        File folder = installed(name);
        if (folder.isDirectory()) {
            long size = size(folder);
            return new PackState(name, AssetPackStatus.COMPLETED, AssetPackErrorCode.NO_ERROR, size, size, 100);
        }
        return new PackState(name, AssetPackStatus.NOT_INSTALLED, AssetPackErrorCode.NO_ERROR, 0L, size(source(name)), 0);
    }

    private synchronized AssetPackStates statesOf(List<String> names) {
        Map<String, AssetPackState> map = new LinkedHashMap<>();
        long total = 0L;
        for (String name : names) {
            PackState state = current(name);
            map.put(name, state);
            total += state.total;
        }
        return new PackStates(total, map);
    }

    private static boolean busy(int status) {
        return status == AssetPackStatus.PENDING || status == AssetPackStatus.DOWNLOADING
                || status == AssetPackStatus.TRANSFERRING || status == AssetPackStatus.WAITING_FOR_WIFI
                || status == AssetPackStatus.REQUIRES_USER_CONFIRMATION;
    }

    private boolean metered() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        return connectivity != null && connectivity.isActiveNetworkMetered();
    }

    private File installed(String name) {
        return new File(context.getFilesDir(), "assetpacks/" + name);
    }

    private static File source(String name) {
        String folder = System.getProperty(SOURCE_PROPERTY);
        return new File(folder != null ? folder : "", name);
    }

    private static long size(File file) {
        if (file.isFile()) return file.length();
        File[] children = file.listFiles();
        long total = 0L;
        if (children != null) {
            for (File child : children) total += size(child);
        }
        return total;
    }

    private static final class PackState extends AssetPackState {
        final String name;
        final int status;
        final int errorCode;
        final long bytes;
        final long total;
        final int transfer;

        PackState(String name, int status, int errorCode, long bytes, long total, int transfer) {
            this.name = name;
            this.status = status;
            this.errorCode = errorCode;
            this.bytes = bytes;
            this.total = total;
            this.transfer = transfer;
        }

        @Override public String name() { return name; }
        @Override public int status() { return status; }
        @Override public int errorCode() { return errorCode; }
        @Override public long bytesDownloaded() { return bytes; }
        @Override public long totalBytesToDownload() { return total; }
        @Override public int transferProgressPercentage() { return transfer; }
    }

    private static final class PackStates extends AssetPackStates {
        private final long total;
        private final Map<String, AssetPackState> states;

        PackStates(long total, Map<String, AssetPackState> states) {
            this.total = total;
            this.states = states;
        }

        @Override public long totalBytes() { return total; }
        @Override public Map<String, AssetPackState> packStates() { return states; }
    }

    private static final class Location extends AssetPackLocation {
        private final String path;
        private final String assetsPath;

        Location(String path, String assetsPath) {
            this.path = path;
            this.assetsPath = assetsPath;
        }

        @Override public String path() { return path; }
        @Override public String assetsPath() { return assetsPath; }
    }
}
