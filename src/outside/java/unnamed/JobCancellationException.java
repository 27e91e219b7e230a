/*
 * A cancellation exception tied to a Job and compared by message, job and cause. equals, hashCode
 * and toString all replace a null job with Sentinels.NULL_JOB, so two exceptions without a job
 * compare equal when their message and cause match.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {

    public final transient Job job;

    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);
        this.job = job;
        // The cause is attached through initCause only when it is non-null, so a null argument
        // leaves it unset.
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof JobCancellationException)) {
            return false;
        }

        JobCancellationException other2 = (JobCancellationException) other;
        if (!Equality.areEqual(other2.getMessage(), getMessage())) {
            return false;
        }

        Object job2 = other2.job;
        if (job2 == null) {
            job2 = Sentinels.NULL_JOB;
        }

        Object job1 = this.job;
        if (job1 == null) {
            job1 = Sentinels.NULL_JOB;
        }

        return Equality.areEqual(job2, job1) && Equality.areEqual(other2.getCause(), getCause());
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Because this sets an empty array, creating one of these never captures the thread's
        // stack, and the exception carries no trace.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        String message = getMessage();
        message.getClass();
        // Combines message, job (or the sentinel) and cause with multiplier 31; a null cause adds
        // nothing to the hash.
        int i = message.hashCode() * 31;

        Object job = this.job;
        if (job == null) {
            job = Sentinels.NULL_JOB;
        }

        i = (job.hashCode() + i) * 31;
        Throwable cause = getCause();
        int result = i;
        if (cause != null) {
            result = i + cause.hashCode();
        }

        return result;
    }

    @Override
    public final String toString() {
        String str = super.toString() + "; job=";
        Object job = this.job;
        if (job == null) {
            job = Sentinels.NULL_JOB;
        }
        return str + job;
    }
}
