package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;

import org.briviza.localguide.R;
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel;

/**
 * Settings screen and its card sections. Each function starts a restart group, builds dirty bits,
 * then runs or skips its body. It finally registers a restart block holding its original
 * arguments.
 */
public abstract class SettingsSections {
    /**
     * These codes match the Amharic and Pashto entries listed in LanguageSection.
     */
    public static final Set complexScriptLanguages = ArrayHelpers.toSet(new String[]{"am", "ps"});

    public static final void LanguageSection(String selectedCode, boolean highContrast, LayoutDensity density,
            ResponseLength responseLength, boolean autoScroll, Function1 onLanguageChange,
            Function1 onHighContrastToggle, Function1 onDensityChange, Function1 onResponseLengthChange,
            Function1 onAutoScrollToggle, RuntimeComposer composer, int changed) {
        // The group key identifies this function's slots; changing it drops remembered state such
        // as expanded.
        composer.startRestartGroup(1150853621);
        // Parameter i adds 4 << 3i when it changed and 2 << 3i when not. For density, the third
        // parameter, that is 256 or 128. The caller's changed bits are or-ed in as well.
        int dirty = changed | (composer.changed(selectedCode) ? 4 : 2) | (composer.changedBoolean(highContrast) ? 32 : 16)
                | (composer.changedInt(density.ordinal()) ? 256 : 128)
                | (composer.changedInt(responseLength.ordinal()) ? 2048 : 1024)
                | (composer.changedBoolean(autoScroll) ? 16384 : 8192)
                | (composer.changedInstance(onLanguageChange) ? 131072 : 65536)
                | (composer.changedInstance(onHighContrastToggle) ? 1048576 : 524288)
                | (composer.changedInstance(onDensityChange) ? 8388608 : 4194304)
                | (composer.changedInstance(onResponseLengthChange) ? 67108864 : 33554432)
                | (composer.changedInstance(onAutoScrollToggle) ? 536870912 : 268435456);
        // Each parameter owns three bits, starting at bit 1: the lowest means "same as last time",
        // the next means "changed". The mask keeps bit 0 and every "same" bit. 306783378 has all
        // ten "same" bits set and bit 0 clear, so the body is skipped only when nothing changed
        // and no recomposition is forced.
        if (composer.shouldExecute(dirty & 1, (0x12492493 & dirty) != 306783378)) {
            Context context = (Context) composer.consume(AndroidLocals.localContext);
            // Expansion state, created once as false and kept across recompositions.
            Object expandedValue = composer.rememberedValue();
            if (expandedValue == Remembered.EMPTY) {
                expandedValue = androidx.compose.runtime.e.e(Boolean.FALSE);
                composer.updateRememberedValue(expandedValue);
            }
            MutableValue expanded = (MutableValue) expandedValue;
            // These indices fix the display order. Index 0 must stay the system entry because the
            // fallback label below reads it.
            LanguageOption[] options = new LanguageOption[8];
            String systemLabel = StringResources.stringResource(R.string.language_system, composer);
            // The system entry is the only one with a null code.
            LanguageOption systemOption = new LanguageOption(null, systemLabel);
            String englishLabel = StringResources.stringResource(R.string.language_english, composer);
            LanguageOption englishOption = new LanguageOption("en", englishLabel);
            String arabicLabel = StringResources.stringResource(R.string.language_arabic, composer);
            LanguageOption arabicOption = new LanguageOption("ar", arabicLabel);
            String swahiliLabel = StringResources.stringResource(R.string.language_swahili, composer);
            LanguageOption swahiliOption = new LanguageOption("sw", swahiliLabel);
            String frenchLabel = StringResources.stringResource(R.string.language_french, composer);
            LanguageOption frenchOption = new LanguageOption("fr", frenchLabel);
            String ukrainianLabel = StringResources.stringResource(R.string.language_ukrainian, composer);
            LanguageOption ukrainianOption = new LanguageOption("uk", ukrainianLabel);
            String amharicLabel = StringResources.stringResource(R.string.language_amharic, composer);
            LanguageOption amharicOption = new LanguageOption("am", amharicLabel);
            String pashtoLabel = StringResources.stringResource(R.string.language_pashto, composer);
            LanguageOption pashtoOption = new LanguageOption("ps", pashtoLabel);
            options[0] = systemOption;
            options[1] = englishOption;
            options[2] = arabicOption;
            options[3] = swahiliOption;
            options[4] = frenchOption;
            options[5] = ukrainianOption;
            options[6] = amharicOption;
            options[7] = pashtoOption;
            List languages = SharedHelpers.listOf(options);
            Iterator iterator = languages.iterator();
            Object candidate;
            Object selectedOption;
            // Linear search for the first option whose code equals selectedCode. If none matches,
            // selectedOption ends as null.
            do {
                if (!iterator.hasNext()) {
                    selectedOption = null;
                    break;
                }
                selectedOption = candidate = iterator.next();
            } while (!UiUtils.areEqual(((LanguageOption) candidate).code, selectedCode));
            LanguageOption selected = (LanguageOption) selectedOption;
            String selectedLabel;
            // Unknown codes fall back to the first (system) entry
            if (selected == null || (selectedLabel = (String) selected.label) == null) {
                selectedLabel = (String) ((LanguageOption) languages.get(0)).label;
            }
            Cards.card(null, null, null, null,
                    ComposableLambdas.rememberLambda(2078528231,
                    new LanguageSectionContent(selectedCode, expanded, selectedLabel, languages, onLanguageChange, context,
                            highContrast, onHighContrastToggle, density, onDensityChange, responseLength,
                            onResponseLengthChange, autoScroll, onAutoScrollToggle),
                    composer), composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        // The restart block re-runs this function with the caller's original changed bits, not the
        // computed dirty bits.
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new LanguageSectionRestart(selectedCode, highContrast, density, responseLength,
                    autoScroll, onLanguageChange, onHighContrastToggle, onDensityChange, onResponseLengthChange,
                    onAutoScrollToggle, changed);
        }
    }

    public static final void FontAndThemeSection(FontSize fontSize, ThemeMode themeMode, Function1 onFontSize,
            Function1 onThemeMode, RuntimeComposer composer, int changed) {
        composer.startRestartGroup(-1351497812);
        int dirty = changed | (composer.changedInt(fontSize.ordinal()) ? 4 : 2)
                | (composer.changedInt(themeMode.ordinal()) ? 32 : 16)
                | (composer.changedInstance(onFontSize) ? 256 : 128)
                | (composer.changedInstance(onThemeMode) ? 2048 : 1024);
        // Same skip test for four parameters; 1170 is their four "same" bits.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            Cards.card(null, null, null, null,
                    ComposableLambdas.rememberLambda(1799167262,
                            new CardContentLambda(fontSize, onFontSize, themeMode, onThemeMode, (byte) 2), composer),
                    composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new FontAndThemeRestart(fontSize, themeMode, onFontSize, onThemeMode, changed);
        }
    }

