/*
 * Holds an immutable set of conditions for running background work: a network requirement and
 * optional request, flags for charging, device idle, battery and storage, two content trigger
 * delays and a set of content URI triggers. An instance is built field by field, copied from
 * another instance, or taken as DEFAULT, which requires nothing. equals and hashCode compare by
 * value and read the network request through getNetworkRequest, so two holders that wrap equal
 * requests match.
 */
package unnamed;

import android.net.NetworkRequest;

import java.util.LinkedHashSet;
import java.util.Set;

public final class JobConstraints {
    /**
     * Built with the no-argument constructor: NOT_REQUIRED network, every flag false, both delays
     * -1 and an empty trigger set.
     */
    public static final JobConstraints DEFAULT = new JobConstraints();
    public final NetworkRequestHolder networkRequest;
    public final NetworkRequirement requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    public final Set contentUriTriggers;

    /**
     * Copies every field by reference, so the trigger set and the request holder are shared with
     * the source instance.
     */
    public JobConstraints(JobConstraints jobConstraints) {
        // A null source throws NullPointerException here.
        jobConstraints.getClass();
        this.requiresCharging = jobConstraints.requiresCharging;
        this.requiresDeviceIdle = jobConstraints.requiresDeviceIdle;
        this.networkRequest = jobConstraints.networkRequest;
        this.requiredNetworkType = jobConstraints.requiredNetworkType;
        this.requiresBatteryNotLow = jobConstraints.requiresBatteryNotLow;
        this.requiresStorageNotLow = jobConstraints.requiresStorageNotLow;
        this.contentUriTriggers = jobConstraints.contentUriTriggers;
        this.contentTriggerUpdateDelayMillis = jobConstraints.contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = jobConstraints.contentTriggerMaxDelayMillis;
    }

    /**
     * The unwrapped request may be null, and both equals and hashCode allow for that.
     */
    public final NetworkRequest getNetworkRequest() {
        return (NetworkRequest) this.networkRequest.request;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && JobConstraints.class.equals(obj.getClass())) {
            JobConstraints jobConstraints = (JobConstraints) obj;
            // Any difference in a flag, a delay, the unwrapped request or the network type returns
            // false. The trigger sets are compared only when all of these match.
            if (this.requiresCharging != jobConstraints.requiresCharging || this.requiresDeviceIdle != jobConstraints.requiresDeviceIdle || this.requiresBatteryNotLow != jobConstraints.requiresBatteryNotLow || this.requiresStorageNotLow != jobConstraints.requiresStorageNotLow || this.contentTriggerUpdateDelayMillis != jobConstraints.contentTriggerUpdateDelayMillis || this.contentTriggerMaxDelayMillis != jobConstraints.contentTriggerMaxDelayMillis || !Objects2.areEqual(getNetworkRequest(), jobConstraints.getNetworkRequest()) || this.requiredNetworkType != jobConstraints.requiredNetworkType) {
                return false;
            }
            return this.contentUriTriggers.equals(jobConstraints.contentUriTriggers);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each long is folded with v ^ (v >>> 32). Example: the default delay -1 folds to (int)
        // 0xFFFFFFFF00000000, which is 0.
        int hashCode = ((((((((((this.requiredNetworkType.hashCode() * 31) + (this.requiresCharging ? 1 : 0)) * 31) + (this.requiresDeviceIdle ? 1 : 0)) * 31) + (this.requiresBatteryNotLow ? 1 : 0)) * 31) + (this.requiresStorageNotLow ? 1 : 0)) * 31) + ((int) (this.contentTriggerUpdateDelayMillis ^ (this.contentTriggerUpdateDelayMillis >>> 32)))) * 31;
        long maxDelay = this.contentTriggerMaxDelayMillis;
        // The max delay and the trigger set continue the 31-multiplier chain. The request's hash
        // is added last, and only when a request is present.
        int hashCode2 = (this.contentUriTriggers.hashCode() + ((((int) (maxDelay ^ (maxDelay >>> 32))) + hashCode) * 31)) * 31;
        NetworkRequest networkRequest = getNetworkRequest();
        if (networkRequest == null) {
            return hashCode2;
        }
        return networkRequest.hashCode() + hashCode2;
    }

    @Override
    public final String toString() {
        // Every field except the network request is listed.
        return "Constraints{requiredNetworkType=" + this.requiredNetworkType + ", requiresCharging=" + this.requiresCharging + ", requiresDeviceIdle=" + this.requiresDeviceIdle + ", requiresBatteryNotLow=" + this.requiresBatteryNotLow + ", requiresStorageNotLow=" + this.requiresStorageNotLow + ", contentTriggerUpdateDelayMillis=" + this.contentTriggerUpdateDelayMillis + ", contentTriggerMaxDelayMillis=" + this.contentTriggerMaxDelayMillis + ", contentUriTriggers=" + this.contentUriTriggers + ", }";
    }

    /**
     * The given set is stored as is, so later changes to it show through this instance.
     */
    public JobConstraints(NetworkRequestHolder networkRequest, NetworkRequirement requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, LinkedHashSet contentUriTriggers) {
        this.networkRequest = networkRequest;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    public JobConstraints() {
        NetworkRequestHolder networkRequestHolder = new NetworkRequestHolder(null);
        NetworkRequirement networkRequirement = NetworkRequirement.NOT_REQUIRED;
        Set emptySet = EmptyValueSet.INSTANCE;
        this.networkRequest = networkRequestHolder;
        this.requiredNetworkType = networkRequirement;
        this.requiresCharging = false;
        this.requiresDeviceIdle = false;
        this.requiresBatteryNotLow = false;
        this.requiresStorageNotLow = false;
        // -1 is the delay both fields take in the default instance.
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = emptySet;
    }
}
