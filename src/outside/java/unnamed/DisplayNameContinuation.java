/*
 * Holds the suspended state of SettingsViewModel.displayNameFor: a file, a label and the last
 * result. On resume, invokeSuspend stores the result, sets the sign bit of labelState, and calls
 * displayNameFor again, passing itself as the continuation.
 */
package unnamed;

import java.io.File;

import org.briviza.localguide.presentation.viewmodel.SettingsViewModel;

public final class DisplayNameContinuation extends ContinuationImpl {
    public File file;
    public int labelState;
    public Object result;
    public final SettingsViewModel viewModel;

    public DisplayNameContinuation(SettingsViewModel settingsViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.viewModel.displayNameFor(null, this);
    }
}
