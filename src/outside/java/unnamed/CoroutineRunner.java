/*
 * Single-shot state machine that starts a two-argument suspending function with completion as
 * receiver and itself as continuation, then hands back the value it is resumed with.
 */
package unnamed;

public final class CoroutineRunner extends ResumableBase {

    public byte state;

    public final BiCallable function;

    public final Resumable completion;

    public CoroutineRunner(Resumable continuation, ExecContext context, BiCallable function, Resumable completion) {
        super(continuation, context);
        this.function = function;
        this.completion = completion;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.state) {
            case 0:
                // The state advances before the call, so a later resume lands in case 1 and
                // returns that result; any resume after that fails with the already-completed
                // error.
                this.state = 1;
                ResultUtils.checkResult(result);
                BiCallable callable = this.function;
                CoroutineLauncher.checkArity(2, callable);
                return callable.invoke(this.completion, this);
            case 1:
                this.state = 2;
                ResultUtils.checkResult(result);
                return result;
            default:
                CoroutineChecks.illegalState("This coroutine had already completed");
                return null;
        }
    }
}
