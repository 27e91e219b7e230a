/*
 * Runs one of several deferred jobs, chosen by kind, and casts the three constructor arguments to
 * whatever that job needs, so a caller must pass objects that fit the kind or run throws
 * ClassCastException. Kind 0 runs a CallBlock through CoroutineRunner and hands any throwable to
 * the call. Kinds 1 and 2 apply a Bundle through a SessionManager, and only when that reports true
 * do they post a NotifyTask and clear the bridge. Kind 3 collects pack states into a
 * PendingResult. Every other kind deletes a pack directory and completes or fails its result.
 */
package unnamed;

import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run: 0, 1, 2 and 3 have their own cases, and every other value falls
     * to the pack-removal default.
     */
    public final byte kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public TaskRunner(Object arg1, Object arg2, Object arg3, byte kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        final Object arg3 = this.arg3;
        final Object arg2 = this.arg2;
        final Object arg1 = this.arg1;
        switch (kind) {
            case 0: {
                final GuardedCall call = (GuardedCall) arg1;
                try {
                    // The block gets the call's context with its WorkHandle.KEY element removed.
                    // Any throwable from running it goes to call.fail instead of escaping run.
                    CoroutineRunner.run(call.context.minusKey(WorkHandle.KEY), new CallBlock((CallSource) arg2, call, (ResultSink) arg3, null, (byte) 5));
                } catch (Throwable t) {
                    call.fail(t);
                }
                break;
            }
            case 1: {
                final PackUpdateListener listener = (PackUpdateListener) arg1;
                final Bundle bundle = (Bundle) arg2;
                final PackState state = (PackState) arg3;
                final SessionManager sessions = listener.sessions;
                // getClass works as a null check here, so a missing sessions fails with
                // NullPointerException before anything is executed.
                sessions.getClass();
                // The Boolean from execute gates both the notification and the bridge clear. When
                // it is false, run does nothing more.
                if ((Boolean) sessions.execute(new SessionUpdate(sessions, bundle, (byte) 1))) {
                    // The notification is only posted to the handler, while clear runs at once on
                    // this thread, so clear does not wait for the NotifyTask.
                    listener.handler.post(new NotifyTask((byte) 5, listener, state, false));
                    ((PackManagerBridge) listener.bridgeProvider.get()).clear();
                }
                break;
            }
            case 2: {
                final PackStatusReceiver receiver = (PackStatusReceiver) arg1;
                final Bundle bundle = (Bundle) arg2;
                final PackState state = (PackState) arg3;
                final SessionManager sessions = receiver.sessions;
                sessions.getClass();
                // Same flow as kind 1, except that the notification goes through the receiver's
                // notifier and its handler, as NotifyTask kind 7.
                if ((Boolean) sessions.execute(new SessionUpdate(sessions, bundle, (byte) 1))) {
                    final PackNotifier notifier = receiver.notifier;
                    notifier.getClass();
                    notifier.handler.post(new NotifyTask((byte) 7, notifier, state, false));
                    ((PackManagerBridge) receiver.bridgeProvider.get()).clear();
                }
                break;
            }
            case 3: {
                final PackExtractor extractor = (PackExtractor) arg1;
                final ArrayList list = (ArrayList) arg2;
                // Every path below ends in exactly one call, either result.fail or
                // result.complete.
                final PendingResult result = ((ResultHolder) arg3).result;
                final HashMap hashMap = new HashMap();
                long totalSize = 0L;
                // First pass: read each pack's state and add up the sizes. The first PackException
                // fails the result and returns, so no state updates happen unless every read
                // succeeded.
                for (final Object item : list) {
                    final String packName = (String) item;
                    final PackState state;
                    try {
                        state = extractor.readState(1, packName);
                    } catch (PackException e) {
                        result.fail(e);
                        return;
                    }
                    totalSize += state.size;
                    // A name listed twice overwrites its map entry but adds its size to totalSize
                    // a second time. For example, ["x", "x"] with size 100 gives one entry and a
                    // total of 200.
                    hashMap.put(packName, state);
                }
                // Second pass: each pack gets a new id from the shared atomic counter and is moved
                // through states 1, 2 and 3 in that order. A failure here returns after the
                // earlier packs were already updated.
                for (final Object item : list) {
                    final String packName = (String) item;
                    try {
                        final int sessionId = PackExtractor.sessionCounter.getAndIncrement();
                        extractor.updateState(packName, sessionId, 1);
                        extractor.updateState(packName, sessionId, 2);
                        extractor.updateState(packName, sessionId, 3);
                    } catch (PackException e) {
                        result.fail(e);
                        return;
                    }
                }
                result.complete(new PackStates(totalSize, hashMap));
                return;
            }
            default: {
                final com.google.android.play.core.assetpacks.a manager = (com.google.android.play.core.assetpacks.a) arg1;
                final String packName = (String) arg2;
                final PendingResult result = ((ResultHolder) arg3).result;
                final PackStorage storage = manager.a;
                // A pack without a directory counts as already removed
                if (storage.packDirectory(packName).exists() ? PackStorage.deleteTree(storage.packDirectory(packName)) : true) {
                    // The result completes before the bridge is told to remove the pack, so it is
                    // already settled if removePack throws.
                    result.complete(null);
                    ((PackManagerBridge) manager.k.get()).removePack(packName);
                } else {
                    result.fail(new IOException(Strings.concat3("Failed to remove pack ", packName, ".")));
                }
            }
        }
    }
}
