/*
 * One composable lambda class serves two call sites, chosen by the variant byte that each
 * constructor sets. Variant 0 renders the chat message list and any other value renders the top
 * app bar. The two variants store different types in the same fields, so stateB and stateC are
 * declared Object and cast inside each branch. Both branches run their content only when
 * shouldExecute allows it and otherwise call skipToGroupEnd.
 */
package unnamed;

import java.util.List;

import androidx.compose.material3.DrawerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

import org.briviza.localguide.presentation.viewmodel.ChatViewModel;

public final class ChatScreenLambda implements Function2 {
    /**
     * 0 comes from the constructor that takes viewModel first, 1 from the one that takes stateA
     * first.
     */
    public final byte variant;
    public final ChatViewModel viewModel;
    public final CoroutineScope scope;
    public final DrawerState drawerState;
    public final State stateA;
    public final Object stateB;
    public final Object stateC;

    /**
     * Variant 1: stateB and stateC are callbacks handed to the app bar actions.
     */
    public ChatScreenLambda(State stateA, CoroutineScope scope, DrawerState drawerState, Function0 stateB, ChatViewModel viewModel, Function0 stateC) {
        this.variant = 1;
        this.stateA = stateA;
        this.scope = scope;
        this.drawerState = drawerState;
        this.stateB = stateB;
        this.viewModel = viewModel;
        this.stateC = stateC;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0: {
                State selectedState = (State) stateB;
                State flagState = (State) stateC;
                Composer composer = (Composer) composerValue;
                int intValue = (Integer) changedValue;
                // shouldExecute gets bit 0 of the changed flags and whether the low two bits
                // differ from 2, and its answer decides between rendering and skipping.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // stateA holds the message list, stateB the selected id as a nullable Long,
                    // and stateC a boolean flag.
                    List messages = (List) stateA.getValue();
                    Long selected = (Long) selectedState.getValue();
                    boolean flag = (Boolean) flagState.getValue();
                    // A callback is rebuilt only when something it captures has changed, or when
                    // the slot still holds the EMPTY sentinel on first composition. Otherwise the
                    // remembered object is reused, so the list receives the same callbacks across
                    // recompositions. The non-short-circuit | makes every changed call run.
                    boolean changed = composer.changedInstance(viewModel) | composer.changedInstance(scope) | composer.changed(drawerState);
                    Object firstCallback = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (changed || firstCallback == empty) {
                        // Each rememberedValue call reads the next slot in order, so adding,
                        // removing or reordering one of these three blocks shifts the slots of the
                        // ones after it.
                        firstCallback = new ChatScopeLambda(viewModel, scope, drawerState, (byte) 4);
                        composer.updateRememberedValue(firstCallback);
                    }
                    Function0 onAction = (Function0) firstCallback;
                    boolean changed2 = composer.changedInstance(viewModel) | composer.changedInstance(scope) | composer.changed(drawerState);
                    Object secondCallback = composer.rememberedValue();
                    if (changed2 || secondCallback == empty) {
                        secondCallback = new ChatScopeCallback(viewModel, scope, drawerState, (byte) 3);
                        composer.updateRememberedValue(secondCallback);
                    }
                    Function1 onScopeCallback = (Function1) secondCallback;
                    boolean viewModelChanged = composer.changedInstance(viewModel);
                    Object thirdCallback = composer.rememberedValue();
                    if (viewModelChanged || thirdCallback == empty) {
                        // This callback captures only viewModel, so only viewModelChanged is
                        // checked.
                        thirdCallback = new ChatActionHandler(viewModel, (byte) 0);
                        composer.updateRememberedValue(thirdCallback);
                    }
                    ChatMessageList.render(messages, selected, flag, onAction, onScopeCallback, (Function1) thirdCallback, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Function0 firstCallback = (Function0) stateB;
                Function0 secondCallback = (Function0) stateC;
                Composer composer = (Composer) composerValue;
                int intValue = (Integer) changedValue;
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Title, navigation and actions content are each wrapped by
                    // ComposableLambdas.remember under its own fixed integer key, and the second
                    // argument is null.
                    AppBars.topAppBar((Function2) ComposableLambdaKt.rememberComposableLambda(1949956200, true, new StateLambda(stateA, (byte) 4), composer, 54), null,
                            (Function2) ComposableLambdaKt.rememberComposableLambda(1414042150, true, new ScopeLambda(scope, drawerState, (byte) 3), composer, 54),
                            (Function3) ComposableLambdaKt.rememberComposableLambda(-2018396579, true, new ChatActionsLambda(firstCallback, viewModel, secondCallback, (byte) 1), composer, 54), 0.0F, null, null, composer, 3462, 242);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Variant 0: all three states are MutableValueState and are read by the list branch.
     */
    public ChatScreenLambda(ChatViewModel viewModel, CoroutineScope scope, DrawerState drawerState, State stateA, State stateB, State stateC) {
        this.variant = 0;
        this.viewModel = viewModel;
        this.scope = scope;
        this.drawerState = drawerState;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
    }
}
