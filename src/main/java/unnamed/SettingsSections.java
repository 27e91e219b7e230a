/*
 * Builds a settings screen with Jetpack Compose through direct composer calls. SettingsScreen
 * collects sixteen flows from a SettingsViewModel as State, lays out a root box, a scrolling
 * column, a top bar row and a content column, and passes the current values to the section
 * composables below. Each section compares its parameters with the previous composition through
 * the changed bit mask, skips its body when nothing differs, and otherwise renders a Card whose
 * content lambda captures those parameters. User actions go back through SettingsActions callbacks
 * that SettingsScreen binds to the model with a numeric tag and rebuilds only when the model
 * instance changes. Every composable here opens a restart group, must close each group and node it
 * opens in reverse order, and registers a callback so the group can be run again on its own.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.briviza.localguide.R;
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel;

/**
 * Holds only static members; being abstract, it cannot be instantiated.
 */
public abstract class SettingsSections {
    /**
     * Read-only set of the two codes "am" and "ps", which are also the codes of the last two
     * entries in the LanguageSection option list.
     */
    public static final Set complexScriptLanguages = SetsKt.setOf(new String[]{"am", "ps"});

    /**
     * Renders the language and display card. It finds the label for selectedCode among eight fixed
     * options, keeps a remembered boolean state, and hands every value and all five callbacks to
     * LanguageSectionContent as the Card content. density and responseLength must be non-null
     * because their ordinals are read before anything else.
     */
    public static final void LanguageSection(String selectedCode, boolean highContrast, LayoutDensity density,
            ResponseLength responseLength, boolean autoScroll, Function1 onLanguageChange,
            Function1 onHighContrastToggle, Function1 onDensityChange, Function1 onResponseLengthChange,
            Function1 onAutoScrollToggle, Composer composer, int changed) {
        composer.startRestartGroup(1150853621);
        // Each parameter owns a 3-bit slot starting at bit 1, and bit 0 forces execution. Slot i
        // gets 2<<3i when the value matches the last composition and 4<<3i when it differs. For
        // example, selectedCode adds 2 or 4 and highContrast adds 16 or 32. Enums are compared by
        // ordinal and callbacks by identity through changedInstance.
        int dirty = changed | (composer.changed(selectedCode) ? 4 : 2) | (composer.changed(highContrast) ? 32 : 16)
                | (composer.changed(density.ordinal()) ? 256 : 128)
                | (composer.changed(responseLength.ordinal()) ? 2048 : 1024)
                | (composer.changed(autoScroll) ? 16384 : 8192)
                | (composer.changedInstance(onLanguageChange) ? 131072 : 65536)
                | (composer.changedInstance(onHighContrastToggle) ? 1048576 : 524288)
                | (composer.changedInstance(onDensityChange) ? 8388608 : 4194304)
                | (composer.changedInstance(onResponseLengthChange) ? 67108864 : 33554432)
                | (composer.changedInstance(onAutoScrollToggle) ? 536870912 : 268435456);
        // The mask keeps bit 0 and the "same" bit of all ten slots. The body is skipped only when
        // the result equals 0x12492492, meaning no force and every parameter the same. If
        // onLanguageChange is a new instance, its slot adds 131072 instead of 65536, bit 16 is
        // clear, and the body runs.
        if (composer.shouldExecute((0x12492493 & dirty) != 306783378, dirty & 1)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // rememberedValue returns what this position stored on an earlier composition, or
            // Composer.Empty the first time. The state is created once with false and then reused
            // across recompositions. Slots are matched by position, so the remember calls must
            // keep their order.
            Object expandedValue = composer.rememberedValue();
            if (expandedValue == Composer.Companion.getEmpty()) {
                expandedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(expandedValue);
            }
            MutableState expanded = (MutableState) expandedValue;
            Pair[] options = new Pair[8];
            String systemLabel = StringResources_androidKt.stringResource(R.string.language_system, composer, 0);
            // Each option is a (code, label) pair. The system entry has a null code, so a null
            // selectedCode matches it.
            Pair systemOption = new Pair(null, systemLabel);
            String englishLabel = StringResources_androidKt.stringResource(R.string.language_english, composer, 0);
            Pair englishOption = new Pair("en", englishLabel);
            String arabicLabel = StringResources_androidKt.stringResource(R.string.language_arabic, composer, 0);
            Pair arabicOption = new Pair("ar", arabicLabel);
            String swahiliLabel = StringResources_androidKt.stringResource(R.string.language_swahili, composer, 0);
            Pair swahiliOption = new Pair("sw", swahiliLabel);
            String frenchLabel = StringResources_androidKt.stringResource(R.string.language_french, composer, 0);
            Pair frenchOption = new Pair("fr", frenchLabel);
            String ukrainianLabel = StringResources_androidKt.stringResource(R.string.language_ukrainian, composer, 0);
            Pair ukrainianOption = new Pair("uk", ukrainianLabel);
            String amharicLabel = StringResources_androidKt.stringResource(R.string.language_amharic, composer, 0);
            Pair amharicOption = new Pair("am", amharicLabel);
            String pashtoLabel = StringResources_androidKt.stringResource(R.string.language_pashto, composer, 0);
            Pair pashtoOption = new Pair("ps", pashtoLabel);
            // Array order becomes list order, which puts the system option at index 0, the
            // fallback used below.
            options[0] = systemOption;
            options[1] = englishOption;
            options[2] = arabicOption;
            options[3] = swahiliOption;
            options[4] = frenchOption;
            options[5] = ukrainianOption;
            options[6] = amharicOption;
            options[7] = pashtoOption;
            List languages = CollectionsKt.listOf(options);
            Iterator iterator = languages.iterator();
            Object candidate;
            Object selectedOption;
            // Linear search for the first pair whose code equals selectedCode, using a null-safe
            // equals. For "fr" it stops at index 4 with the French pair. For a code absent from
            // the list, the iterator runs out and selectedOption becomes null.
            do {
                if (!iterator.hasNext()) {
                    selectedOption = null;
                    break;
                }
                selectedOption = candidate = iterator.next();
            } while (!Intrinsics.areEqual(((Pair) candidate).getFirst(), selectedCode));
            Pair selected = (Pair) selectedOption;
            String selectedLabel;
            // Unknown codes fall back to the first (system) entry
            if (selected == null || (selectedLabel = (String) selected.getSecond()) == null) {
                selectedLabel = (String) ((Pair) languages.get(0)).getSecond();
            }
            // The five nulls take Card defaults, since mask 31 sets bits 0-4. 196608 (3<<16) marks
            // the sixth parameter, the content lambda, as static. rememberComposableLambda keeps
            // one lambda instance under this key and swaps in the new LanguageSectionContent, so
            // only the card content recomposes when its captured values change.
            CardKt.Card(null, null, null, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(2078528231, true,
                    new LanguageSectionContent(selectedCode, expanded, selectedLabel, languages, onLanguageChange, context,
                            highContrast, onHighContrastToggle, density, onDensityChange, responseLength,
                            onResponseLengthChange, autoScroll, onAutoScrollToggle),
                    composer, 54), composer, 196608, 31);
        } else {
            // Nothing changed, so the group's previous output is kept without running the body.
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when this scope needs no restart callback. Otherwise the
        // lambda calls LanguageSection again with the same arguments, and changed | 1 sets the
        // force bit so the restart is not skipped.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, force) -> {
                LanguageSection(selectedCode, highContrast, density, responseLength, autoScroll, onLanguageChange,
                        onHighContrastToggle, onDensityChange, onResponseLengthChange, onAutoScrollToggle, c,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Renders the font size and theme card. Both enum values and both callbacks go into a
     * CardContentLambda with tag 2.
     */
    public static final void FontAndThemeSection(FontSize fontSize, ThemeMode themeMode, Function1 onFontSize,
            Function1 onThemeMode, Composer composer, int changed) {
        composer.startRestartGroup(-1351497812);
        // Four slots: fontSize and themeMode are compared by ordinal, and the two callbacks by
        // identity.
        int dirty = changed | (composer.changed(fontSize.ordinal()) ? 4 : 2)
                | (composer.changed(themeMode.ordinal()) ? 32 : 16)
                | (composer.changedInstance(onFontSize) ? 256 : 128)
                | (composer.changedInstance(onThemeMode) ? 2048 : 1024);
        // 0x492 is the "same" bit of all four slots with force clear. Any other masked value runs
        // the body.
        if (composer.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            CardKt.Card(null, null, null, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(1799167262, true,
                            new CardContentLambda(fontSize, onFontSize, themeMode, onThemeMode, (byte) 2), composer, 54),
                    composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, force) -> {
                FontAndThemeSection(fontSize, themeMode, onFontSize, onThemeMode, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Renders the device tier card with a tier-dependent label and color. getTier is called before
     * the restart group opens, so deviceInfo must be non-null.
     */
    public static final void DeviceTierSection(DeviceTierInfo deviceInfo, Composer composer, int changed) {
        DeviceTier tier = deviceInfo.getTier();
        composer.startRestartGroup(-1971167218);
        // A single slot: 2 means the same deviceInfo by equality, and 4 means a different one. The
        // body is skipped only when the slot is "same" and the force bit is clear.
        int dirty = (composer.changed(deviceInfo) ? 4 : 2) | changed;
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            // TIER_0 uses the theme's error color, TIER_1 a fixed color, and TIER_2 the theme's
            // primary color. Each branch has its own replace group key, so switching tier replaces
            // that part of the slot table instead of reusing it.
            long tierColor;
            if (tier != DeviceTier.TIER_0) {
                if (tier != DeviceTier.TIER_1) {
                    // Any other tier has no color. The group is opened and closed before
                    // the throw.
                    if (tier != DeviceTier.TIER_2) {
                        composer.startReplaceGroup(-211116349);
                        composer.endReplaceGroup();
                        throw new NoWhenBranchMatchedException();
                    }
                    composer.startReplaceGroup(-211110155);
                    tierColor = AppTheme.colors(composer, 0).primary;
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-211112801);
                    composer.endReplaceGroup();
                    tierColor = ColorKt.Color(4294940672L);
                }
            } else {
                composer.startReplaceGroup(-211113933);
                tierColor = AppTheme.colors(composer, 0).error;
                composer.endReplaceGroup();
            }
            // Labels follow the same tier order as the colors.
            String tierLabel;
            if (tier != DeviceTier.TIER_0) {
                if (tier != DeviceTier.TIER_1) {
                    if (tier != DeviceTier.TIER_2) {
                        composer.startReplaceGroup(-211108660);
                        composer.endReplaceGroup();
                        throw new NoWhenBranchMatchedException();
                    }
                    // Each label branch passes its own group key together with the resource id, in
                    // the same way the color branches use separate replace groups.
                    tierLabel = ComposeHelpers.groupedString(composer, -211102342, R.string.device_tier_2_label, composer,
                            0);
                } else {
                    tierLabel = ComposeHelpers.groupedString(composer, -211104710, R.string.device_tier_1_label, composer,
                            0);
                }
            } else {
                tierLabel = ComposeHelpers.groupedString(composer, -211107078, R.string.device_tier_0_label, composer,
                        0);
            }
            // The content lambda captures the resolved label and color plus the whole deviceInfo.
            CardKt.Card(null, null, null, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-1211800960, true, new DeviceTierContent(tierLabel, tierColor, deviceInfo),
                            composer, 54),
                    composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, force) -> {
                DeviceTierSection(deviceInfo, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Draws one row across the full width with the label at the start and the value at the end,
     * both vertically centered. Bit 2 of defaults (value 4) means the caller left valueColor out,
     * and the body then sets it to the theme's onSurface color.
     */
    public static final void InfoRow(String label, String value, long valueColor, Composer composer, int changed,
            int defaults) {
        composer.startRestartGroup(74049023);
        int dirtyBase = changed | (composer.changed(label) ? 4 : 2) | (composer.changed(value) ? 32 : 16);
        int colorBits;
        // A defaulted color is not compared. Its slot is marked "same" (128) so it cannot force
        // the body by itself.
        if ((defaults & 4) == 0 && composer.changed(valueColor)) {
            colorBits = 256;
        } else {
            colorBits = 128;
        }
        int dirty = dirtyBase | colorBits;
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            composer.startDefaults();
            // Bit 0 of changed is set on a restart. If the defaults are still valid, their group
            // is skipped, and valueColor keeps the value captured for the restart, which already
            // holds the resolved default.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    // Clearing bits 7-9 leaves the color slot uncertain, so the text call below
                    // compares the color itself instead of trusting a stale "same".
                    dirty &= ~0x380;
                }
            } else if ((defaults & 4) != 0) {
                valueColor = AppTheme.colors(composer, 0).onSurface;
                dirty &= ~0x380;
            }
            composer.endDefaults();
            // An inlined Row. A layout node is created on first insertion or reused afterwards,
            // then receives its measure policy, composition locals, key hash and modifier before
            // the two texts are emitted into it. The endNode after the texts must match this
            // startReusableNode.
            Modifier rowModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getCenterVertically(), composer,
                    54);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            NodeUpdater.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, rowPolicy);
            NodeUpdater.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, keyHashValue);
            NodeUpdater.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            TextStyle labelStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium();
            // dirty & 0xe forwards the label's slot as the text's slot 0. Mask 131066 passes the
            // text, color and style and defaults every other parameter.
            TextComposable.text(label, null, AppTheme.colors(composer, 0).onSurfaceVariant, null, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composer, dirty & 0xe, 0, 131066);
            // In the value text, 0x180000 marks parameter 6, the Medium font weight, as static.
            // Mask 131002 differs from the label's mask only in bit 6, so that weight is used
            // instead of the default.
            TextStyle valueStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium();
            // TextComposable.text takes the value as its first parameter, so the value's slot (bits 4-6) is
            // shifted down by 3. valueColor keeps slot 2, which is also the color slot of
            // TextComposable.text.
            TextComposable.text(value, null, valueColor, null, 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, valueStyle,
                    composer, dirty >> 3 & 0xe | 0x180000 | dirty & 0x380, 0, 131002);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // valueColor may be reassigned above, so the lambda captures this copy, which holds
            // the resolved default.
            long color = valueColor;
            endRestartGroup.updateScope((c, force) -> {
                InfoRow(label, value, color, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Renders the model status card from the status, progress, name and error values. It passes
     * the view model and both callbacks into ModelStatusContent. The content constructor takes
     * onNavigateToChat before onPickModelFile, the reverse of this method's parameter order.
     */
    public static final void ModelStatusSection(SettingsViewModel viewModel, ModelStatus modelStatus,
            float downloadProgress, String loadedModelName, String errorMessage, Function0 onPickModelFile,
            Function0 onNavigateToChat, Composer composer, int changed) {
        composer.startRestartGroup(2021330542);
        int dirty;
        // A slot is compared here only when the caller left it uncertain, with both low bits zero.
        // Otherwise the caller's bits are kept. For viewModel, bit 3 of the slot switches from
        // equality (changed) to identity (changedInstance). SettingsScreen passes its own model
        // slot bits, so a model it already found "same" is not compared again.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changed(viewModel) : composer.changedInstance(viewModel)) ? 4 : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(modelStatus.ordinal()) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(downloadProgress) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(loadedModelName) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(errorMessage) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(onPickModelFile) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(onNavigateToChat) ? 1048576 : 524288;
        }
        // Seven parameters; 599186 is their seven "same" bits.
        if (composer.shouldExecute((0x92493 & dirty) != 599186, dirty & 1)) {
            CardKt.Card(null, null, null, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(758094176, true, new ModelStatusContent(viewModel, modelStatus,
                            downloadProgress, loadedModelName, errorMessage, onNavigateToChat, onPickModelFile), composer, 54),
                    composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, force) -> {
                ModelStatusSection(viewModel, modelStatus, downloadProgress, loadedModelName, errorMessage,
                        onPickModelFile, onNavigateToChat, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Renders the inference card. The two mode flags, device info, config and both toggles go to
     * InferenceContent.
     */
    public static final void InferenceSection(boolean liteMode, boolean ecoMode, DeviceTierInfo deviceInfo,
            InferenceConfig inferenceConfig, Function1 onLiteModeToggle, Function1 onEcoModeToggle,
            Composer composer, int changed) {
        composer.startRestartGroup(-1644836201);
        int dirty = changed | (composer.changed(liteMode) ? 4 : 2) | (composer.changed(ecoMode) ? 32 : 16)
                | (composer.changed(deviceInfo) ? 256 : 128) | (composer.changed(inferenceConfig) ? 2048 : 1024)
                | (composer.changedInstance(onLiteModeToggle) ? 16384 : 8192)
                | (composer.changedInstance(onEcoModeToggle) ? 131072 : 65536);
        // Six slots. 0x12492 is their six "same" bits with force clear, the same pattern
        // SettingsScreen uses.
        if (composer.shouldExecute((0x12493 & dirty) != 74898, dirty & 1)) {
            CardKt.Card(null, null, null, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(2015981541, true, new InferenceContent(deviceInfo, inferenceConfig,
                            liteMode, ecoMode, onLiteModeToggle, onEcoModeToggle), composer, 54),
                    composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Here the restart callback is a ContentLambda that holds all six arguments and the
            // original changed value.
            endRestartGroup.updateScope(new ContentLambda(liteMode, ecoMode, deviceInfo, inferenceConfig,
                    onLiteModeToggle, onEcoModeToggle, changed));
        }
    }

    /**
     * Renders the quick prompts card and, while the remembered boolean state is true, an alert
     * dialog for entering a new prompt. The prompt set and the remove callback go to the card, and
     * the add callback goes to the dialog.
     */
    public static final void QuickPromptsSection(Set prompts, Function1 onAddPrompt, Function1 onRemovePrompt,
            Composer composer, int changed) {
        composer.startRestartGroup(-734207472);
        int dirty = changed | (composer.changed(prompts) ? 4 : 2) | (composer.changedInstance(onAddPrompt) ? 32 : 16)
                | (composer.changedInstance(onRemovePrompt) ? 256 : 128);
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            // Two remembered states in fixed order: first a boolean that starts false, then the
            // text typed for a new prompt, which starts as an empty string. Both stay the same
            // instances across recompositions, so the dialog text survives while it is shown.
            Object expandedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (expandedValue == empty) {
                expandedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(expandedValue);
            }
            MutableState expanded = (MutableState) expandedValue;
            Object newPromptValue = composer.rememberedValue();
            if (newPromptValue == empty) {
                newPromptValue = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(newPromptValue);
            }
            MutableState newPrompt = (MutableState) newPromptValue;
            // The card content captures the prompt set, the boolean state and the remove callback.
            // Adding a prompt is not part of the card.
            CardKt.Card(null, null, null, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-902194338, true,
                            new PromptsCardContent(prompts, expanded, onRemovePrompt, (byte) 3), composer, 54),
                    composer, 196608, 31);
            // Each branch opens its own keyed replace group. Toggling the state therefore inserts
            // or removes the dialog's slots instead of reusing them for something else.
            if ((Boolean) expanded.getValue()) {
                composer.startReplaceGroup(1495910866);
                // The dismiss callback is remembered once with no keys. That works because it only
                // captures the remembered state, which never changes identity.
                Object dismissValue = composer.rememberedValue();
                if (dismissValue == empty) {
                    dismissValue = new DismissLambda(expanded, (byte) 17);
                    composer.updateRememberedValue(dismissValue);
                }
                // Changed value 1772598 marks slots 0, 1, 3, 5 and 6 as static, which are the
                // dismiss callback, the three content lambdas and the title. Mask 0x3F94 defaults
                // parameters 2, 4 and 7 to 13, the nulls and zeros passed here.
                UiUtils.alertDialog((Function0) dismissValue,
                        (Function2) ComposableLambdaKt.rememberComposableLambda(1486597789, true,
                                new PromptsLambda(onAddPrompt, newPrompt, expanded, (byte) 11), composer, 54),
                        null,
                        (Function2) ComposableLambdaKt.rememberComposableLambda(-1404500321, true, new StateContentLambda(expanded, (byte) 7),
                                composer, 54),
                        null, LayoutSingletons.addPromptTitle,
                        (Function2) ComposableLambdaKt.rememberComposableLambda(701303458, true, new StateContentLambda(newPrompt, (byte) 8),
                                composer, 54),
                        null, 0L, 0L, 0L, 0L, 0.0F, null, composer, 1772598, 0, 0x3F94);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1496864178);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, force) -> {
                QuickPromptsSection(prompts, onAddPrompt, onRemovePrompt, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Top-level settings screen. It reads every setting from the model and stacks the device tier,
     * model status, font and theme, language, quick prompts and inference sections between 16 dp
     * spacers, then adds the diagnostics and onboarding buttons. The back and contacts icons sit
     * in the top bar.
     */
    public static final void SettingsScreen(SettingsViewModel model, Function0 onNavigateToChat,
            Function0 onNavigateToOnboarding, Function0 onNavigateToDiagnostics, Function0 onNavigateToContacts,
            Function0 onImportFiles, Composer composer, int changed) {
        composer.startRestartGroup(239076686);
        int dirtyStart;
        // Uses the same per-slot rule as ModelStatusSection: a slot is compared only if the caller
        // left it uncertain, and the model uses identity when bit 3 is set.
        if ((changed & 6) == 0) {
            dirtyStart = (((changed & 8) == 0 ? composer.changed(model) : composer.changedInstance(model)) ? 4 : 2)
                    | changed;
        } else {
            dirtyStart = changed;
        }
        if ((changed & 0x30) == 0) {
            dirtyStart |= composer.changedInstance(onNavigateToChat) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirtyStart |= composer.changedInstance(onNavigateToOnboarding) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirtyStart |= composer.changedInstance(onNavigateToDiagnostics) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirtyStart |= composer.changedInstance(onNavigateToContacts) ? 16384 : 8192;
        }
        int dirty = (0x30000 & changed) == 0 ? dirtyStart | (composer.changedInstance(onImportFiles) ? 131072 : 65536)
                : dirtyStart;
        // Six slots. The body is skipped only when all six are "same" and the force bit is clear.
        if (composer.shouldExecute((dirty & 0x12493) != 74898, dirty & 1)) {
            // Each collectAsState turns a flow into a State. Reading getValue further down makes
            // this scope recompose when that flow emits. The sixteen calls use composition slots
            // by position, so their order must not change.
            State liteModeState = SnapshotStateKt.collectAsState(model.getLiteMode(), null, composer, 0, 1);
            State ecoModeState = SnapshotStateKt.collectAsState(model.getEcoMode(), null, composer, 0, 1);
            State capabilitiesState = SnapshotStateKt.collectAsState(model.getCapabilities(), null, composer, 0, 1);
            State inferenceConfigState = SnapshotStateKt.collectAsState(model.getInferenceConfig(), null, composer, 0, 1);
            State modelStatusState = SnapshotStateKt.collectAsState(model.getModelStatus(), null, composer, 0, 1);
            State loadedModelNameState = SnapshotStateKt.collectAsState(model.getLoadedModelName(), null, composer, 0, 1);
            State errorMessageState = SnapshotStateKt.collectAsState(model.getErrorMessage(), null, composer, 0, 1);
            State fontSizeState = SnapshotStateKt.collectAsState(model.getFontSize(), null, composer, 0, 1);
            State themeModeState = SnapshotStateKt.collectAsState(model.getThemeMode(), null, composer, 0, 1);
            State localeState = SnapshotStateKt.collectAsState(model.getLocale(), null, composer, 0, 1);
            State highContrastState = SnapshotStateKt.collectAsState(model.getHighContrast(), null, composer, 0, 1);
            State quickPromptsState = SnapshotStateKt.collectAsState(model.getQuickPrompts(), null, composer, 0, 1);
            State layoutDensityState = SnapshotStateKt.collectAsState(model.getLayoutDensity(), null, composer, 0, 1);
            State responseLengthState = SnapshotStateKt.collectAsState(model.getResponseLength(), null, composer, 0, 1);
            State autoScrollState = SnapshotStateKt.collectAsState(model.getAutoScroll(), null, composer, 0, 1);
            State downloadProgressState = SnapshotStateKt.collectAsState(model.getDownloadProgress(), null, composer, 0, 1);
            // The OpenDocument contract returns the picked document's Uri, or null when the picker
            // is cancelled. That result goes to the SettingsActions callback with tag 3.
            ActivityResultContracts.OpenDocument contract = new ActivityResultContracts.OpenDocument();
            int modelBits = dirty & 0xe;
            // The callback is rebuilt when the model changed. modelBits equal to 4 means
            // "different" with bit 3 clear. With bit 3 set, an identity check decides. For
            // example, modelBits of 2 keeps the remembered callback. Every SettingsActions
            // callback below repeats this same test.
            int resultChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object resultValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (resultChanged != 0 || resultValue == empty) {
                resultValue = new SettingsActions(model, (byte) 3);
                composer.updateRememberedValue(resultValue);
            }
            Function1 onResult = (Function1) resultValue;
            // The launcher is remembered across recompositions, and a rebuilt onResult is handed
            // to it rather than registering a new launcher.
            ManagedActivityResultLauncher launcher = ActivityResultRegistryKt.rememberLauncherForActivityResult(contract,
                    onResult, composer, 0);
            Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // The root box fills the screen and paints the theme background behind a rectangle
            // shape.
            Modifier rootModifier = MaterialHelpers.background(fillMaxSize,
                    AppTheme.colors(composer, 0).background, RectangleShapeKt.getRectangleShape());
            // Children are placed at the top start, and false means the box does not pass its
            // minimum size down to them.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
            Modifier boxModifier = ComposedModifierKt.materializeModifier(composer, rootModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            // These four node setters are fetched once and reused for the column, top bar and
            // content nodes opened below.
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            NodeUpdater.set(setLocalMap, composer, boxLocals);
            Integer boxKeyHashValue = boxKeyHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            NodeUpdater.set(setKeyHash, composer, boxKeyHashValue);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            NodeUpdater.set(setModifier, composer, boxModifier);
            WindowInsets systemBars = WindowInsetsHolder.Companion.current(composer, 0).getSystemBars();
            // The window insets padding is applied before verticalScroll, so the column keeps
            // clear of the system bars while its content scrolls within them.
            Modifier columnModifier = ScrollKt.verticalScroll(
                    WindowInsetsPaddingKt.windowInsetsPadding(fillMaxSize, UiHelpers.only(systemBars, 15)),
                    ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false);
            Arrangement.Vertical topArrangement = Arrangement.INSTANCE.getTop();
            Alignment.Horizontal start = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, start, composer, 0);
            int columnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocals);
            NodeUpdater.set(setKeyHash, composer, columnKeyHash);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            Modifier.Companion modifier = Modifier.Companion;
            // The top bar fills the width, sits below the status bar, and adds 4 dp horizontal and
            // 8 dp vertical padding.
            Modifier topBarModifier = LayoutSingletons.paddingHV(
                    WindowInsetsPadding_androidKt.statusBarsPadding(SizeKt.fillMaxWidth(modifier, 1.0F)), 4.0F, 8.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy topBarPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
            int topBarKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap topBarLocals = composer.getCurrentCompositionLocalMap();
            Modifier topBarMaterialized = ComposedModifierKt.materializeModifier(composer, topBarModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, topBarPolicy);
            NodeUpdater.set(setLocalMap, composer, topBarLocals);
            NodeUpdater.set(setKeyHash, composer, topBarKeyHash);
            NodeUpdater.set(setModifier, composer, topBarMaterialized);
            // 32 is the "different" value of onNavigateToChat's slot at bits 4-6. A new callback
            // therefore rebuilds the remembered back click, and an unchanged one keeps it.
            int backChanged = (dirty & 0x70) == 32 ? 1 : 0;
            Object backValue = composer.rememberedValue();
            if (backChanged != 0 || backValue == empty) {
                backValue = new ClickLambda(onNavigateToChat, (byte) 5);
                composer.updateRememberedValue(backValue);
            }
            // 1572864 marks the seventh parameter, the shared content lambda, as static. Mask 62
            // defaults the second to sixth parameters.
            IconButtonKt.IconButton((Function0) backValue, null, false, null, null, null, LayoutSingletons.backButtonContent,
                    composer, 1572864, 62);
            String settingsTitle = StringResources_androidKt.stringResource(R.string.settings, composer, 0);
            TextStyle titleStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getTitleLarge();
            long titleColor = AppTheme.colors(composer, 0).onBackground;
            // 48 marks the title's modifier slot as static. Mask 131064 passes text, modifier,
            // color and style and defaults the rest.
            TextComposable.text(settingsTitle, LayoutSingletons.paddingSides(modifier, 8.0F, 0.0F, 0.0F, 14), titleColor, null, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 48, 0, 131064);
            // A weight of 1 with fill takes the remaining row width, which pushes the contacts
            // button to the end of the bar.
            SpacerKt.Spacer(new LayoutWeightElement(1.0F, true), composer, 0);
            // onNavigateToContacts occupies slot 4 (bits 13-15), and shifting right by 12 moves it
            // into IconButton's slot 0 for the onClick comparison.
            IconButtonKt.IconButton(onNavigateToContacts, null, false, null, null, null,
                    LayoutSingletons.contactsButtonContent, composer, dirty >> 12 & 0xe | 0x180000, 62);
            // Closes the top bar row. The content column opens next as a sibling inside the
            // scrolling column.
            composer.endNode();
            Modifier contentModifier = LayoutSingletons.paddingAll(modifier, 16.0F);
            MeasurePolicy contentPolicy = ColumnKt.columnMeasurePolicy(topArrangement, start, composer, 0);
            int contentKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap contentLocals = composer.getCurrentCompositionLocalMap();
            Modifier contentMaterialized = ComposedModifierKt.materializeModifier(composer, contentModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, contentPolicy);
            NodeUpdater.set(setLocalMap, composer, contentLocals);
            NodeUpdater.set(setKeyHash, composer, contentKeyHash);
            NodeUpdater.set(setModifier, composer, contentMaterialized);
            // Until the capabilities flow holds a value, the tier card is left out. The two
            // branches use neighbouring group keys so that appearing and disappearing replace each
            // other cleanly.
            DeviceTierInfo capabilities = (DeviceTierInfo) capabilitiesState.getValue();
            if (capabilities == null) {
                composer.startReplaceGroup(131885757);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(131885758);
                DeviceTierSection(capabilities, composer, 0);
                composer.endReplaceGroup();
            }
            SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0F), composer, 0);
            ModelStatus modelStatus = (ModelStatus) modelStatusState.getValue();
            float downloadProgress = ((Number) downloadProgressState.getValue()).floatValue();
            String loadedModelName = (String) loadedModelNameState.getValue();
            String errorMessage = (String) errorMessageState.getValue();
            // The pick-file callback is rebuilt whenever the launcher instance changes, so it
            // always launches the current launcher.
            boolean launcherChanged = composer.changedInstance(launcher);
            Object launchValue = composer.rememberedValue();
            if (launcherChanged || launchValue == empty) {
                launchValue = new LaunchLambda(launcher, (byte) 16);
                composer.updateRememberedValue(launchValue);
            }
            // The model's own slot bits are forwarded, combined with SettingsViewModel.$stable.
            // The other slots are left at 0, so the section compares those values itself.
            ModelStatusSection(model, modelStatus, downloadProgress, loadedModelName, errorMessage, (Function0) launchValue,
                    onNavigateToChat, composer, SettingsViewModel.$stable | modelBits);
            SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0F), composer, 0);
            FontSize fontSize = (FontSize) fontSizeState.getValue();
            ThemeMode themeMode = (ThemeMode) themeModeState.getValue();
            int fontSizeChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object fontSizeValue = composer.rememberedValue();
            if (fontSizeChanged != 0 || fontSizeValue == empty) {
                fontSizeValue = new SettingsActions(model, (byte) 4);
                composer.updateRememberedValue(fontSizeValue);
            }
            Function1 onFontSize = (Function1) fontSizeValue;
            int themeModeChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object themeModeValue = composer.rememberedValue();
            if (themeModeChanged != 0 || themeModeValue == empty) {
                themeModeValue = new SettingsActions(model, (byte) 5);
                composer.updateRememberedValue(themeModeValue);
            }
            // changed 0 leaves every slot uncertain, so the section compares all four values
            // itself. The same applies to the other section calls below.
            FontAndThemeSection(fontSize, themeMode, onFontSize, (Function1) themeModeValue, composer, 0);
            SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0F), composer, 0);
            String locale = (String) localeState.getValue();
            boolean highContrast = (Boolean) highContrastState.getValue();
            LayoutDensity layoutDensity = (LayoutDensity) layoutDensityState.getValue();
            ResponseLength responseLength = (ResponseLength) responseLengthState.getValue();
            boolean autoScroll = (Boolean) autoScrollState.getValue();
            int localeChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object localeValue = composer.rememberedValue();
            if (localeChanged != 0 || localeValue == empty) {
                localeValue = new SettingsActions(model, (byte) 6);
                composer.updateRememberedValue(localeValue);
            }
            Function1 onLanguageChange = (Function1) localeValue;
            int highContrastChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object highContrastValue = composer.rememberedValue();
            if (highContrastChanged != 0 || highContrastValue == empty) {
                highContrastValue = new SettingsActions(model, (byte) 7);
                composer.updateRememberedValue(highContrastValue);
            }
            Function1 onHighContrastToggle = (Function1) highContrastValue;
            int densityChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object densityValue = composer.rememberedValue();
            if (densityChanged != 0 || densityValue == empty) {
                densityValue = new SettingsActions(model, (byte) 8);
                composer.updateRememberedValue(densityValue);
            }
            Function1 onDensityChange = (Function1) densityValue;
            int responseLengthChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0
                    : 1;
            Object responseLengthValue = composer.rememberedValue();
            if (responseLengthChanged != 0 || responseLengthValue == empty) {
                responseLengthValue = new SettingsActions(model, (byte) 9);
                composer.updateRememberedValue(responseLengthValue);
            }
            Function1 onResponseLengthChange = (Function1) responseLengthValue;
            int autoScrollChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object autoScrollValue = composer.rememberedValue();
            if (autoScrollChanged != 0 || autoScrollValue == empty) {
                autoScrollValue = new SettingsActions(model, (byte) 10);
                composer.updateRememberedValue(autoScrollValue);
            }
            LanguageSection(locale, highContrast, layoutDensity, responseLength, autoScroll, onLanguageChange,
                    onHighContrastToggle, onDensityChange, onResponseLengthChange, (Function1) autoScrollValue,
                    composer, 0);
            SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0F), composer, 0);
            Set quickPrompts = (Set) quickPromptsState.getValue();
            int addPromptChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object addPromptValue = composer.rememberedValue();
            if (addPromptChanged != 0 || addPromptValue == empty) {
                addPromptValue = new SettingsActions(model, (byte) 11);
                composer.updateRememberedValue(addPromptValue);
            }
            Function1 onAddPrompt = (Function1) addPromptValue;
            int removePromptChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object removePromptValue = composer.rememberedValue();
            if (removePromptChanged != 0 || removePromptValue == empty) {
                removePromptValue = new SettingsActions(model, (byte) 0);
                composer.updateRememberedValue(removePromptValue);
            }
            QuickPromptsSection(quickPrompts, onAddPrompt, (Function1) removePromptValue, composer, 0);
            SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0F), composer, 0);
            boolean liteMode = (Boolean) liteModeState.getValue();
            boolean ecoMode = (Boolean) ecoModeState.getValue();
            // This reads the same state as the tier card. Here the value goes to InferenceSection
            // even when it is null.
            DeviceTierInfo deviceInfo = (DeviceTierInfo) capabilitiesState.getValue();
            InferenceConfig inferenceConfig = (InferenceConfig) inferenceConfigState.getValue();
            int liteModeChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object liteModeValue = composer.rememberedValue();
            if (liteModeChanged != 0 || liteModeValue == empty) {
                liteModeValue = new SettingsActions(model, (byte) 1);
                composer.updateRememberedValue(liteModeValue);
            }
            Function1 onLiteModeToggle = (Function1) liteModeValue;
            int ecoModeChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object ecoModeValue = composer.rememberedValue();
            if (ecoModeChanged != 0 || ecoModeValue == empty) {
                ecoModeValue = new SettingsActions(model, (byte) 2);
                composer.updateRememberedValue(ecoModeValue);
            }
            InferenceSection(liteMode, ecoMode, deviceInfo, inferenceConfig, onLiteModeToggle, (Function1) ecoModeValue,
                    composer, 0);
            SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0F), composer, 0);
            // Both outlined buttons fill the width with a minimum height of 56 dp.
            // onNavigateToDiagnostics sits in slot 3 (bits 10-12), and shifting right by 9 moves
            // it to slot 0. 0x30000030 marks the modifier and content slots as static, and mask
            // 508 defaults parameters 2 to 8.
            ButtonKt.OutlinedButton(onNavigateToDiagnostics,
                    SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0F), 56.0F, Float.NaN), false, null,
                    null, null, null, null, null, LayoutSingletons.diagnosticsButtonContent, composer,
                    dirty >> 9 & 0xe | 0x30000030, 508);
            SpacerKt.Spacer(SizeModifiers.height(modifier, 12.0F), composer, 0);
            // onNavigateToOnboarding sits in slot 2 (bits 7-9), so here the shift is 6.
            ButtonKt.OutlinedButton(onNavigateToOnboarding,
                    SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0F), 56.0F, Float.NaN), false, null,
                    null, null, null, null, null, LayoutSingletons.onboardingButtonContent, composer,
                    dirty >> 6 & 0xe | 0x30000030, 508);
            composer.startReplaceGroup(136369350);
            composer.endReplaceGroup();
            // The spacer's only size comes from the navigation bar padding, which leaves room at
            // the bottom of the scrolled content.
            SpacerKt.Spacer(WindowInsetsPadding_androidKt.navigationBarsPadding(Modifier.Companion), composer, 0);
            // Closes, in order, the content column, the scrolling column and the root box, the
            // reverse of how they were opened.
            composer.endNode();
            composer.endNode();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        // On restart, SettingsScreen is called again with all six arguments, and the force bit is
        // set so it does not skip.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, force) -> {
                SettingsScreen(model, onNavigateToChat, onNavigateToOnboarding, onNavigateToDiagnostics,
                        onNavigateToContacts, onImportFiles, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
