/*
 * Hosts composable content in a view. setContent stores a ContentLambda in a snapshot value and
 * creates the composition once the view is attached or has a compose context. composeContent reads
 * that value inside a restart group, runs it, and emits nothing while it is null.
 */
package unnamed;

import org.briviza.localguide.presentation.ui.MainActivity;

public final class ComposeHostView extends ComposeViewBase {
    public boolean shouldCreateComposition;
    public final MutableValue content;

    public ComposeHostView(MainActivity activity) {
        super(activity);
        this.content = androidx.compose.runtime.e.e(null);
    }

    @Override
    public final void composeContent(int changed, UiComposer composer) {
        composer.startRestart(420213850);
        // Bit 4 marks this view as changed and 2 as unchanged. For example, changed 0 with an
        // unchanged reference gives 2, so the second shouldRun argument is false; a changed
        // reference gives 4, which makes it true.
        int dirty = changed | (composer.changedRef(this) ? 4 : 2);
        if (composer.shouldRun(dirty & 1, (dirty & 3) != 2)) {
            ContentLambda value = (ContentLambda) ((SnapshotValue) this.content).getValue();
            if (value == null) {
                composer.startReplace(-1238823553);
            } else {
                composer.startReplace(98585282);
                value.invoke(composer, 0);
            }
            composer.endReplace(false);
        } else {
            composer.skipGroup();
        }

        RestartScope scope = composer.endRestart();
        if (scope != null) {
            scope.updateBlock = new RestartLambda(this, changed, (byte) 7);
        }
    }

    @Override  // android.view.View
    public CharSequence getAccessibilityClassName() {
        return ComposeHostView.class.getName();
    }

    @Override
    public boolean getShouldCreateCompositionOnAttachedToWindow() {
        return this.shouldCreateComposition;
    }

    public final void setContent(ContentLambda content) {
        // The flag is set before the content is stored, so the attach-time check reports true even
        // when composition is deferred.
        this.shouldCreateComposition = true;
        ((SnapshotValue) this.content).setValue(content);
        if (this.isAttachedToWindow() || this.getComposeViewContext$ui() != null) {
            this.ensureComposition();
        }
    }
}
