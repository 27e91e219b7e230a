/*
 * Runs one of six background jobs, chosen by kind, on a single captured object: replacing the last
 * chat message with an error string, measuring and caching storage throughput, bumping a usage
 * counter, opening a text classification session, checking a file against a catalog by header,
 * size and hash, or running an Action. Each invoke first builds a fresh instance bound to the
 * given continuation through create, then runs invokeSuspend on it. The copy carries the same
 * captured object, so every run acts on the same view model, context, counter, holder, file or
 * action.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.briviza.localguide.R;
import org.briviza.localguide.presentation.viewmodel.ChatViewModel;

public final class ChatBackgroundWork extends SuspendBlock implements BiCallable {

    /**
     * Its runtime type depends on kind: ChatViewModel, ContextHolder, UsageCounter,
     * TextClassifierHolder, File, or Action for kind 5; create casts it accordingly.
     */
    public final Object captured;

    /**
     * Values 0 to 4 pick a job; any other value takes the default branches, and create turns it
     * into 5.
     */
    public final byte kind;

    public ChatBackgroundWork(Object value, Resumable continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.captured = value;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        switch (this.kind) {
            case 0:
                return new ChatBackgroundWork((ChatViewModel) this.captured, continuation, (byte) 0);
            case 1:
                return new ChatBackgroundWork((ContextHolder) this.captured, continuation, (byte) 1);
            case 2:
                return new ChatBackgroundWork((UsageCounter) this.captured, continuation, (byte) 2);
            case 3:
                return new ChatBackgroundWork((TextClassifierHolder) this.captured, continuation, (byte) 3);
            case 4:
                return new ChatBackgroundWork((File) this.captured, continuation, (byte) 4);
            default:
                return new ChatBackgroundWork((Action) this.captured, continuation, (byte) 5);
        }
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        UnitValue unit = UnitValue.INSTANCE;
        // Kinds 0, 2 and 5 drop the job's result and return unit; kinds 1, 3 and 4 pass
        // invokeSuspend's return value back. The receiver is only cast, to ValueSink for kind 2
        // and TaskScope otherwise.
        switch (this.kind) {
            case 0:
                ((ChatBackgroundWork) create((TaskScope) receiver, (Resumable) continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                return ((ChatBackgroundWork) create((TaskScope) receiver, (Resumable) continuation)).invokeSuspend(unit);
            case 2:
                ((ChatBackgroundWork) create((ValueSink) receiver, (Resumable) continuation)).invokeSuspend(unit);
                return unit;
            case 3:
                return ((ChatBackgroundWork) create((TaskScope) receiver, (Resumable) continuation)).invokeSuspend(unit);
            case 4:
                return ((ChatBackgroundWork) create((TaskScope) receiver, (Resumable) continuation)).invokeSuspend(unit);
            default:
                ((ChatBackgroundWork) create((TaskScope) receiver, (Resumable) continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.checkResult(result);
        switch (this.kind) {
            case 0: {
                ChatViewModel chatViewModel = (ChatViewModel) this.captured;
                List list = (List) ((StateCell) chatViewModel._messages).getValue();
                // With no messages there is nothing to overwrite, but generating is still reset to
                // false below.
                if (!list.isEmpty()) {
                    // Copies the last message with the error string and puts the copy in place of
                    // the original, so the list length stays the same.
                    ChatMessage updated = ChatMessage.copyDefault((ChatMessage) ListOps.last(list), 0L, chatViewModel.context.getString(R.string.chat_error_service_unavailable), null, false, 183);
                    ((StateCell) chatViewModel._messages).replaceState(null, ListOps.plus(ListOps.withoutLast(list), updated));
                }
                ((StateCell) chatViewModel._isGenerating).replaceState(null, Boolean.FALSE);
                return UnitValue.INSTANCE;
            }
            case 1: {
                Context context = ((ContextHolder) this.captured).context;
                SharedPreferences sharedPreferences = context.getSharedPreferences("device_caps", 0);
                // A stored positive value is returned without measuring; -1 marks a missing key,
                // and zero or negative values also force a new measurement.
                float stored = sharedPreferences.getFloat("storage_speed_mbps", -1.0f);
                if (stored > 0.0f) {
                    return new Float(stored);
                }
                // Writes and reads back 16 MiB to estimate storage speed; falls back to 10 on failure.
                File testFile = new File(context.getCacheDir(), "storage_speed_test.tmp");
                float speedMbps;
                try {
                    // One 1 MiB buffer holding the repeating pattern 0..255 is reused for both the
                    // writes and the reads.
                    byte[] buffer = new byte[1048576];
                    for (int i = 0; i < 1048576; i++) {
                        buffer[i] = (byte) (i & 255);
                    }
                    long writeStart = System.currentTimeMillis();
                    FileOutputStream fileOutputStream = new FileOutputStream(testFile);
                    try {
                        // Writes 1 MiB chunks until 16 MiB are out; min caps a chunk at what
                        // remains.
                        for (long written = 0; written < 16777216; ) {
                            int chunk = (int) Math.min(1048576L, 16777216 - written);
                            fileOutputStream.write(buffer, 0, chunk);
                            written += chunk;
                        }
                        fileOutputStream.flush();
                        // sync pushes the written data to the device before the write time is
                        // taken, so the timing is not just a cache copy.
                        fileOutputStream.getFD().sync();
                    } catch (Throwable th) {
                        CloseUtils.closeWithCause(fileOutputStream, th);
                        throw th;
                    }
                    fileOutputStream.close();
                    long writeTime = System.currentTimeMillis() - writeStart;
                    long readStart = System.currentTimeMillis();
                    RandomAccessFile randomAccessFile = new RandomAccessFile(testFile, "r");
                    try {
                        for (long read = 0; read < 16777216; ) {
                            int chunk = (int) Math.min(1048576L, 16777216 - read);
                            randomAccessFile.readFully(buffer, 0, chunk);
                            read += chunk;
                        }
                    } catch (Throwable th) {
                        CloseUtils.closeWithCause(randomAccessFile, th);
                        throw th;
                    }
                    randomAccessFile.close();
                    // 32 MiB moved (16 written plus 16 read) divided by write time plus read time
                    // in seconds; 400 ms writing and 100 ms reading gives 32 / 0.5 = 64. max(1,
                    // ...) keeps the divisor from being zero.
                    speedMbps = ((float) 32) / (((float) Math.max(1L, (writeTime + System.currentTimeMillis()) - readStart)) / 1000.0f);
                    // Only a successful measurement is cached; the fallback value is not stored,
                    // so a later call measures again.
                    sharedPreferences.edit().putFloat("storage_speed_mbps", speedMbps).apply();
                } catch (Exception unused) {
                    speedMbps = 10.0f;
                } finally {
                    // The test file is deleted whether or not the measurement succeeded.
                    testFile.delete();
                }
                return new Float(speedMbps);
            }
            case 2:
                ((UsageCounter) this.captured).count.incrementAndGet();
                return UnitValue.INSTANCE;
            case 3: {
                TextClassifierHolder holder = (TextClassifierHolder) this.captured;
                TextClassificationManager textClassificationManager = holder.context.getSystemService(TextClassificationManager.class);
                String widgetType;
                // Widget kind ordinal 0 maps to "edittext" and 1 to "textview"; any other ordinal
                // goes to ErrorUtils.unreachable.
                switch (holder.widgetKind.ordinal()) {
                    case 0:
                        widgetType = "edittext";
                        break;
                    case 1:
                        widgetType = "textview";
                        break;
                    default:
                        ErrorUtils.unreachable();
                        return null;
                }
                TextClassifier classifier = textClassificationManager.createTextClassificationSession(new TextClassificationContext.Builder(holder.context.getPackageName(), widgetType).build());
                // The session is kept on the holder as well as returned, so later users of the
                // holder reach the same classifier.
                holder.classifier = classifier;
                return classifier;
            }
            case 4: {
                LinkedHashMap entries = FileCatalog.ENTRIES;
                File file = (File) this.captured;
                HashCallback hashCallback = new HashCallback((byte) 15);
                // The file qualifies only if it starts with the expected 4-byte header.
                boolean headerMatches = false;
                // A missing file, one under 4 bytes, a short read or any exception while reading
                // all leave headerMatches false.
                if (file.exists()) {
                    long length = file.length();
                    byte[] expectedHeader = FileMagic.HEADER;
                    if (length >= 4) {
                        try {
                            FileInputStream stream = new FileInputStream(file);
                            boolean matches = true;
                            try {
                                byte[] header = new byte[4];
                                if (stream.read(header) != 4 || !Arrays.equals(header, expectedHeader)) {
                                    matches = false;
                                }
                            } catch (Throwable th) {
                                CloseUtils.closeWithCause(stream, th);
                                throw th;
                            }
                            stream.close();
                            headerMatches = matches;
                        } catch (Exception unused) {
                        }
                    }
                }
                if (!headerMatches) {
                    // An existing file with a bad or unreadable header reports BadHeaderResult;
                    // only a missing file gives the failure message.
                    return file.exists() ? BadHeaderResult.INSTANCE : new FailedResult("file does not exist");
                }
                // Hash the file only when some catalog entry has the same size.
                boolean sizeKnown = false;
                // Sizes are compared first, so a file whose length matches no catalog entry
                // returns UnmatchedResult without calling hashOf.
                for (Object value : entries.values()) {
                    if (((CatalogEntry) value).size == file.length()) {
                        sizeKnown = true;
                        break;
                    }
                }
                if (sizeKnown) {
                    String hash;
                    try {
                        hash = FileCatalog.hashOf(file, hashCallback);
                    } catch (Exception e) {
                        // A hashing exception becomes a FailedResult carrying only the exception's
                        // simple class name.
                        return new FailedResult(e.getClass().getSimpleName());
                    }
                    CatalogEntry entry = (CatalogEntry) entries.get(hash);
                    // The hash lookup must also agree on size; a hash hit with a different length
                    // falls through to UnmatchedResult.
                    if (entry != null && entry.size == file.length()) {
                        return new MatchedResult(entry.id);
                    }
                }
                return UnmatchedResult.INSTANCE;
            }
            // Any exception thrown by run propagates out of invokeSuspend.
            default:
                ((Action) this.captured).run();
                return UnitValue.INSTANCE;
        }
    }
}
