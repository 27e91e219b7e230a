package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.briviza.localguide.presentation.viewmodel.ChatViewModel;

public final class ChatActionHandler implements Function1 {

    public final byte kind;

    public final ChatViewModel viewModel;

    public ChatActionHandler(ChatViewModel chatViewModel, byte kind) {
        this.kind = kind;
        this.viewModel = chatViewModel;
    }

    /**
     * kind selects the action: 0 deletes a session by Long id, 1 reports a ChatMessage, and any
     * other value sends the String. Always returns Unit.
     */
    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.viewModel.deleteSession((Long) value);
                return unit;
            case 1:
                this.viewModel.reportMessage((ChatMessage) value);
                return unit;
            default:
                this.viewModel.sendMessage((String) value);
                return unit;
        }
    }
}
