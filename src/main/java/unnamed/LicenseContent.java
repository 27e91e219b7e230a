/*
 * The licence screen's two contents behind one class, picked by kind. Kind 0 is the screen's
 * body: a column of license entries with onClose placed among them as the "View full license"
 * button; kind 1 emits a single 48-sized close icon wired to onClose. Both return Unit.
 * This is the mended copy that the build compiles; the original, with its obfuscated names and
 * a third kind (a measure policy that no screen here uses), stays in src/outside/java.
 */
package unnamed;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import org.briviza.localguide.R;

public final class LicenseContent implements Function3 {
    public final byte kind;
    public final Function0 onClose;

    public LicenseContent(Function0 onClose, byte kind) {
        this.kind = kind;
        this.onClose = onClose;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        Unit unit = Unit.INSTANCE;
        Modifier modifier = Modifier.Companion;
        if (this.kind == 0) {
            // The Scaffold's content: its first argument is the padding the top bar leaves.
            PaddingValues padding = (PaddingValues) first;
            Composer composer = (Composer) second;
            int changed = (Integer) third;
            // When neither bit 2 nor bit 4 of changed is set, composer.changed(padding) fills
            // one in: true adds 4, false adds 2.
            if ((changed & 6) == 0) {
                changed |= composer.changed(padding) ? 4 : 2;
            }
            // Content is skipped only when the masked bits equal 18.
            if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
                Modifier columnModifier = LayoutSingletons.paddingAll(ScrollKt.verticalScroll(
                        PaddingKt.padding(SizeKt.fillMaxSize(modifier, 1.0F), padding),
                        ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false), 16.0F);
                MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(),
                        Alignment.Companion.getStart(), composer, 0);
                int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
                // emit the column node, creating it on first insertion
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(ComposeUiNode.Companion.getConstructor());
                } else {
                    composer.useNode();
                }
                // Applies the measure policy, locals, key hash and materialized modifier to
                // the node just opened, before any child entry is emitted.
                NodeUpdater.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, measurePolicy);
                NodeUpdater.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                NodeUpdater.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, keyHash);
                NodeUpdater.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                // Entries come in a fixed order, each built from name, type and description
                // resources, with 12-unit spacers between them and 16 after the last.
                entry(R.string.license_localguide_name, R.string.license_localguide_type, R.string.license_localguide_description, composer);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 12.0F), composer, 0);
                entry(R.string.license_model_name, R.string.license_model_type, R.string.license_model_description, composer);
                // onClose is emitted as the "View full license" button between the model entry
                // and the llamacpp entry.
                Modifier buttonModifier = LayoutSingletons.paddingSides(
                        SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0F), 48.0F, Float.NaN), 0.0F, 8.0F, 0.0F, 13);
                ButtonKt.OutlinedButton(this.onClose, buttonModifier, false, null, null, null, null, null, null,
                        LayoutSingletons.viewFullLicenseContent, composer, 805306416, 508);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 12.0F), composer, 0);
                entry(R.string.license_llamacpp_name, R.string.license_llamacpp_type, R.string.license_llamacpp_description, composer);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 12.0F), composer, 0);
                entry(R.string.license_sqlcipher_name, R.string.license_sqlcipher_type, R.string.license_sqlcipher_description, composer);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 12.0F), composer, 0);
                entry(R.string.license_android_name, R.string.license_android_type, R.string.license_android_description, composer);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0F), composer, 0);
                // Closes the column after the trailing 16 spacer.
                composer.endNode();
            } else {
                composer.skipToGroupEnd();
            }
            return unit;
        }
        Composer composer = (Composer) second;
        int changed = (Integer) third;
        // Same skip rule with mask 0x11: changed 16 skips, while changed 0 or 17 composes.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            IconButtonKt.IconButton(this.onClose, SizeModifiers.size(modifier, 48.0F), false, null, null, null,
                    LayoutSingletons.closeButtonContent, composer, 1572912, 60);
        } else {
            composer.skipToGroupEnd();
        }
        return unit;
    }

    private static void entry(int name, int type, int description, Composer composer) {
        LicenseScreenKt.LicenseEntry(StringResources_androidKt.stringResource(name, composer, 0),
                StringResources_androidKt.stringResource(type, composer, 0),
                StringResources_androidKt.stringResource(description, composer, 0), composer, 0);
    }
}
