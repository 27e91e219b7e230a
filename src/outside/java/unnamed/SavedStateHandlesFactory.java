/*
 * ViewModel factory that ignores its extras and initializer and returns a new SavedStateHandlesVM
 * on each call.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandlesVM;

public final class SavedStateHandlesFactory implements ViewModelFactory {
    @Override
    public final ViewModelBase create(ExtrasMap creationExtras, ModelInitializer initializer) {
        return new SavedStateHandlesVM();
    }
}
