/*
 * Pairs a label with an enabled flag and a Function2 mergePolicy value; toString shows only the label.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class AccessibilityKey {

    public final String label;

    public boolean enabled;
    public final Function2 mergePolicy;

    public AccessibilityKey(String label) {
        // Without mergePolicy, a new so1 built from byte 23 is used, and enabled stays false.
        this(label, new so1((byte) 23));
    }

    @Override
    public final String toString() {
        return "AccessibilityKey: " + label;
    }

    public AccessibilityKey(String label, Function2 mergePolicy) {
        this.label = label;
        this.mergePolicy = mergePolicy;
    }

    public AccessibilityKey(String label, int marker) {
        // Behaves as the one-argument form, then sets enabled to true whatever marker is.
        this(label);
        this.enabled = true;
    }

    public AccessibilityKey(String label, boolean enabled, Function2 mergePolicy) {
        this(label, mergePolicy);
        this.enabled = enabled;
    }
}
