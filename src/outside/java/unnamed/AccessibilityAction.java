/*
 * Pairs a label with an action as a value type: equals, hashCode and toString all use just these
 * two fields, and either field may be null.
 */
package unnamed;

public final class AccessibilityAction {
    public final String label;
    public final ActionFunction action;

    public AccessibilityAction(String str, ActionFunction action) {
        this.label = str;
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccessibilityAction)) {
            return false;
        }

        AccessibilityAction action = (AccessibilityAction) other;
        return Objects2.areEqual(this.label, action.label) && Objects2.areEqual(this.action, action.action);
    }

    @Override
    public final int hashCode() {
        String str = this.label;
        int hashCode = str != null ? str.hashCode() : 0;
        ActionFunction action = this.action;
        // The hash is 31 times the label hash plus the action hash, with a null counting as 0, so
        // a null label and a null action give 0.
        return (hashCode * 31) + (action != null ? action.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AccessibilityAction(label=" + this.label + ", action=" + this.action + ")";
    }
}
