/*
 * A composable lambda that passes its flags, slot contents and model to
 * ComposeHelpers.renderContent, or calls skipToGroupEnd when shouldExecute says not to run.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public final byte flags;
    public final SlotContent first;
    public final SlotContent second;
    public final SlotContent third;
    public final SlotContent fourth;
    public final ModelHolder model;
    public final SlotContent last;

    public ComposeContentLambda(int flags, SlotContent first, SlotContent second, SlotContent third, SlotContent fourth, ModelHolder model, SlotContent last) {
        // The cast keeps only the low 8 bits of flags: for example, 257 is stored as 1.
        this.flags = (byte) flags;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.model = model;
        this.last = last;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int changed = ((Number) o1).intValue();
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            // All seven stored values are passed unchanged, and the final argument is 0.
            ComposeHelpers.renderContent(this.flags, first, second, third, fourth, model, last, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
