package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import kotlin.jvm.functions.Function1;

/**
 * Each case casts p0 to the type that variant expects, so an argument of any other type throws
 * ClassCastException.
 */
public final class ConversionFunction implements Function1 {
    public final byte variant;

    public ConversionFunction(byte variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(final Object p0) {
        switch (this.variant) {
            case 0:
                StateEntry entry = (StateEntry) p0;
                // A null entry yields true, and so does any entry whose state is not 2.
                return Boolean.valueOf(!(entry != null && entry.state == 2));
            case 1:
                Context it = (Context) p0;
                // Unwraps one level only and returns null when the Context is not a
                // ContextWrapper.
                return it instanceof ContextWrapper ? ((ContextWrapper) it).getBaseContext() : null;
            case 2:
                float floatValue = (Float) p0;
                // Halves the value: 3.0 gives 1.5.
                return Float.valueOf(floatValue / 2.0f);
            case 3:
                StateEntry modifier = (StateEntry) p0;
                return Boolean.TRUE;
            case 4:
                ((Integer) p0).intValue();
                // The Integer is unboxed and its value ignored, so a null argument throws
                // NullPointerException; the result is NaN for every input.
                return Float.valueOf(Float.NaN);
            case 5:
                return Boolean.TRUE;
            case 6:
                CandidateNode candidate = (CandidateNode) p0;
                return Boolean.TRUE;
            case 7:
                return ComposeSupport.unwrapKey((KeyedValue) p0);
            case 8:
                return (SavedValue) p0;
            case 9:
                LocalValueMap p = (LocalValueMap) p0;
                LocalReader.read(p, AndroidLocals.trackedLocal);
                // The first read's result is discarded. The context local must hold a Context, or
                // the cast fails.
                return ((Context) LocalReader.read(p, AndroidLocals.contextLocal)).getResources();
            case 10:
                return ComposeSupport.unwrapKey((KeyedValue) p0);
            case 11:
                PropertyReceiver p2 = ((PropertyReceiver) p0);
                p2.set(PropertyKeys.MARKER, UnitResult.INSTANCE);
                return UnitResult.INSTANCE;
            case 12:
                ((Long) p0).longValue();
                return UnitResult.INSTANCE;
            case 13:
                PropertyReceiver p3 = ((PropertyReceiver) p0);
                p3.set(PropertyKeys.FLAG, UnitResult.INSTANCE);
                return UnitResult.INSTANCE;
            case 14:
                ((Long) p0).longValue();
                return UnitResult.INSTANCE;
            case 15:
                MeasureInput input = (MeasureInput) p0;
                return UnitResult.INSTANCE;
            case 16:
                return Boolean.valueOf(!(((UiElement) p0) instanceof ExcludedElement));
            case 17:
                NodeHandle p4 = ((NodeHandle) p0);
                ComposeUtil.refresh(p4);
                return UnitResult.INSTANCE;
            case 18:
                ((NodeHandle) p0).detach();
                return UnitResult.INSTANCE;
            case 19:
                Payload payload = (Payload) p0;
                return UnitResult.INSTANCE;
            case 20:
                Long l = (Long) p0;
                l.longValue();
                return l;
            case 21:
                ((Disposable) p0).dispose();
                return UnitResult.INSTANCE;
            case 22:
                MeasureInput input2 = (MeasureInput) p0;
                return UnitResult.INSTANCE;
            case 23:
                MeasureInput input3 = (MeasureInput) p0;
                return UnitResult.INSTANCE;
            case 24:
                LocalValueMap p5 = (LocalValueMap) p0;
                Object style;
                // Devices reporting the Android TV leanback feature get LeanbackStyles.DEFAULT,
                // and all others get StandardStyles.DEFAULT.
                if (!((Context) LocalReader.read(p5, AndroidLocals.contextLocal)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                    style = StandardStyles.DEFAULT;
                } else {
                    style = LeanbackStyles.DEFAULT;
                }
                return style;
            case 25:
                PropertyReceiver p6 = ((PropertyReceiver) p0);
                PropertyHelpers.setInt(p6, 0);
                return UnitResult.INSTANCE;
            case 26:
                ListEntry it2 = (ListEntry) p0;
                return it2.value;
            case 27:
                AnnotationRecord fileAnnotation = (AnnotationRecord) p0;
                // A nonzero id becomes a Long key. An id of 0 becomes the String "scope_name", so
                // scope "a" and name "b" give "a_b".
                return fileAnnotation.id != 0L ? Long.valueOf(fileAnnotation.id) : fileAnnotation.scope + "_" + fileAnnotation.name;
            case 28:
                ((PropertyReceiver) p0).getClass();
                return UnitResult.INSTANCE;
            // This handles every variant not listed above. getClass only forces a null check on
            // the cast argument.
            default:
                ((PropertyReceiver) p0).getClass();
                return UnitResult.INSTANCE;
        }
    }
}
