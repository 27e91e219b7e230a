package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

/**
 * Finds, fetches and checks the on-device model file that is assembled from the model asset packs.
 */
public final class ModelAssetProvider {

    /** Names of the asset packs that hold the model. */
    public static final List<String> modelPackNames = CollectionsUtil.asList(new String[]{"model_pack_0", "model_pack_1", "model_pack_2"});

    public static final PackInfo pack5Info;
    public static final PackInfo pack4Info;
    public static final int pack4Size;
    public static final int pack5Size;
    public static final String pack4Sha256;
    public static final String pack5Sha256;
    public final com.google.android.play.core.assetpacks.a assetPackManager;
    public final AtomicBoolean busy;
    public final ConcurrentHashMap pendingRequests;
    public final Context context;

    static {
        // If the lookup below does not finish, these defaults are what the static fields receive.
        PackInfo q5Info = null;
        PackInfo q4Info = null;
        int q5Size = 0;
        int q4Size = 0;
        String q5Sha256 = null;
        String q4Sha256 = null;
        // Look up the Q5 variant first, then the Q4 variant of the model
        Iterator it = ((Iterable) ModelPackRegistry.packs.values()).iterator();
        // The label lets the inner Q4 search leave both loops at once.
        search:
        while (true) {
            if (!it.hasNext()) {
                ErrorUtils.failNoSuchElement("Collection contains no element matching the predicate.");
                break;
            }
            PackInfo next = (PackInfo) it.next();
            if (StringUtils2.containsString(next.name, "Q5", false)) {
                q5Info = next;
                // The Q4 search starts again from the first pack, whatever position the Q5 pack
                // was found at.
                Iterator it2 = ((Iterable) ModelPackRegistry.packs.values()).iterator();
                PackInfo next2;
                do {
                    if (!it2.hasNext()) {
                        ErrorUtils.failNoSuchElement("Collection contains no element matching the predicate.");
                        break search;
                    }
                    next2 = (PackInfo) it2.next();
                } while (!StringUtils2.containsString(next2.name, "Q4", false));
                q4Info = next2;
                // Pack sizes are narrowed from long to int, and the length checks below compare
                // against these narrowed values.
                q5Size = (int) (long) q5Info.size;
                q4Size = (int) (long) q4Info.size;
                q5Sha256 = q5Info.sha256;
                q4Sha256 = q4Info.sha256;
                break;
            }
        }
        pack5Info = q5Info;
        pack4Info = q4Info;
        pack5Size = q5Size;
        pack4Size = q4Size;
        pack5Sha256 = q5Sha256;
        pack4Sha256 = q4Sha256;
    }

    /**
     * The manager is fetched under the ProviderLock class lock. The provider starts idle with no
     * pending requests.
     */
    public ModelAssetProvider(Context context) {
        this.context = context;
        com.google.android.play.core.assetpacks.a assetPackManager;
        synchronized (ProviderLock.class) {
            assetPackManager = (com.google.android.play.core.assetpacks.a) ((ManagerProvider) CoroutineAwaits.getHolder(context).provider).get();
        }
        // Throws NullPointerException here if the provider handed back null.
        assetPackManager.getClass();
        this.assetPackManager = assetPackManager;
        this.busy = new AtomicBoolean(false);
        this.pendingRequests = new ConcurrentHashMap<>();
    }

