/*
 * Coroutine body that bundles four unrelated tasks behind the mode byte: saving a chat message,
 * pruning unselected download targets, launching two drag-gesture jobs, and showing a download
 * confirmation. A caller builds an instance with its arguments. invoke then calls create to get a
 * fresh copy bound to the incoming scope and continuation, and runs invokeSuspend on that copy
 * with Unit. The three Object fields carry each mode's arguments and are cast back in create and
 * invokeSuspend, so a mode must always be paired with the argument types its branches read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;
import java.util.Set;

import org.briviza.localguide.presentation.viewmodel.ChatViewModel;
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel;

/**
 * Coroutine body; {@code mode} selects which of four tasks runs.
 */
public final class ChatSuspendAction extends SuspendLambda implements BinaryFunction {
    public final byte mode;
    public final Object primary;
    public final Object secondary;
    /**
     * Not final because create assigns it after construction in modes 0 and 2, where it holds the
     * coroutine scope; in modes 1 and 3 it holds the first constructor argument.
     */
    public Object receiver;

    public ChatSuspendAction(Object receiver, Object primary, Object secondary, Continuation continuation, byte mode) {
        // Arity 2 matches the scope and continuation that invoke takes.
        super(2, continuation);
        this.mode = mode;
        this.receiver = receiver;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public Continuation create(Object obj, Continuation completion) {
        // Modes 0 and 2 rebind receiver to the incoming scope obj. Modes 1 and 3 ignore obj and
        // carry over their captured receiver.
        switch (mode) {
            case 0: {
                ChatSuspendAction action = new ChatSuspendAction((ChatViewModel) this.primary, (Message) this.secondary, completion, (byte) 0);
                action.receiver = obj;
                return action;
            }
            case 1: {
                return new ChatSuspendAction((StateHolder) this.receiver, (DownloadHost) this.primary, (SnapshotStateList) this.secondary, completion, (byte) 1);
            }
            case 2: {
                ChatSuspendAction action = new ChatSuspendAction((SyncSource) this.primary, (Dispatcher) this.secondary, completion, (byte) 2);
                action.receiver = obj;
                return action;
            }
            // Any mode value other than 0, 1 or 2 is treated as mode 3, here and in both other
            // switches.
            default: {
                return new ChatSuspendAction((Context) this.receiver, (StateHolder) this.primary, (SettingsViewModel) this.secondary, completion, (byte) 3);
            }
        }
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Each branch runs a fresh copy from create rather than this instance. Only mode 2 returns
        // invokeSuspend's result (the second launched job); the others always return Unit.
        switch (mode) {
            case 0: {
                ((ChatSuspendAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 1: {
                ((ChatSuspendAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 2: {
                return ((ChatSuspendAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                ((ChatSuspendAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public Object invokeSuspend(Object arg) {
        switch (mode) {
            case 0: {
                // Every mode first rethrows if the resumed value is a failure result, before doing
                // any work.
                ResultUtils.throwOnFailure(arg);
                // Any Throwable from the write is caught and dropped, so a failed save still
                // completes with Unit.
                try {
                    Storage.write(((ChatViewModel) this.primary).context, (Message) this.secondary);
                } catch (Throwable exc) {
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ResultUtils.throwOnFailure(arg);
                // A saved target is removed from the session only when it is neither in the
                // session's selected items nor in targetList; e.g. saved {A, B, C}, selected [A]
                // and list [B] removes only C.
                Set savedTargets = (Set) ((StateHolder) this.receiver).getValue();
                DownloadHost host = (DownloadHost) this.primary;
                SnapshotStateList targetList = (SnapshotStateList) this.secondary;
                for (Target item : (Iterable<Target>) savedTargets) {
                    boolean isSelected = ((List) host.session().selected.items.getValue()).contains(item);
                    if (!isSelected && !targetList.contains(item)) {
                        host.session().remove(item);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ResultUtils.throwOnFailure(arg);
                final CoroutineScope launchScope = (CoroutineScope) this.receiver;
                SyncSource pointerScope = (SyncSource) this.primary;
                Dispatcher observer = (Dispatcher) this.secondary;
                // Both jobs, kinds 1 and 2, share the same pointer scope and observer.
                // UNDISPATCHED makes each run on the calling thread until its first suspension, so
                // the first job starts before the second is launched.
                final TextDragGestureJob firstJob = new TextDragGestureJob(pointerScope, observer, null, (byte) 1);
                final CoroutineStart start = CoroutineStart.UNDISPATCHED;
                CoroutineLauncher.launch(launchScope, null, start, firstJob, 1);
                return CoroutineLauncher.launch(launchScope, null, start, new TextDragGestureJob(pointerScope, observer, null, (byte) 2), 1);
            }
            default: {
                ResultUtils.throwOnFailure(arg);
                // Nothing happens when the flag is false or when the context is not an Activity,
                // because the confirmation is shown against an Activity.
                final boolean confirmationPending = ((Boolean) ((StateHolder) this.primary).getValue()).booleanValue();
                if (confirmationPending) {
                    Context context = (Context) this.receiver;
                    final Activity activity = context instanceof Activity ? (Activity) context : null;
                    if (activity != null) {
                        final SettingsViewModel settingsViewModel = (SettingsViewModel) this.secondary;
                        settingsViewModel.showDownloadConfirmation(activity);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Used for modes 0 and 2; receiver stays null until create assigns the scope.
     */
    public ChatSuspendAction(Object primary, Object secondary, Continuation continuation, byte mode) {
        super(2, continuation);
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }
}
