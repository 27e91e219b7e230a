package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

/**
 * Finds, fetches and checks the on-device model file that is assembled from the model asset packs.
 */
public final class ModelAssetProvider {

    /** Names of the asset packs that hold the model. */
    public static final List<String> PACK_NAMES = CollectionsKt.listOf(new String[]{"model_pack_0", "model_pack_1", "model_pack_2"});

    public final OfficialModel pack5Info;
    public final OfficialModel pack4Info;
    public final int pack4Size;
    public final int pack5Size;
    public final String pack4Sha256;
    public final String pack5Sha256;
    public final AssetPackManager assetPackManager;
    public final AtomicBoolean assembling;
    public final Map<String, AssetPackState> packStates;
    public final Context context;

    /**
     * The provider starts idle with no recorded pack states. The official Q5 and Q4 builds are
     * looked up in the catalog here, since reading it needs the context.
     */
    public ModelAssetProvider(Context context) {
        this.context = context;
        this.assetPackManager = AssetPackManagerFactory.getInstance(context);
        this.assembling = new AtomicBoolean(false);
        this.packStates = new ConcurrentHashMap<>();
        OfficialModels.INSTANCE.init(context);
        OfficialModel q5Info = null;
        OfficialModel q4Info = null;
        int q5Size = 0;
        int q4Size = 0;
        String q5Sha256 = null;
        String q4Sha256 = null;
        // Look up the Q5 variant first, then the Q4 variant of the model
        Iterator<OfficialModel> it = OfficialModels.INSTANCE.getALL().iterator();
        while (true) {
            if (!it.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            OfficialModel next = it.next();
            if (StringsKt.contains(next.getName(), "Q5", false)) {
                q5Info = next;
                // The Q4 search starts again from the first pack, whatever position the Q5 pack
                // was found at.
                Iterator<OfficialModel> it2 = OfficialModels.INSTANCE.getALL().iterator();
                OfficialModel next2;
                do {
                    if (!it2.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    next2 = it2.next();
                } while (!StringsKt.contains(next2.getName(), "Q4", false));
                q4Info = next2;
                // Pack sizes are narrowed from long to int, and the length checks below compare
                // against these narrowed values.
                q5Size = (int) q5Info.getSizeBytes();
                q4Size = (int) q4Info.getSizeBytes();
                q5Sha256 = q5Info.getSha256();
                q4Sha256 = q4Info.getSha256();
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
     * Folds the per-pack states into one status plus summed byte counts. For example, statuses
     * [COMPLETED, DOWNLOADING] give DOWNLOADING, [COMPLETED, COMPLETED] give COMPLETED, and
     * [COMPLETED, 10] give UNKNOWN. An empty list gives COMPLETED and zero totals.
     * The callback gets (status, bytes downloaded, total bytes).
     */
    public static void reportPackStates(List<AssetPackState> states, Function3<Integer, Long, Long, Unit> callback) {
        long totalDownloaded = 0;
        long totalSize = 0;
        Iterator<AssetPackState> it = states.iterator();
        while (it.hasNext()) {
            totalSize += it.next().totalBytesToDownload();
        }
        for (AssetPackState state : states) {
            totalDownloaded += state.bytesDownloaded();
        }
        // Sized from the collection when its size is known, otherwise 10.
        ArrayList<Integer> statuses = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(states, 10));
        Iterator<AssetPackState> it2 = states.iterator();
        while (it2.hasNext()) {
            statuses.add(Integer.valueOf(it2.next().status()));
        }
        // The first status in this order that any pack reports wins
        int downloadStatus = -1;
        for (int candidate : new int[]{AssetPackStatus.FAILED, AssetPackStatus.CANCELED, AssetPackStatus.NOT_INSTALLED,
                AssetPackStatus.UNKNOWN, AssetPackStatus.WAITING_FOR_WIFI, AssetPackStatus.REQUIRES_USER_CONFIRMATION,
                AssetPackStatus.PENDING, AssetPackStatus.DOWNLOADING, AssetPackStatus.TRANSFERRING}) {
            if (statuses.contains(Integer.valueOf(candidate))) {
                downloadStatus = candidate;
                break;
            }
        }
        // Otherwise it is COMPLETED when every pack reports COMPLETED (or there are none), else
        // UNKNOWN
        if (downloadStatus == -1) {
            downloadStatus = AssetPackStatus.COMPLETED;
            for (Object status : statuses) {
                if (((Number) status).intValue() != AssetPackStatus.COMPLETED) {
                    downloadStatus = AssetPackStatus.UNKNOWN;
                    break;
                }
            }
        }
        callback.invoke(Integer.valueOf(downloadStatus), Long.valueOf(totalDownloaded), Long.valueOf(totalSize));
    }

    /**
     * Returns the name of the pack whose size and SHA-256 both match the file, otherwise null. The
     * checks go from cheapest to costliest: length, then the four-byte header, then a full hash.
     */
    public String verifyModelFile(File file) throws IOException, NoSuchAlgorithmException {
        long length = file.length();
        if (length != pack5Size && length != pack4Size) {
            Log.e("ModelAssetProvider", "Unexpected reassembled size: " + length);
            return null;
        }
        byte[] header = new byte[4];
        FileInputStream fis = new FileInputStream(file);
        int headerRead;
        try {
            headerRead = fis.read(header);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(fis, th);
            }
        }
        // A short read counts as a failure, even though the file length already matched.
        if (headerRead != 4) {
            fis.close();
            return null;
        }
        fis.close();
        // A GGUF file starts with the bytes "GGUF"
        if (header[0] == 'G' && header[1] == 'G' && header[2] == 'U' && header[3] == 'F') {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            FileInputStream fis2 = new FileInputStream(file);
            try {
                // Reads in 1 MiB chunks, so memory use stays flat whatever the model size.
                byte[] buffer = new byte[1048576];
                while (true) {
                    int readCount = fis2.read(buffer);
                    if (readCount < 0) {
                        break;
                    }
                    messageDigest.update(buffer, 0, readCount);
                }
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    CloseableKt.closeFinally(fis2, th2);
                }
            }
            fis2.close();
            // The digest is compared verbatim with the stored sha256 strings, so its text format
            // has to match theirs exactly.
            String digest = ArraysKt.joinToString(messageDigest.digest(), "", "", "", -1, "...", b -> String.format("%02x", b));
            // Each size is paired with its own hash. If both sizes happen to be equal, the Q5 pack
            // is tried first.
            if (length == pack5Size && digest.equals(pack5Sha256)) {
                return pack5Info.getName();
            }
            if (length == pack4Size && digest.equals(pack4Sha256)) {
                return pack4Info.getName();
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
    public final void fetch(final Function0<Unit> onSuccess, final Function1<Exception, Unit> onFailure) {
        Task<AssetPackStates> task = this.assetPackManager.fetch(PACK_NAMES);
        // Both listeners run on the main thread, and only one of them fires for a given task.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, states -> onSuccess.invoke());
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, onFailure::invoke);
    }

    /** Cancels whatever Play is still delivering, once another route has taken over. */
    public final void stopPlayDelivery() {
        this.assetPackManager.cancel(PACK_NAMES);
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
    public final String packModelPath() {
        File modelFile = getModelFile();
        if (modelFile.isFile()) {
            long length = modelFile.length();
            if (length != pack5Size && length != pack4Size) {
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

    /**
     * Concatenates the chunk packs into one model file, verifies it, moves it into place and
     * removes the packs; it returns an AssembledModel, or null on any failure. A model already in
     * place short-circuits the work. Otherwise the assembling flag lets only one caller proceed at
     * a time, and a wake lock keeps the device awake while large files are copied.
     */
    public final AssembledModel assembleIfNeeded() {
        // A model already in place is returned with only its path and no verification values.
        final String cachedPath = packModelPath();
        if (cachedPath != null) {
            return new AssembledModel(cachedPath, null, null);
        }
        // another call is already assembling the model
        if (!assembling.compareAndSet(false, true)) {
            return null;
        }
        // Partial wake lock with a ten-minute timeout, so a hung copy cannot hold it forever; the
        // finally block releases it only while still held, because releasing a lock that already
        // timed out would throw.
        final PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocalGuide:ModelAssembly");
        try {
            wakeLock.acquire(600000L);
            // Pack order decides chunk order: the pack at position i must hold
            // model_chunk_i/chunk.gguf.
            final ArrayList<File> chunks = new ArrayList<>(PACK_NAMES.size());
            int index = 0;
            for (final String packName : PACK_NAMES) {
                // A pack with no location aborts the whole assembly, even for packs reported
                // COMPLETED.
                final AssetPackLocation location = assetPackManager.getPackLocation(packName);
                final String packPath = location != null ? location.assetsPath() : null;
                if (packPath == null) {
                    Log.e("ModelAssetProvider", "Pack location missing for: " + packName + " (even though COMPLETED)");
                    return null;
                }
                final File chunk = new File(packPath, "model_chunk_" + index + "/chunk.gguf");
                if (!chunk.isFile()) {
                    Log.e("ModelAssetProvider", "Chunk file missing: " + chunk.getAbsolutePath());
                    return null;
                }
                chunks.add(chunk);
                index++;
            }
            // The .part file lies next to the final model file, so the rename stays in one folder.
            final File parent = getModelFile().getParentFile();
            if (parent == null) {
                return null;
            }
            if (!parent.exists()) {
                parent.mkdirs();
            }
            final File partFile = new File(parent, "model.gguf.part");
            // A partial file from an earlier attempt goes before free space is measured.
            partFile.delete();
            long totalSize = 0L;
            for (final File chunk : chunks) {
                totalSize += chunk.length();
            }
            // keep a 64 MiB margin on top of the chunk sizes; a reported 0 skips the check
            final long usableSpace = parent.getUsableSpace();
            if (1L <= usableSpace && usableSpace < 67108864L + totalSize) {
                Log.e("ModelAssetProvider", "Insufficient storage to assemble model: need ~" + totalSize
                        + " bytes + margin, have " + usableSpace);
                return null;
            }
            // Chunks are appended in list order with a 1 MiB buffer, then synced to storage before
            // verification and rename.
            try (FileOutputStream partStream = new FileOutputStream(partFile)) {
                for (final File chunk : chunks) {
                    try (FileInputStream chunkStream = new FileInputStream(chunk)) {
                        ByteStreamsKt.copyTo(chunkStream, partStream, 1048576);
                    }
                }
                partStream.getFD().sync();
            }
            // Only a VerifiedModel counts as success; the partial file is deleted otherwise.
            final VerificationResult verification = ModelFiles.INSTANCE.verify(partFile);
            final VerifiedModel verified = verification instanceof VerifiedModel ? (VerifiedModel) verification : null;
            if (verified == null) {
                Log.e("ModelAssetProvider", "Reassembled model failed verification: " + verification);
                partFile.delete();
                return null;
            }
            // The old model file is deleted first, so the rename has a free target; when the
            // rename fails the file is copied instead.
            if (getModelFile().exists()) {
                getModelFile().delete();
            }
            if (!partFile.renameTo(getModelFile())) {
                FilesKt.copyTo(partFile, getModelFile(), false, 8192);
                partFile.delete();
            }
            // Removing the installed packs is best effort: one failure neither stops the loop nor
            // turns the finished model into a failure.
            for (final String packName : PACK_NAMES) {
                try {
                    assetPackManager.removePack(packName);
                } catch (final Throwable ignored) {
                    // removing the installed packs is best effort
                }
            }
            // Later diagnostics report no packs instead of states from before assembly.
            packStates.clear();
            // buildName carries the verified build's name, sha256 its hash.
            return new AssembledModel(getModelFile().getAbsolutePath(), verified.getSha256(), verified.getName());
        } catch (final Exception ex) {
            Log.e("ModelAssetProvider", "Reassembly failed", ex);
            return null;
        } finally {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Clearing the flag on every exit lets a later call retry assembly.
            assembling.set(false);
        }
    }
}