    /**
     * Folds the per-pack states into one status plus summed byte counts. For example, statuses [4,
     * 2] give 2, [4, 4] give 4, and [4, 10] give 0. An empty list gives status 4 and zero totals.
     */
    public static void reportDownloadStatus(ArrayList arrayList, DownloadStatusCallback callback) {
        long totalDownloaded = 0;
        long totalSize = 0;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            totalSize += ((PackStateImpl) ((AssetPackState) it.next())).totalBytes;
        }
        for (Object obj : arrayList) {
            totalDownloaded += ((PackStateImpl) ((AssetPackState) obj)).bytesDownloaded;
        }
        // Sized from the collection when its size is known, otherwise 10.
        ArrayList arrayList3 = new ArrayList(Iterables.sizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            arrayList3.add(Integer.valueOf(((PackStateImpl) ((AssetPackState) it2.next())).status));
        }
        // The first status in this order that any pack reports wins
        int downloadStatus = -1;
        for (int candidate : new int[]{5, 6, 8, 0, 7, 9, 1, 2, 3}) {
            if (arrayList3.contains(Integer.valueOf(candidate))) {
                downloadStatus = candidate;
                break;
            }
        }
        // Otherwise it is 4 when every pack reports 4 (or there are none), else 0
        if (downloadStatus == -1) {
            downloadStatus = 4;
            for (Object status : arrayList3) {
                if (((Number) status).intValue() != 4) {
                    downloadStatus = 0;
                    break;
                }
            }
        }
        callback.invoke(Integer.valueOf(downloadStatus), Long.valueOf(totalSize), Long.valueOf(totalDownloaded));
    }

    /**
     * Returns the name of the pack whose size and SHA-256 both match the file, otherwise null. The
     * checks go from cheapest to costliest: length, then the four-byte header, then a full hash.
     */
    public static String verifyModelFile(File file) throws IOException, NoSuchAlgorithmException {
        long length = file.length();
        if (length != pack5Size && length != pack4Size) {
            Log.e("ModelAssetProvider", "Unexpected reassembled size: " + length);
            return null;
        }
        byte[] bArr = new byte[4];
        FileInputStream fis = new FileInputStream(file);
        int headerRead;
        try {
            headerRead = fis.read(bArr);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableUtils.closeFinally(fis, th);
            }
        }
        // A short read counts as a failure, even though the file length already matched.
        if (headerRead != 4) {
            fis.close();
            return null;
        }
        fis.close();
        // A GGUF file starts with the bytes "GGUF"
        if (bArr[0] == 71 && bArr[1] == 71 && bArr[2] == 85 && bArr[3] == 70) {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            FileInputStream fis2 = new FileInputStream(file);
            try {
                // Reads in 1 MiB chunks, so memory use stays flat whatever the model size.
                byte[] bArr2 = new byte[1048576];
                while (true) {
                    int readCount = fis2.read(bArr2);
                    if (readCount < 0) {
                        break;
                    }
                    messageDigest.update(bArr2, 0, readCount);
                }
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    CloseableUtils.closeFinally(fis2, th2);
                }
            }
            fis2.close();
            // The digest is compared verbatim with the stored sha256 strings, so its text format
            // has to match theirs exactly.
            String digest = ArrayUtils.joinToString(messageDigest.digest(), "", new SelectorLambda((byte) 13), 30);
            // Each size is paired with its own hash. If both sizes happen to be equal, the Q5 pack
            // is tried first.
            if (length == pack5Size && digest.equals(pack5Sha256)) {
                return pack5Info.name;
            }
            if (length == pack4Size && digest.equals(pack4Sha256)) {
                return pack4Info.name;
            }
            Log.e("ModelAssetProvider", "SHA-256 mismatch on reassembled model: ".concat(digest));
            return null;
        }
        Log.e("ModelAssetProvider", "Reassembled file is not a GGUF (bad magic header)");
        return null;
    }

    /**
     * Requests the model asset packs from the asset pack manager and reports
     * the outcome through the given callbacks.
     */
    public final void fetchModelPacks(ModelRequest callBack, final Function1 errorCallback) {
        ResultTask task;
        com.google.android.play.core.assetpacks.a manager = this.assetPackManager;
        HashMap currentPackStates = manager.a.p();
        final List<String> names = modelPackNames;
        ArrayList packsToFetch = new ArrayList(names);

        // With nothing to fetch, the task is completed locally. It reports every named pack as
        // status 4 with zero bytes.
        if (packsToFetch.isEmpty()) {
            Bundle noPackExtraBundle = new Bundle();
            noPackExtraBundle.putInt("session_id", 0);
            noPackExtraBundle.putInt("error_code", 0);
            for (String packName : names) {
                noPackExtraBundle.putInt(BundleKeys.packKey("status", packName), 4);
                noPackExtraBundle.putInt(BundleKeys.packKey("error_code", packName), 0);
                noPackExtraBundle.putLong(BundleKeys.packKey("total_bytes_to_download", packName), 0L);
                noPackExtraBundle.putLong(BundleKeys.packKey("bytes_downloaded", packName), 0L);
            }
            noPackExtraBundle.putStringArrayList("pack_names", new ArrayList<>(names));
            noPackExtraBundle.putLong("total_bytes_to_download", 0L);
            noPackExtraBundle.putLong("bytes_downloaded", 0L);

            final PackStates packStates = PackStates.fromBundle(noPackExtraBundle, manager.e, manager.g, new StatusMapper((byte) 2));
            ResultTask noPacksTask = new ResultTask();
            noPacksTask.setResult(packStates);

            task = noPacksTask;
        } else {
            task = ((PackTaskFactory) manager.j.b()).create(packsToFetch, currentPackStates);
        }

        RequestForwarder requestForwarder = new RequestForwarder(callBack, (byte) 1);
        CallbackAdapter successHandler = new CallbackAdapter(requestForwarder, (byte) 4);
        // Throws NullPointerException if no task was produced.
        task.getClass();
        TaskExecutor executor = TaskExecutors.executor;
        // Both listeners run on TaskExecutors.executor, and only one of them fires for a given
        // task.
        task.addOnSuccessListener(executor, successHandler);

        CallbackAdapter failureHandler = new CallbackAdapter(errorCallback, (byte) 5);
        task.addOnFailureListener(executor, failureHandler);
    }

    /**
     * Fixed location under the app's files directory. The file may or may not exist.
     */
    public final File getModelFile() {
        return new File(this.context.getFilesDir(), "models/model.gguf");
    }

    /**
     * Returns the path only if a regular file of one of the two expected sizes exists. There is no
     * hash check here; verifyModelFile does that.
     */
    public final String getModelPath() {
        File modelFile = getModelFile();
        if (modelFile.isFile()) {
            long length = modelFile.length();
            if (length != ((long) pack5Size) && length != pack4Size) {
                modelFile = null;
            }
        } else {
            modelFile = null;
        }
        if (modelFile != null) {
            return modelFile.getAbsolutePath();
        }
        return null;
    }
}