    public static final void DeviceTierSection(DeviceInfo deviceInfo, RuntimeComposer composer, int changed) {
        // The tier is read before the restart group starts, so deviceInfo must be non-null even
        // when the body is skipped.
        DeviceTier tier = deviceInfo.tier;
        composer.startRestartGroup(-1971167218);
        int dirty = (composer.changed(deviceInfo) ? 4 : 2) | changed;
        // Single parameter; 2 is its "same" bit.
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // Ordinal 0 uses the theme's error color, 1 a fixed color, and 2 the theme's primary
            // color. Each branch has its own replace group key, so switching tier replaces that
            // part of the slot table instead of reusing it.
            int colorOrdinal = tier.ordinal();
            long tierColor;
            if (colorOrdinal != 0) {
                if (colorOrdinal != 1) {
                    // Any other ordinal has no color. The group is opened and closed before
                    // noBranch is reached.
                    if (colorOrdinal != 2) {
                        composer.startReplaceGroup(-211116349);
                        composer.end(false);
                        WhenErrors.noBranch();
                        return;
                    }
                    composer.startReplaceGroup(-211110155);
                    tierColor = ((ColorPalette) composer.consume(ThemeLocals.localColors)).primary;
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(-211112801);
                    composer.end(false);
                    tierColor = UiHelpers.color(4294940672L);
                }
            } else {
                composer.startReplaceGroup(-211113933);
                tierColor = ((ColorPalette) composer.consume(ThemeLocals.localColors)).error;
                composer.end(false);
            }
            // Labels follow the same ordinal order as the colors.
            int labelOrdinal = tier.ordinal();
            String tierLabel;
            if (labelOrdinal != 0) {
                if (labelOrdinal != 1) {
                    if (labelOrdinal != 2) {
                        composer.startReplaceGroup(-211108660);
                        composer.end(false);
                        WhenErrors.noBranch();
                        return;
                    }
                    tierLabel = ComposeInline.groupedString(composer, -211102342, R.string.device_tier_2_label, composer,
                            false);
                } else {
                    tierLabel = ComposeInline.groupedString(composer, -211104710, R.string.device_tier_1_label, composer,
                            false);
                }
            } else {
                tierLabel = ComposeInline.groupedString(composer, -211107078, R.string.device_tier_0_label, composer,
                        false);
            }
            Cards.card(null, null, null, null,
                    ComposableLambdas.rememberLambda(-1211800960, new DeviceTierContent(tierLabel, tierColor, deviceInfo),
                            composer),
                    composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new RestartLambda(deviceInfo, changed, (byte) 27);
        }
    }

