/*
 * UI action that forwards to a ChatViewModel, choosing the call by mode, and always returns the
 * unit value.
 */
package unnamed;

import org.briviza.localguide.presentation.viewmodel.ChatViewModel;

public final class ChatActionTask implements UiAction {
    public final byte mode;
    public final ChatViewModel viewModel;

    public ChatActionTask(ChatViewModel chatViewModel, byte mode) {
        this.mode = mode;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object run() {
        switch (this.mode) {
            case (byte) 0:
                this.viewModel.stopGeneration();
                return UnitValue.INSTANCE;
            // Any mode other than 0 starts a new chat rather than failing.
            default:
                this.viewModel.newChat();
                return UnitValue.INSTANCE;
        }
    }
}
