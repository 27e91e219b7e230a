/*
 * UI action that forwards to a ChatViewModel, choosing the call by mode, and always returns the
 * unit value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.briviza.localguide.presentation.viewmodel.ChatViewModel;

public final class ChatActionTask implements Function0 {
    public final byte mode;
    public final ChatViewModel viewModel;

    public ChatActionTask(ChatViewModel chatViewModel, byte mode) {
        this.mode = mode;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case (byte) 0:
                this.viewModel.stopGeneration();
                return Unit.INSTANCE;
            // Any mode other than 0 starts a new chat rather than failing.
            default:
                this.viewModel.newChat();
                return Unit.INSTANCE;
        }
    }
}
