/*
 * Implements a one-argument function whose variant selects a small conversion, predicate or side
 * effect. Some cases derive a value from the argument, some call a method on it and return
 * UnitResult.INSTANCE, and several return a constant whatever the input.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import kotlin.jvm.functions.Function1;

/**
 * Each case casts arg to the type that variant expects, so an argument of any other type throws
 * ClassCastException.
 */
public final class ConversionFunction implements Function1 {
    /**
     * Values 0 to 28 have their own cases. Any other value falls to the default, which only calls
     * getClass on the argument and so throws on null.
     */
    public final byte variant;

    public ConversionFunction(byte variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(final Object arg) {
        switch (this.variant) {
            case 0:
                StateEntry entry = (StateEntry) arg;
                // The result is true unless the entry is non-null with state 2, so a null entry
                // also yields true.
                return Boolean.valueOf(!(entry != null && entry.state == 2));
            case 1:
                Context context = (Context) arg;
                // Unwraps a single wrapper level; a Context that is not a ContextWrapper gives
                // null.
                return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            case 2:
                float floatValue = (Float) arg;
                // Halves the value; for example, 8.0 becomes 4.0.
                return Float.valueOf(floatValue / 2.0f);
            case 3:
                StateEntry modifier = (StateEntry) arg;
                return Boolean.TRUE;
            case 4:
                ((Integer) arg).intValue();
                return Float.valueOf(Float.NaN);
            case 5:
                return Boolean.TRUE;
            case 6:
                CandidateNode candidate = (CandidateNode) arg;
                return Boolean.TRUE;
            case 7:
                return ComposeSupport.unwrapKey((KeyedValue) arg);
            case 8:
                return (SavedValue) arg;
            case 9:
                LocalValueMap locals = (LocalValueMap) arg;
                // The tracked local is read before the context local, and the result is the
                // Resources of the context found in the map.
                LocalReader.read(locals, AndroidLocals.trackedLocal);
                return ((Context) LocalReader.read(locals, AndroidLocals.contextLocal)).getResources();
            case 10:
                return ComposeSupport.unwrapKey((KeyedValue) arg);
            case 11:
                PropertyReceiver markerReceiver = ((PropertyReceiver) arg);
                markerReceiver.set(PropertyKeys.MARKER, UnitResult.INSTANCE);
                return UnitResult.INSTANCE;
            case 12:
                ((Long) arg).longValue();
                return UnitResult.INSTANCE;
            case 13:
                PropertyReceiver flagReceiver = ((PropertyReceiver) arg);
                flagReceiver.set(PropertyKeys.FLAG, UnitResult.INSTANCE);
                return UnitResult.INSTANCE;
            case 14:
                ((Long) arg).longValue();
                return UnitResult.INSTANCE;
            case 15:
                MeasureInput input = (MeasureInput) arg;
                return UnitResult.INSTANCE;
            case 16:
                // The result is false only for ExcludedElement instances; a null argument gives
                // true.
                return Boolean.valueOf(!(((UiElement) arg) instanceof ExcludedElement));
            case 17:
                NodeHandle node = ((NodeHandle) arg);
                ComposeUtil.refresh(node);
                return UnitResult.INSTANCE;
            case 18:
                ((NodeHandle) arg).detach();
                return UnitResult.INSTANCE;
            case 19:
                Payload payload = (Payload) arg;
                return UnitResult.INSTANCE;
            case 20:
                Long value = (Long) arg;
                value.longValue();
                return value;
            case 21:
                ((Disposable) arg).dispose();
                return UnitResult.INSTANCE;
            case 22:
                MeasureInput input2 = (MeasureInput) arg;
                return UnitResult.INSTANCE;
            case 23:
                MeasureInput input3 = (MeasureInput) arg;
                return UnitResult.INSTANCE;
            case 24:
                LocalValueMap styleLocals = (LocalValueMap) arg;
                Object style;
                // Picks the leanback style when the device reports the android.software.leanback
                // feature, and the standard style otherwise.
                if (!((Context) LocalReader.read(styleLocals, AndroidLocals.contextLocal)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                    style = StandardStyles.DEFAULT;
                } else {
                    style = LeanbackStyles.DEFAULT;
                }
                return style;
            case 25:
                PropertyReceiver intReceiver = ((PropertyReceiver) arg);
                PropertyHelpers.setInt(intReceiver, 0);
                return UnitResult.INSTANCE;
            case 26:
                ListEntry listEntry = (ListEntry) arg;
                return listEntry.value;
            case 27:
                AnnotationRecord fileAnnotation = (AnnotationRecord) arg;
                // The result is a Long id when the id is non-zero and otherwise a String key; for
                // example, id 0, scope docs and name a.txt give docs_a.txt.
                return fileAnnotation.id != 0L ? Long.valueOf(fileAnnotation.id) : fileAnnotation.scope + "_" + fileAnnotation.name;
            case 28:
                ((PropertyReceiver) arg).getClass();
                return UnitResult.INSTANCE;
            default:
                ((PropertyReceiver) arg).getClass();
                return UnitResult.INSTANCE;
        }
    }
}
