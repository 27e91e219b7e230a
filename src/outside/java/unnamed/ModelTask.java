/*
 * Runs one of five coroutine bodies chosen by mode: swapping a download session's pending job,
 * importing a .gguf model from a content URI into app storage, setting a state holder to true when
 * a file changed in the last hour, joining asset-pack chunk files into one model file, and running
 * a block on the scope's dispatcher while waiting for its result. invoke calls create, which
 * copies the mode and context into a new instance, and then runs invokeSuspend on that instance.
 * Checked exceptions from any body leave through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.briviza.localguide.R;

public final class ModelTask extends SuspendLambda implements ef0 {
    // selects which of the coroutine bodies below this instance runs
    public final byte mode;

    /**
     * Captured input whose type depends on mode: DownloadSession, ImportModelUseCase, u21,
     * ModelAssetProvider or ef0. create and invokeSuspend cast it back to that type.
     */
    public final Object context;

    /**
     * Modes 1 and 2 keep the Uri or File given to the constructor here. Modes 0, 3 and the default
     * receive the coroutine scope through create instead.
     */
    public Object value;

    /**
     * Used by create for modes 1 and 2, whose Uri or File is carried over as value.
     */
    public ModelTask(Comparable value, Object context, Continuation continuation, byte mode) {
        super(2, continuation);
        this.mode = mode;
        this.value = value;
        this.context = context;
    }

    /**
     * Builds a new instance on every call. For modes 0, 3 and the default, the obj argument
     * becomes value; modes 1 and 2 ignore obj and carry over their own value.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                ModelTask modelTask = new ModelTask((DownloadSession) this.context, continuation, (byte) 0);
                modelTask.value = obj;
                return modelTask;
            }
            case 1:
                return new ModelTask((Uri) this.value, (ImportModelUseCase) this.context, continuation, (byte) 1);
            case 2:
                return new ModelTask((File) this.value, (u21) this.context, continuation, (byte) 2);
            case 3: {
                ModelTask modelTask = new ModelTask((ModelAssetProvider) this.context, continuation, (byte) 3);
                modelTask.value = obj;
                return modelTask;
            }
            default: {
                ModelTask modelTask = new ModelTask((ef0) this.context, continuation, (byte) 4);
                modelTask.value = obj;
                return modelTask;
            }
        }
    }

    /**
     * Casts its arguments to a scope and a continuation, builds a fresh instance through create,
     * and runs it at once with Unit as the resumed result.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Unit unit = Unit.INSTANCE;
                return ((ModelTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            }
            case 1: {
                Unit unit = Unit.INSTANCE;
                return ((ModelTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            }
            // Mode 2 discards its body's result and always returns Unit.INSTANCE.
            case 2:
                ((ModelTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3: {
                Unit unit = Unit.INSTANCE;
                return ((ModelTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            }
            default: {
                Unit unit = Unit.INSTANCE;
                return ((ModelTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
            }
        }
    }

    /**
     * All bodies sit in one try, so any Throwable, checked or not, is rethrown unchanged through
     * sneakyThrow.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.mode) {
                case 0: {
                    sg0.B(obj);
                    CoroutineScope coroutineScope = (CoroutineScope) this.value;
                    DownloadSession downloadSession = (DownloadSession) this.context;
                    // getAndSet(null) takes the previous job out and empties the slot in one
                    // atomic step, so two concurrent callers cannot both receive the same previous
                    // job. That job is handed to the new DownloadCoroutine.
                    bo0 previousJob = (bo0) downloadSession.pendingJob.getAndSet(null);
                    AtomicReference atomicReference = downloadSession.pendingJob;
                    DownloadCoroutine downloadCoroutine = new DownloadCoroutine(previousJob, downloadSession, null, (byte) 2);
                    ExceptionForwardingJob job = r92.A(coroutineScope, null, null, downloadCoroutine, 3);
                    // Stores the new job only if the slot is still empty. When another caller
                    // filled it meanwhile, false is returned and the job built here is not stored.
                    // The loop repeats only when compareAndSet fails while get still reads null.
                    while (!atomicReference.compareAndSet(null, job)) {
                        if (atomicReference.get() != null) {
                            return false;
                        }
                    }
                    return true;
                }
                case 1: {
                    sg0.B(obj);
                    Uri uri = (Uri) this.value;
                    Objects.toString(uri);
                    ImportModelUseCase importModelUseCase = (ImportModelUseCase) this.context;
                    Context context = importModelUseCase.context;
                    Long fileSize = importModelUseCase.getFileSize(uri);
                    // 8589934592 is 8 × 1024³ bytes, the 8 GiB cap that the message names through
                    // its argument 8. An unknown (null) size passes this check and is capped
                    // during the copy instead.
                    if (fileSize != null && fileSize.longValue() > 8589934592L) {
                        throw new IOException(context.getString(R.string.error_import_too_large, new Integer(8)));
                    }
                    File internalModelsDir = new File(context.getFilesDir(), "models");
                    long internalSpace = internalModelsDir.getUsableSpace();
                    File externalModelsDir = context.getExternalFilesDir("models");
                    long externalSpace = externalModelsDir != null ? externalModelsDir.getUsableSpace() : 0L;
                    // The external directory is chosen only when the size is known, exceeds
                    // internal free space and fits in external free space. A 5 GiB file with 3 GiB
                    // internal and 10 GiB external goes external; with 3 and 4 GiB free it logs a
                    // warning and stays internal. From here, externalModelsDir names whichever
                    // directory was chosen.
                    if (fileSize != null && fileSize.longValue() > internalSpace && fileSize.longValue() <= externalSpace && externalSpace > 0) {
                        if (externalModelsDir != null) {
                            externalModelsDir.mkdirs();
                        } else {
                            internalModelsDir.mkdirs();
                            externalModelsDir = internalModelsDir;
                        }
                    } else {
                        if (fileSize != null && fileSize.longValue() > internalSpace) {
                            Log.w("ImportModelUseCase", "Both storages may be insufficient, using internal");
                            internalModelsDir.mkdirs();
                        } else {
                            internalModelsDir.mkdirs();
                        }
                        externalModelsDir = internalModelsDir;
                    }
                    if (!externalModelsDir.exists()) {
                        externalModelsDir.mkdirs();
                        externalModelsDir.getAbsolutePath();
                    }
                    String fileName = null;
                    try {
                        // The display-name column of the provider's first row is the preferred
                        // name. Any exception while querying leaves the name null and moves on to
                        // the fallback.
                        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
                        if (query != null) {
                            try {
                                if (query.moveToFirst()) {
                                    int columnIndex = query.getColumnIndex("_display_name");
                                    if (columnIndex != -1) {
                                        fileName = query.getString(columnIndex);
                                    }
                                }
                            } catch (Throwable th) {
                                zl1.r(query, th);
                                throw th;
                            }
                            query.close();
                        }
                    } catch (Exception e) {
                        Log.w("ImportModelUseCase", "Failed to get filename from cursor", e);
                        fileName = null;
                    }
                    // The fallback is the part of the URI path after its last slash, when the path
                    // passes the wy1.N test, so /docs/m.gguf gives m.gguf. With no usable path,
                    // the fixed default name is used.
                    if (fileName == null) {
                        String path = uri.getPath();
                        if (path != null && wy1.N(path, "/", false)) {
                            int lastIndexOf = path.lastIndexOf("/", path.length() - 1);
                            if (lastIndexOf != -1) {
                                path = path.substring(lastIndexOf + 1, path.length());
                            }
                            fileName = path;
                        }
                        if (fileName == null) {
                            fileName = "LFM2-2.6B-Exp.gguf";
                        }
                    }
                    // getName drops any directory part. Then every character other than ASCII
                    // letters, digits, dot, underscore and hyphen becomes an underscore, so "my
                    // model (1).gguf" turns into "my_model__1_.gguf".
                    String name = new File(fileName).getName();
                    Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
                    String safeName = pattern.matcher(name).replaceAll("_");
                    // The names . and .., and names failing wy1.V or the dz1.J check against
                    // .gguf, end the import before any file is opened.
                    if (wy1.V(safeName) || safeName.equals(".") || safeName.equals("..")) {
                        throw new IOException("Invalid model file name");
                    }
                    if (!dz1.J(safeName, ".gguf", true)) {
                        throw new IOException("Only .gguf model files can be imported");
                    }
                    File targetFile = new File(externalModelsDir, safeName);
                    // Comparing canonical paths with the directory plus a separator rejects any
                    // name that resolves outside the directory or to the directory itself.
                    String canonicalPath = targetFile.getCanonicalPath();
                    canonicalPath.getClass();
                    if (!canonicalPath.startsWith(externalModelsDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: resolved path escapes the models directory");
                    }
                    // Set once the copy opens targetFile; before that a file of the same name is an
                    // earlier import, which a failure leaves in place.
                    boolean writing = false;
                    // Only this block's exceptions reach the handlers below. Errors from the
                    // checks above propagate without any deletion, since nothing has been written
                    // yet.
                    try {
                        InputStream inputStream = context.getContentResolver().openInputStream(uri);
                        // openInputStream can return null; that case becomes an IOException with a
                        // user-facing message.
                        if (inputStream == null) {
                            Log.e("ImportModelUseCase", "Failed to open input stream from URI: " + uri);
                            throw new IOException("Failed to open file from URI. Make sure the file is accessible.");
                        }
                        try {
                            // Free space is read again from the chosen directory just before
                            // writing. The size is looked up a second time if the first lookup
                            // gave null.
                            long targetSpace = externalModelsDir.getUsableSpace();
                            String absolutePath = externalModelsDir.getAbsolutePath();
                            absolutePath.getClass();
                            if (!wy1.N(absolutePath, "/Android/data/", false)) {
                                String absolutePath2 = externalModelsDir.getAbsolutePath();
                                absolutePath2.getClass();
                                wy1.N(absolutePath2, "/external/", false);
                            }
                            externalModelsDir.getAbsolutePath();
                            if (fileSize == null) {
                                fileSize = importModelUseCase.getFileSize(uri);
                            }
                            if (fileSize != null && fileSize.longValue() > targetSpace) {
                                // Values are whole mebibytes, truncated: a 3221225472-byte file
                                // with 1073741824 bytes free reports 3072, 1024 and 2048.
                                int sizeMb = (int) (fileSize.longValue() / 1048576L);
                                int freeMb = (int) (targetSpace / 1048576L);
                                int missingMb = (int) ((fileSize.longValue() - targetSpace) / 1048576L);
                                throw new IOException(context.getString(R.string.error_insufficient_storage_detail, new Integer(sizeMb), new Integer(freeMb), new Integer(missingMb)));
                            }
                            // Set just before the FileOutputStream is created, which truncates any
                            // existing file of that name, so from this point a failure deletes the
                            // target.
                            writing = true;
                            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                            try {
                                // Copies in 8192-byte reads and counts the bytes, so the 8 GiB cap
                                // also holds when the size was unknown. Crossing the cap throws
                                // after that block is written, and the handler below then deletes
                                // the partial file.
                                byte[] buffer = new byte[8192];
                                long copied = 0;
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                    copied += read;
                                    if (copied > 8589934592L) {
                                        throw new IOException(context.getString(R.string.error_import_too_large, new Integer(8)));
                                    }
                                }
                                fileOutputStream.flush();
                            } catch (Throwable th) {
                                // On failure, the stream goes to zl1.r with the throwable before
                                // the throwable is rethrown. On success, it is closed after the
                                // flush.
                                zl1.r(fileOutputStream, th);
                                throw th;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            zl1.r(inputStream, th);
                            throw th;
                        }
                        inputStream.close();
                        // After the copy, the target must exist, be non-empty and pass
                        // ImportModelUseCase.isValidGguf. The last two failures delete the file
                        // before throwing.
                        if (!targetFile.exists()) {
                            Log.e("ImportModelUseCase", "Destination file does not exist after copy");
                            throw new IOException("File copy failed: destination file not created");
                        }
                        if (targetFile.length() == 0) {
                            Log.e("ImportModelUseCase", "Destination file is empty");
                            targetFile.delete();
                            throw new IOException("File copy failed: destination file is empty");
                        }
                        if (!ImportModelUseCase.isValidGguf(targetFile)) {
                            Log.e("ImportModelUseCase", "Imported file is not a valid GGUF model");
                            targetFile.delete();
                            throw new IOException("The selected file is not a valid GGUF model.");
                        }
                        targetFile.getAbsolutePath();
                        targetFile.length();
                        return targetFile;
                    } catch (SecurityException e) {
                        // A SecurityException becomes a permission IOException, an IOException is
                        // rethrown as is, and anything else is wrapped with its message. Each
                        // handler removes the target only once writing has begun.
                        Log.e("ImportModelUseCase", "Security exception during import", e);
                        if (writing && targetFile.exists()) {
                            targetFile.delete();
                        }
                        throw new IOException("Permission denied. Make sure the app has access to the file.", e);
                    } catch (IOException e) {
                        Log.e("ImportModelUseCase", "IO exception during import", e);
                        if (writing && targetFile.exists()) {
                            targetFile.delete();
                        }
                        throw e;
                    } catch (Exception e) {
                        Log.e("ImportModelUseCase", "Unexpected exception during import", e);
                        if (writing && targetFile.exists()) {
                            targetFile.delete();
                        }
                        throw new IOException("Failed to import model file: " + e.getMessage(), e);
                    }
                }
                case 2: {
                    sg0.B(obj);
                    File file = (File) this.value;
                    if (file != null) {
                        // 3600000 ms is one hour. A file modified 30 minutes ago sets the holder
                        // to TRUE, while a null or older file leaves it unchanged.
                        if (file.lastModified() > System.currentTimeMillis() - 3600000) {
                            u21 stateHolder = (u21) this.context;
                            Boolean boolValueOf = Boolean.TRUE;
                            stateHolder.setValue(boolValueOf);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    sg0.B(obj);
                    ModelAssetProvider modelAssetProvider = (ModelAssetProvider) this.context;
                    com.google.android.play.core.assetpacks.a assetPackManager = modelAssetProvider.assetPackManager;
                    AtomicBoolean busy = modelAssetProvider.busy;
                    // A model that getReadyModelPath already reports is returned with a null
                    // verification and no assembly.
                    String readyPath = modelAssetProvider.getReadyModelPath();
                    if (readyPath != null) {
                        return new ModelPackResult(readyPath, null);
                    }
                    // busy admits one assembly at a time: a caller arriving while it is set gets
                    // null at once. The finally block clears it on every exit from the try, early
                    // null returns included.
                    if (!busy.compareAndSet(false, true)) {
                        return null;
                    }
                    Object systemService = modelAssetProvider.context.getSystemService("power");
                    systemService.getClass();
                    // Wake-lock level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU running.
                    // acquire(600000) lets the lock lapse by itself after ten minutes if release
                    // is never reached.
                    PowerManager.WakeLock wakeLock = ((PowerManager) systemService).newWakeLock(1, "LocalGuide:ModelAssembly");
                    try {
                        wakeLock.acquire(600000L);
                        ArrayList chunkFiles = new ArrayList(ModelAssetProvider.PACK_NAMES.size());
                        Iterator packIterator = ModelAssetProvider.PACK_NAMES.iterator();
                        int chunkIndex = 0;
                        while (packIterator.hasNext()) {
                            String packName = (String) packIterator.next();
                            // Each pack, taken in PACK_NAMES order, contributes the file
                            // model_chunk_<i>/chunk.gguf under the c path from assetPackManager.b,
                            // where i is the pack's position; the third pack supplies
                            // model_chunk_2. A missing path or chunk aborts with null before
                            // anything is written.
                            wi2 packLocation = assetPackManager.b(packName);
                            String path = packLocation != null ? packLocation.c : null;
                            if (path == null) {
                                Log.e("ModelAssetProvider", "Pack location missing for: " + packName + " (even though COMPLETED)");
                                return null;
                            }
                            File chunkFile = new File(path, "model_chunk_" + chunkIndex + "/chunk.gguf");
                            if (!chunkFile.isFile()) {
                                Log.e("ModelAssetProvider", "Chunk file missing: " + chunkFile.getAbsolutePath());
                                return null;
                            }
                            chunkFiles.add(chunkFile);
                            chunkIndex++;
                        }
                        // The model file's parent directory holds the temporary model.gguf.part.
                        // Any leftover part file from an earlier run is removed first.
                        File parentFile = modelAssetProvider.getModelFile().getParentFile();
                        if (parentFile == null) {
                            return null;
                        }
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        File partFile = new File(parentFile, "model.gguf.part");
                        partFile.delete();
                        Iterator it = chunkFiles.iterator();
                        long totalSize = 0;
                        while (it.hasNext()) {
                            totalSize += ((File) it.next()).length();
                        }
                        // Needs the chunks' total size plus 67108864 bytes (64 MiB) of margin, so
                        // 2 GiB of chunks requires at least 2 GiB + 64 MiB free.
                        long usableSpace = parentFile.getUsableSpace();
                        // a reported size of 0 means the free space is unknown, so the check is skipped
                        if (1 <= usableSpace && usableSpace < totalSize + 67108864) {
                            Log.e("ModelAssetProvider", "Insufficient storage to assemble model: need ~" + totalSize + " bytes + margin, have " + usableSpace);
                            return null;
                        }
                        chunkFiles.size();
                        partFile.getAbsolutePath();
                        // Chunks are passed to vf.n one at a time, in PACK_NAMES order, with the
                        // single output stream. getFD().sync() then forces the written bytes to
                        // storage before verification and rename.
                        FileOutputStream fileOutputStream = new FileOutputStream(partFile);
                        try {
                            Iterator chunkIterator = chunkFiles.iterator();
                            while (chunkIterator.hasNext()) {
                                File chunk = (File) chunkIterator.next();
                                FileInputStream chunkInput = new FileInputStream(chunk);
                                try {
                                    vf.n(chunkInput, fileOutputStream, 1048576);
                                } catch (Throwable th) {
                                    zl1.r(chunkInput, th);
                                    throw th;
                                }
                                chunkInput.close();
                            }
                            fileOutputStream.getFD().sync();
                        } catch (Throwable th) {
                            zl1.r(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                        // If ModelAssetProvider.verifyModelFile returns null, the assembly fails
                        // and the part file is removed. A non-null result becomes the second field
                        // of the returned ModelPackResult.
                        String verification = ModelAssetProvider.verifyModelFile(partFile);
                        if (verification == null) {
                            Log.e("ModelAssetProvider", "Reassembled model failed verification (size or magic mismatch)");
                            partFile.delete();
                            return null;
                        }
                        // The old model is deleted before renaming. When renameTo fails, aa0.I is
                        // called with the part and model files, and the part file is deleted
                        // afterwards.
                        if (modelAssetProvider.getModelFile().exists()) {
                            modelAssetProvider.getModelFile().delete();
                        }
                        if (!partFile.renameTo(modelAssetProvider.getModelFile())) {
                            aa0.I(partFile, modelAssetProvider.getModelFile());
                            partFile.delete();
                        }
                        // For each pack, a yl1 task with mode 4 goes to the executor from
                        // assetPackManager.k.b(). Afterwards packStates is cleared and the
                        // finished model's path is returned.
                        for (String packName : (List<String>) ModelAssetProvider.PACK_NAMES) {
                            try {
                                x12 completion = new x12();
                                ((Executor) assetPackManager.k.b()).execute(new yl1(assetPackManager, packName, completion, (byte) 4));
                            } catch (Throwable ignored) {
                                // best effort; failures are ignored
                            }
                        }
                        modelAssetProvider.packStates.clear();
                        modelAssetProvider.getModelFile().getAbsolutePath();
                        return new ModelPackResult(Objects.requireNonNull(modelAssetProvider.getModelFile().getAbsolutePath()), verification);
                    } catch (Exception e) {
                        // Any Exception during assembly is logged and turned into null; busy and
                        // the wake lock are left to the finally block.
                        Log.e("ModelAssetProvider", "Reassembly failed", e);
                        return null;
                    } finally {
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        busy.set(false);
                    }
                }
                default: {
                    sg0.B(obj);
                    // The scope context's ri1.G element must be an ex. It serves as the dispatcher
                    // both for the new context and for the wait below.
                    CoroutineContext scopeContext = ((CoroutineScope) this.value).e();
                    ax element = scopeContext.get(ri1.G);
                    element.getClass();
                    ex dispatcher = (ex) element;
                    jo0 deferred = rm.b();
                    CategoryRunner categoryRunner = new CategoryRunner(deferred, (ef0) this.context, null, (byte) 17);
                    // k20.a is added only when the combined context is not k20.a itself and has no
                    // ri1.G element of its own.
                    CoroutineContext combinedContext = vf.t(d70.e, dispatcher, true);
                    oz defaultDispatcher = k20.a;
                    CoroutineContext newContext = combinedContext != defaultDispatcher && combinedContext.get(ri1.G) == null
                            ? combinedContext.plus(defaultDispatcher)
                            : combinedContext;
                    AbstractCoroutine coroutine = new ExceptionForwardingJob(newContext, true);
                    // UNDISPATCHED runs the CategoryRunner body in the current thread until its
                    // first suspension, before the wait below begins.
                    coroutine.start(CoroutineStart.UNDISPATCHED, coroutine, categoryRunner);
                    // While deferred.I() reports an Incomplete state, ag2.G is called with the
                    // dispatcher and a BlockingWait on deferred, and its result is returned. An
                    // InterruptedException restarts the loop instead of escaping.
                    while (deferred.I() instanceof Incomplete) {
                        try {
                            // lets the InterruptedException of the call below be caught
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            return ag2.G(dispatcher, new BlockingWait(deferred, null, (byte) 8));
                        } catch (InterruptedException interrupted) {
                        }
                    }
                    // A completed state is unwrapped: CompletedExceptionally rethrows its stored
                    // throwable, and any other state passes through ny0.u.
                    Object state = deferred.I();
                    if (state instanceof Incomplete) {
                        el1.h("This job has not completed yet");
                        return null;
                    }
                    if (state instanceof CompletedExceptionally) {
                        throw ((CompletedExceptionally) state).a;
                    }
                    return ny0.u(state);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used for modes 0, 3 and the default, whose value stays null until create assigns the scope.
     */
    public ModelTask(Object context, Continuation continuation, byte mode) {
        super(2, continuation);
        this.mode = mode;
        this.context = context;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