    /**
     * Full-width row with the label at the start and the value at the end. Bit 4 of defaults marks
     * valueColor as omitted.
     */
    public static final void InfoRow(String label, String value, long valueColor, RuntimeComposer composer, int changed,
            int defaults) {
        composer.startRestartGroup(74049023);
        int dirtyBase = changed | (composer.changed(label) ? 4 : 2) | (composer.changed(value) ? 32 : 16);
        int colorBits;
        // When bit 4 of defaults says valueColor was omitted, its slot is marked "same" without a
        // comparison, because the value is replaced below.
        if ((defaults & 4) == 0 && composer.changedLong(valueColor)) {
            colorBits = 256;
        } else {
            colorBits = 128;
        }
        int dirty = dirtyBase | colorBits;
        // Three parameters; 146 is their three "same" bits.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            // On a skipping recomposition with valid defaults, the default expression is not
            // re-run. The valueColor slot bits are still cleared, so its state counts as unknown.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    dirty &= ~0x380;
                }
            } else if ((defaults & 4) != 0) {
                // An omitted valueColor takes the theme's onSurface color. Clearing its slot bits
                // leaves the comparison to the child text.
                valueColor = ((ColorPalette) composer.consume(ThemeLocals.localColors)).onSurface;
                dirty &= ~0x380;
            }
            composer.endDefaults();
            UiModifier rowModifier = SizeModifiers.fillMaxWidth(EmptyModifier.INSTANCE, 1.0F);
            RowPolicy rowPolicy = Rows.rowPolicy(LayoutSingletons.spaceBetween, UiConstants.centerVertically, composer,
                    54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materialized = ComposeNodes.materialize(composer, rowModifier);
            composer.startReusableNode();
            // The first composition creates the row node; later ones reuse it before the setters
            // run.
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            NodeUpdater.set(UiConstants.setMeasurePolicy, composer, rowPolicy);
            NodeUpdater.set(UiConstants.setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(UiConstants.setKeyHash, composer, keyHashValue);
            NodeUpdater.applyKeyHash(composer);
            NodeUpdater.set(UiConstants.setModifier, composer, materialized);
            LocalKey typography = TypographyLocals.localTypography;
            TextStyling labelStyle = ((TypeStyles) composer.consume(typography)).bodyMedium;
            Texts.text(label, null, ((ColorPalette) composer.consume(ThemeLocals.localColors)).onSurfaceVariant, 0L,
                    null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, dirty & 0xe, 0, 131066);
            TextStyling valueStyle = ((TypeStyles) composer.consume(typography)).bodyMedium;
            // Texts.text takes the value as its first parameter, so the value's slot (bits 4-6) is
            // shifted down by 3. valueColor keeps slot 2, which is also the color slot of
            // Texts.text.
            Texts.text(value, null, valueColor, 0L, FontWeights.medium, null, 0L, null, 0L, 0, false, 0, 0, valueStyle,
                    composer, dirty >> 3 & 0xe | 0x180000 | dirty & 0x380, 0, 131002);
            // Closes the row node opened by startReusableNode.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new InfoRowRestart(changed, defaults, valueColor, label, value);
        }
    }

    /**
     * Model card. Unlike the other sections, each parameter is compared only when the caller's
     * changed bits leave its state unknown.
     */
    public static final void ModelStatusSection(SettingsViewModel viewModel, ModelStatus modelStatus,
            float downloadProgress, String loadedModelName, String errorMessage, Action onPickModelFile,
            RuntimeComposer composer, int changed) {
        composer.startRestartGroup(2021330542);
        int dirty;
        // When the caller already states this parameter's state in changed, that is trusted and no
        // comparison runs. Bit 8 switches the comparison to identity through changedInstance.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changed(viewModel) : composer.changedInstance(viewModel)) ? 4 : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        // Every later slot follows the same rule: it is compared only when the caller left its
        // bits clear.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInt(modelStatus.ordinal()) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedFloat(downloadProgress) ? 256 : 128;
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
        // Six parameters; 74898 is their six "same" bits.
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Cards.card(null, null, null, null,
                    ComposableLambdas.rememberLambda(758094176, new ModelStatusContent(viewModel, modelStatus,
                            onPickModelFile, errorMessage, downloadProgress, loadedModelName), composer),
                    composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ModelStatusRestart(viewModel, modelStatus, downloadProgress, loadedModelName,
                    errorMessage, onPickModelFile, changed);
        }
    }

    public static final void InferenceSection(boolean liteMode, boolean ecoMode, DeviceInfo deviceInfo,
            InferenceConfig inferenceConfig, Function1 onLiteModeToggle, Function1 onEcoModeToggle,
            RuntimeComposer composer, int changed) {
        composer.startRestartGroup(-1644836201);
        int dirty = changed | (composer.changedBoolean(liteMode) ? 4 : 2) | (composer.changedBoolean(ecoMode) ? 32 : 16)
                | (composer.changed(deviceInfo) ? 256 : 128) | (composer.changed(inferenceConfig) ? 2048 : 1024)
                | (composer.changedInstance(onLiteModeToggle) ? 16384 : 8192)
                | (composer.changedInstance(onEcoModeToggle) ? 131072 : 65536);
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Cards.card(null, null, null, null,
                    ComposableLambdas.rememberLambda(2015981541, new InferenceContent(deviceInfo, inferenceConfig,
                            liteMode, ecoMode, onLiteModeToggle, onEcoModeToggle), composer),
                    composer, 196608, 31);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new InferenceRestart(liteMode, ecoMode, deviceInfo, inferenceConfig,
                    onLiteModeToggle, onEcoModeToggle, changed);
        }
    }

    public static final void QuickPromptsSection(Set prompts, Function1 onAddPrompt, Function1 onRemovePrompt,
            RuntimeComposer composer, int changed) {
        composer.startRestartGroup(-734207472);
        int dirty = changed | (composer.changed(prompts) ? 4 : 2) | (composer.changedInstance(onAddPrompt) ? 32 : 16)
                | (composer.changedInstance(onRemovePrompt) ? 256 : 128);
        // Three parameters; 146 is their three "same" bits.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // Both states are remembered once and shared by the card and the dialog. expanded
            // decides whether the add dialog is shown.
            Object expandedValue = composer.rememberedValue();
            EmptyValue empty = Remembered.EMPTY;
            if (expandedValue == empty) {
                expandedValue = androidx.compose.runtime.e.e(Boolean.FALSE);
                composer.updateRememberedValue(expandedValue);
            }
            MutableValue expanded = (MutableValue) expandedValue;
            // The draft text starts empty and is remembered outside the dialog branch. It survives
            // the dialog closing unless one of its lambdas resets it.
            Object newPromptValue = composer.rememberedValue();
            if (newPromptValue == empty) {
                newPromptValue = androidx.compose.runtime.e.e("");
                composer.updateRememberedValue(newPromptValue);
            }
            MutableValue newPrompt = (MutableValue) newPromptValue;
            Cards.card(null, null, null, null,
                    ComposableLambdas.rememberLambda(-902194338,
                            new PromptsCardContent(prompts, expanded, onRemovePrompt, (byte) 3), composer),
                    composer, 196608, 31);
            // The two branches use different replace group keys, so opening and closing the dialog
            // swaps that part of the slot table.
            if ((Boolean) expanded.getValue()) {
                composer.startReplaceGroup(1495910866);
                Object dismissValue = composer.rememberedValue();
                if (dismissValue == empty) {
                    // The dismiss action captures only expanded, whose holder keeps its identity,
                    // so it is built once.
                    dismissValue = new DismissLambda(expanded, (byte) 17);
                    composer.updateRememberedValue(dismissValue);
                }
                UiUtils.alertDialog((Action) dismissValue,
                        ComposableLambdas.rememberLambda(1486597789,
                                new PromptsLambda(onAddPrompt, newPrompt, expanded, (byte) 11), composer),
                        null,
                        ComposableLambdas.rememberLambda(-1404500321, new StateContentLambda(expanded, (byte) 7),
                                composer),
                        LayoutSingletons.addPromptTitle,
                        ComposableLambdas.rememberLambda(701303458, new StateContentLambda(newPrompt, (byte) 8),
                                composer),
                        null, 0L, 0L, 0L, 0L, null, composer, 1772598);
                composer.end(false);
            } else {
                composer.startReplaceGroup(1496864178);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new PromptsLambda(prompts, onAddPrompt, onRemovePrompt, changed, (byte) 12);
        }
    }

    /**
     * Root settings screen. It collects every view-model flow and wires the file picker launcher.
     * It then lays out the sections top to bottom in one scrolling column.
     */
    public static final void SettingsScreen(SettingsViewModel model, Action onNavigateToChat,
            Action onNavigateToOnboarding, Action onNavigateToDiagnostics, Action onNavigateToContacts,
            Action onImportFiles, RuntimeComposer composer, int changed) {
        composer.startRestartGroup(239076686);
        int dirtyStart;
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
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12493) != 74898)) {
            // Each flow is collected as state in this fixed order. Reading the values below
            // subscribes the screen to later changes.
            StateValue liteModeState = FlowStates.collectAsState(model.getLiteMode(), composer);
            StateValue ecoModeState = FlowStates.collectAsState(model.getEcoMode(), composer);
            StateValue capabilitiesState = FlowStates.collectAsState(model.getCapabilities(), composer);
            StateValue inferenceConfigState = FlowStates.collectAsState(model.getInferenceConfig(), composer);
            StateValue modelStatusState = FlowStates.collectAsState(model.getModelStatus(), composer);
            StateValue loadedModelNameState = FlowStates.collectAsState(model.getLoadedModelName(), composer);
            StateValue errorMessageState = FlowStates.collectAsState(model.getErrorMessage(), composer);
            StateValue fontSizeState = FlowStates.collectAsState(model.getFontSize(), composer);
            StateValue themeModeState = FlowStates.collectAsState(model.getThemeMode(), composer);
            StateValue localeState = FlowStates.collectAsState(model.getLocale(), composer);
            StateValue highContrastState = FlowStates.collectAsState(model.getHighContrast(), composer);
            StateValue quickPromptsState = FlowStates.collectAsState(model.getQuickPrompts(), composer);
            StateValue layoutDensityState = FlowStates.collectAsState(model.getLayoutDensity(), composer);
            StateValue responseLengthState = FlowStates.collectAsState(model.getResponseLength(), composer);
            StateValue autoScrollState = FlowStates.collectAsState(model.getAutoScroll(), composer);
            StateValue downloadProgressState = FlowStates.collectAsState(model.getDownloadProgress(), composer);
            FilePickerContract contract = new FilePickerContract((byte) 0);
            // Model's slot bits. They are reused for every lambda key below and forwarded to
            // ModelStatusSection.
            int modelBits = dirty & 0xe;
            // onResult is rebuilt only when model's slot reports "changed" (4), or when bit 8 is
            // set and the instance differs. Otherwise the remembered lambda is reused.
            int resultChanged = modelBits != 4 && ((dirty & 8) == 0 || !composer.changedInstance(model)) ? 0 : 1;
            Object resultValue = composer.rememberedValue();
            EmptyValue empty = Remembered.EMPTY;
            if (resultChanged != 0 || resultValue == empty) {
                resultValue = new SettingsActions(model, (byte) 3);
                composer.updateRememberedValue(resultValue);
            }
            Function1 onResult = (Function1) resultValue;
            androidx.compose.runtime.e.f(contract, composer);
            MutableValue currentOnResult = androidx.compose.runtime.e.f(onResult, composer);
            Object[] saveableInputs = new Object[0];
            Object keyFactoryValue = composer.rememberedValue();
            if (keyFactoryValue == empty) {
                keyFactoryValue = new KeyFactory((byte) 1);
                composer.updateRememberedValue(keyFactoryValue);
            }
            // With no inputs, the factory creates the key once and the saved value is restored
            // afterwards. The launcher therefore keeps the same registry key when the screen is
            // recreated.
            String launcherKey = (String) Saveables.rememberSaveable(saveableInputs, (Action) keyFactoryValue, composer);
            ResultRegistryOwner registryOwner = (ResultRegistryOwner) composer.consume(RegistryLocals.localOwner);
            // A registry owner from the composition local wins; otherwise one is searched for
            // along the context chain.
            if (registryOwner == null) {
                composer.startReplaceGroup(1213380307);
                Context context = (Context) composer.consume(AndroidLocals.localContext);
                // Unwrap context wrappers until one is a registry owner
                while (true) {
                    // Only a ContextWrapper is inspected. A context that is not a wrapper ends the
                    // search with null, even if it implements ResultRegistryOwner itself.
                    if (context instanceof ContextWrapper) {
                        if (!(context instanceof ResultRegistryOwner)) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                    } else {
                        context = null;
                    }
                    registryOwner = (ResultRegistryOwner) context;
                    break;
                }
            } else {
                composer.startReplaceGroup(1213379439);
            }
            composer.end(false);
            // Without an owner there is no registry for the file picker launcher, so composition
            // of the screen stops here.
            if (registryOwner == null) {
                Errors.illegalState("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner");
                return;
            }
            // The owner must be a HostActivity; any other ResultRegistryOwner fails this cast with
            // ClassCastException.
            ResultRegistry registry = ((HostActivity) registryOwner).resultRegistry;
            Object holderValue = composer.rememberedValue();
            // The holder and launcher are created once per composition, so ModelStatusSection
            // keeps receiving the same launcher instance.
            if (holderValue == empty) {
                holderValue = new LauncherHolder();
                composer.updateRememberedValue(holderValue);
            }
            LauncherHolder holder = (LauncherHolder) holderValue;
            Object launcherValue = composer.rememberedValue();
            if (launcherValue == empty) {
                launcherValue = new ManagedLauncher(holder);
                composer.updateRememberedValue(launcherValue);
            }
            ManagedLauncher launcher = (ManagedLauncher) launcherValue;
            // These are combined with | rather than || so every changed() call runs on every
            // composition. Each call reads and writes one remembered slot, so short-circuiting
            // would shift the slots read afterwards.
            boolean registerChanged = composer.changedInstance(holder) | composer.changedInstance(registry)
                    | composer.changed(launcherKey) | composer.changedInstance(contract)
                    | composer.changed(currentOnResult);
            Object effectValue = composer.rememberedValue();
            if (registerChanged || effectValue == empty) {
                effectValue = new RegisterLauncherEffect(holder, registry, launcherKey, contract, currentOnResult,
                        (byte) 0);
                composer.updateRememberedValue(effectValue);
            }
            Function1 registerEffect = (Function1) effectValue;
            boolean registryChanged = composer.changed(registry);
            // The keys are checked in the same order on every pass: registry, then key, then
            // contract. Reordering them would read different slots than the previous composition
            // wrote.
            boolean keyChanged = composer.changed(launcherKey) | registryChanged;
            boolean effectKeysChanged = composer.changed(contract) | keyChanged;
            // The handle is keyed on registry, key and contract only. The result callback is not
            // one of its keys; it reaches the registration through currentOnResult, so a new
            // callback alone does not rebuild this handle.
            Object disposableValue = composer.rememberedValue();
            if (effectKeysChanged || disposableValue == empty) {
                disposableValue = new DisposableEffectHandle(registerEffect);
                composer.updateRememberedValue(disposableValue);
            }
            DisposableEffectHandle disposable = (DisposableEffectHandle) disposableValue;
            FillModifier fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
            LocalKey colorsKey = ThemeLocals.localColors;
            UiModifier rootModifier = MaterialHelpers.background(fillMaxSize,
                    ((ColorPalette) composer.consume(colorsKey)).background, MaterialHelpers.RECTANGLE);
            BoxPolicy boxPolicy = Boxes.boxPolicy(UiConstants.topStart, false);
            int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap boxLocals = composer.currentLocalMap();
            UiModifier boxModifier = ComposeNodes.materialize(composer, rootModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiConstants.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
            NodeSetter setLocalMap = UiConstants.setLocalMap;
            NodeUpdater.set(setLocalMap, composer, boxLocals);
            Integer boxKeyHashValue = boxKeyHash;
            NodeSetter setKeyHash = UiConstants.setKeyHash;
            NodeUpdater.set(setKeyHash, composer, boxKeyHashValue);
            NodeUpdater.applyKeyHash(composer);
            NodeSetter setModifier = UiConstants.setModifier;
            NodeUpdater.set(setModifier, composer, boxModifier);
            WeakHashMap insetsViews = WindowInsetsCache.viewMap;
            Insets systemBars = InsetsHolders.current(composer).systemBars;
            // The column scrolls vertically and is padded by the system bar insets.
            UiModifier columnModifier = Scrolling.verticalScroll(
                    SharedHelpers.insetsPadding(fillMaxSize, new InsetsLambda(systemBars, 15)),
                    Scrolling.rememberScrollState(composer), true);
            ArrangementSpec topArrangement = LayoutSingletons.topArrangement;
            HorizontalAlign start = UiConstants.start;
            ColumnPolicy columnPolicy = Columns.columnPolicy(topArrangement, start, composer, 0);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocals = composer.currentLocalMap();
            UiModifier columnMaterialized = ComposeNodes.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocals);
            ComposeInline.updateKeyHash(columnKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            // The top bar stays clear of the status bar, then adds 4 horizontal and 8 vertical
            // padding.
            UiModifier topBarModifier = LayoutSingletons.paddingHV(
                    UiHelpers.statusBarsPadding(SizeModifiers.fillMaxWidth(modifier, 1.0F)), 4.0F, 8.0F);
            VerticalAlign centerVertically = UiConstants.centerVertically;
            RowPolicy topBarPolicy = Rows.rowPolicy(LayoutSingletons.startArrangement, centerVertically, composer, 48);
            int topBarKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap topBarLocals = composer.currentLocalMap();
            UiModifier topBarMaterialized = ComposeNodes.materialize(composer, topBarModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, topBarPolicy);
            NodeUpdater.set(setLocalMap, composer, topBarLocals);
            ComposeInline.updateKeyHash(topBarKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, topBarMaterialized);
            // 32 is the "changed" bit of onNavigateToChat's slot (bits 4-6). The back click lambda
            // is rebuilt only then.
            int backChanged = (dirty & 0x70) == 32 ? 1 : 0;
            Object backValue = composer.rememberedValue();
            if (backChanged != 0 || backValue == empty) {
                backValue = new ClickLambda(onNavigateToChat, (byte) 5);
                composer.updateRememberedValue(backValue);
            }
            MaterialHelpers.iconButton((Action) backValue, null, false, null, null, LayoutSingletons.backButtonContent,
                    composer, 1572864, 62);
            String settingsTitle = StringResources.stringResource(R.string.settings, composer);
            TextStyling titleStyle = ((TypeStyles) composer.consume(TypographyLocals.localTypography)).titleLarge;
            long titleColor = ((ColorPalette) composer.consume(colorsKey)).onBackground;
            Texts.text(settingsTitle, LayoutSingletons.paddingSides(modifier, 8.0F, 0.0F, 0.0F, 14), titleColor, 0L,
                    null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 131064);
            // A weighted spacer fills the remaining width and pushes the contacts button to the
            // end of the bar.
            Spacers.spacer(composer, new WeightModifier(1.0F, true));
            MaterialHelpers.iconButton(onNavigateToContacts, null, false, null, null,
                    LayoutSingletons.contactsButtonContent, composer, dirty >> 12 & 0xe | 0x180000, 62);
            // Closes the top bar row; the content column then opens inside the scrolling column.
            composer.end(true);
            UiModifier contentModifier = LayoutSingletons.paddingAll(modifier, 16.0F);
            ColumnPolicy contentPolicy = Columns.columnPolicy(topArrangement, start, composer, 0);
            int contentKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap contentLocals = composer.currentLocalMap();
            UiModifier contentMaterialized = ComposeNodes.materialize(composer, contentModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, contentPolicy);
            NodeUpdater.set(setLocalMap, composer, contentLocals);
            ComposeInline.updateKeyHash(contentKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, contentMaterialized);
            // The device tier card appears only once capabilities are known.
            DeviceInfo capabilities = (DeviceInfo) capabilitiesState.getValue();
            if (capabilities == null) {
                composer.startReplaceGroup(131885757);
                composer.end(false);
            } else {
                composer.startReplaceGroup(131885758);
                DeviceTierSection(capabilities, composer, 0);
                composer.end(false);
            }
            Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
            ModelStatus modelStatus = (ModelStatus) modelStatusState.getValue();
            // The progress arrives boxed; a null value would throw NullPointerException on
            // unboxing.
            float downloadProgress = ((Number) downloadProgressState.getValue()).floatValue();
            String loadedModelName = (String) loadedModelNameState.getValue();
            String errorMessage = (String) errorMessageState.getValue();
            // The launcher is remembered once, so this lambda is normally built only on the first
            // composition.
            boolean launcherChanged = composer.changedInstance(launcher);
            Object launchValue = composer.rememberedValue();
            if (launcherChanged || launchValue == empty) {
                launchValue = new LaunchLambda(launcher, (byte) 16);
                composer.updateRememberedValue(launchValue);
            }
            ModelStatusSection(model, modelStatus, downloadProgress, loadedModelName, errorMessage, (Action) launchValue,
                    composer, SettingsViewModel.$stable | modelBits);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
            FontSize fontSize = (FontSize) fontSizeState.getValue();
            ThemeMode themeMode = (ThemeMode) themeModeState.getValue();
            // Same rule as onResult: each view-model action lambda below is rebuilt only when
            // model changes.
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
            FontAndThemeSection(fontSize, themeMode, onFontSize, (Function1) themeModeValue, composer, 0);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
            String locale = (String) localeState.getValue();
            // Boolean flow values are unboxed, so these flows must never emit null.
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
            Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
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
            Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
            boolean liteMode = (Boolean) liteModeState.getValue();
            boolean ecoMode = (Boolean) ecoModeState.getValue();
            // This is the same capabilities state as above, but here a null value is passed to
            // InferenceSection as is.
            DeviceInfo deviceInfo = (DeviceInfo) capabilitiesState.getValue();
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
            Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
            // Minimum height is 56; NaN leaves the maximum unspecified.
            ComposeNodes.button(onNavigateToDiagnostics,
                    SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(modifier, 1.0F), 56.0F, Float.NaN), false, null,
                    null, null, null, LayoutSingletons.diagnosticsButtonContent, composer,
                    dirty >> 9 & 0xe | 0x30000030, 508);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 12.0F));
            ComposeNodes.button(onNavigateToOnboarding,
                    SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(modifier, 1.0F), 56.0F, Float.NaN), false, null,
                    null, null, null, LayoutSingletons.onboardingButtonContent, composer,
                    dirty >> 6 & 0xe | 0x30000030, 508);
            composer.startReplaceGroup(136369350);
            composer.end(false);
            // Bottom spacer sized to the navigation bar, so the last button can scroll clear of
            // it.
            Spacers.spacer(composer, UiHelpers.navigationBarsInsets());
            // Closes the content column, the scrolling column and the root box, in that order.
            composer.end(true);
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new SettingsScreenRestart(model, onNavigateToChat, onNavigateToOnboarding,
                    onNavigateToDiagnostics, onNavigateToContacts, onImportFiles, changed);
        }
    }
}
