/*
 * Coroutine body that runs one file operation chosen by kind and returns its result. Kinds 1, 3,
 * 4, 7 and 8 delete the file and return whether it was removed; kind 2 does the same but returns
 * null for a null file; kinds 0, 5 and 9 return dh0.L(file); kinds 6, 10 and any other value
 * return ModelVerifier.verify(file). invoke always builds a fresh copy through create and runs
 * that copy's invokeSuspend with Unit.INSTANCE.
 */
package unnamed;

import java.io.File;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function2;

public final class FileCleanup extends SuspendLambda implements Function2 {
    public final byte kind;
    public final File file;

    public FileCleanup(File file, Continuation continuation, byte kind) {
        // Passes 2 and the continuation to SuspendLambda; kind and file are fixed for this instance and for
        // every copy made from it.
        super(2, continuation);
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        byte kind = this.kind;
        File file = this.file;
        // Copies file and kind onto the new continuation; a kind outside 0 to 10 becomes 11, which
        // invokeSuspend still routes to the verifier, so kind 12 yields a copy of kind 11 that
        // calls ModelVerifier.verify.
        switch (kind) {
            case 0:
                return new FileCleanup(file, continuation, (byte) 0);
            case 1:
                return new FileCleanup(file, continuation, (byte) 1);
            case 2:
                return new FileCleanup(file, continuation, (byte) 2);
            case 3:
                return new FileCleanup(file, continuation, (byte) 3);
            case 4:
                return new FileCleanup(file, continuation, (byte) 4);
            case 5:
                return new FileCleanup(file, continuation, (byte) 5);
            case 6:
                return new FileCleanup(file, continuation, (byte) 6);
            case 7:
                return new FileCleanup(file, continuation, (byte) 7);
            case 8:
                return new FileCleanup(file, continuation, (byte) 8);
            case 9:
                return new FileCleanup(file, continuation, (byte) 9);
            case 10:
                return new FileCleanup(file, continuation, (byte) 10);
            default:
                return new FileCleanup(file, continuation, (byte) 11);
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) receiver;
        Continuation continuation = (Continuation) completion;
        // Every branch is identical: receiver is cast to CoroutineScope and completion to Continuation, and the result
        // is whatever the fresh copy's invokeSuspend returns.
        switch (kind) {
            case 0:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 1:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 2:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 3:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 4:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 5:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 6:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 7:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 8:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 9:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 10:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
            default:
                return ((FileCleanup) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte kind = this.kind;
        File file = this.file;
        // Each branch first hands the incoming result to ResultKt.throwOnFailure before touching the file.
        switch (kind) {
            case 0:
                ResultKt.throwOnFailure(obj);
                return dh0.L(file);
            case 1:
                ResultKt.throwOnFailure(obj);
                // File.delete returns false if the file is absent or cannot be removed, and a null
                // file here throws NullPointerException; only kind 2 checks for null.
                return Boolean.valueOf(file.delete());
            case 2:
                ResultKt.throwOnFailure(obj);
                // For a null file no delete is attempted and null is returned instead of a
                // Boolean, so callers of this kind must accept null.
                return file != null ? Boolean.valueOf(file.delete()) : null;
            case 3:
                ResultKt.throwOnFailure(obj);
                return Boolean.valueOf(file.delete());
            case 4:
                ResultKt.throwOnFailure(obj);
                return Boolean.valueOf(file.delete());
            case 5:
                ResultKt.throwOnFailure(obj);
                return dh0.L(file);
            case 6: {
                ResultKt.throwOnFailure(obj);
                // touches the verifier's shared state before use
                LinkedHashMap results = ModelVerifier.results;
                return ModelVerifier.verify(file);
            }
            case 7:
                ResultKt.throwOnFailure(obj);
                return Boolean.valueOf(file.delete());
            case 8:
                ResultKt.throwOnFailure(obj);
                return Boolean.valueOf(file.delete());
            case 9:
                ResultKt.throwOnFailure(obj);
                return dh0.L(file);
            case 10: {
                ResultKt.throwOnFailure(obj);
                LinkedHashMap results = ModelVerifier.results;
                return ModelVerifier.verify(file);
            }
            default: {
                ResultKt.throwOnFailure(obj);
                LinkedHashMap results = ModelVerifier.results;
                return ModelVerifier.verify(file);
            }
        }
    }
}
