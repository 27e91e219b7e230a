/*
 * Builds the model-management settings card: a padded column with a header row, a status
 * indicator, a status message, optional detail text, action buttons, and finally a diagnostics
 * export button. The constructor captures the view model, the current ModelStatus, the download
 * progress, the model name, the error text and two callbacks. invoke reads six flows from the view
 * model as state and combines them with the status to decide what appears. Three switches on the
 * status ordinal pick the indicator, the message and the detail. Every branch and conditional
 * opens and closes its own group, so the composer can match slots when the status changes. Layout
 * nodes are created on first insertion and reused on later passes.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import org.briviza.localguide.R;
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel;

/**
 * Instances are immutable. Apart from the view-model flows, every value the body reads comes from
 * these fields, so different inputs need a new instance.
 */
public final class ModelStatusContent implements TriFunction {
    /**
     * Supplies the six flows read as state and receives every remembered button action. Its
     * identity is checked with changedInstance before those actions are reused.
     */
    public final SettingsViewModel viewModel;
    public final String modelName;
    /**
     * Drives all three ordinal switches and the equality checks below. An ordinal outside 0 to 8
     * makes invoke return null partway through.
     */
    public final ModelStatus downloadState;
    /**
     * Fraction of the download, used by the determinate bar and by the percentage label; 0.42
     * shows as 42%.
     */
    public final float progress;
    /**
     * Fallback detail for ordinal 8. It is shown only when the current download issue produces no
     * message of its own.
     */
    public final String errorMessage;
    /**
     * Runs from the full-width button that appears only when the status is LOADED.
     */
    public final NoArgFunction onPrimaryAction;
    /**
     * Runs from the button drawn after the download area for every status. That button gets false
     * for ordinals 2, 3, 5 and 6.
     */
    public final NoArgFunction onSecondaryAction;

    /**
     * Parameter order differs from field order: status and progress come before the model name, so
     * callers must follow this signature rather than the field list.
     */
    public ModelStatusContent(SettingsViewModel viewModel, ModelStatus modelStatus, float progress, String modelName, String errorMessage, NoArgFunction onPrimaryAction, NoArgFunction onSecondaryAction) {
        this.viewModel = viewModel;
        this.downloadState = modelStatus;
        this.progress = progress;
        this.modelName = modelName;
        this.errorMessage = errorMessage;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ComposerImpl composer = (ComposerImpl) obj2;
        int changed = (Integer) obj3;
        // The body runs only when shouldExecute allows it from the low change-flag bits. Otherwise
        // the else branch calls skipToGroupEnd and the earlier output is left as it was.
        if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
            ModifierCompanion modifier = ModifierCompanion.INSTANCE;
            // The 16dp padding wraps the entire column, so every child below, full-width buttons
            // included, is inset by it.
            Modifier paddedModifier = LayoutUtils.padding(modifier, 16.0f);
            HorizontalAlignment start = LayoutConstants.start;
            ColumnMeasurePolicy columnPolicy = ColumnLayout.measurePolicy(SharedComposables.topArrangement, start, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap localMap = composer.currentCompositionLocalMap();
            Modifier columnModifier = ModifierMaterializer.materialize(composer, paddedModifier);
            // A layout node must be open before the Updater.set calls. On first insertion a new
            // node is created; on later passes the existing node is reused, and the setters write
            // onto it.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = LayoutConstants.setMeasurePolicy;
            Updater.set(setMeasurePolicy, composer, columnPolicy);
            NodeSetter setLocalMap = LayoutConstants.setCompositionLocalMap;
            Updater.set(setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = LayoutConstants.setCompositeKeyHash;
            Updater.set(setKeyHash, composer, keyHashValue);
            Updater.syncKeyHash(composer);
            NodeSetter setModifier = LayoutConstants.setModifier;
            Updater.set(setModifier, composer, columnModifier);
            VerticalAlignment centerVertically = LayoutConstants.centerVertically;
            Modifier rowFill = SizeModifiers.fillMaxWidth(modifier, 1.0f);
            RowMeasurePolicy rowPolicy = RowLayout.measurePolicy(SharedComposables.startArrangement, centerVertically, composer, 48);
            int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap rowLocalMap = composer.currentCompositionLocalMap();
            Modifier rowModifier = ModifierMaterializer.materialize(composer, rowFill);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            Updater.set(setMeasurePolicy, composer, rowPolicy);
            Updater.set(setLocalMap, composer, rowLocalMap);
            // Performs the same four writes as for the column, with the key-hash write and its
            // sync folded into one helper.
            ComposeHelpers.setCompositeKeyHash(rowKeyHash, composer, setKeyHash, composer);
            Updater.set(setModifier, composer, rowModifier);
            ImageVector headerIcon = StateHelpers.headerIcon();
            long primaryColor = AppTheme.colors(composer).primary;
            // The header row holds an icon, a 12dp gap and the title. The end(true) that follows
            // closes this row node, so later children go into the column.
            IconComposable.icon(headerIcon, null, SizeModifiers.size(modifier, 24.0f), primaryColor, composer, 432, 0);
            SpacerComposable.spacer(composer, SizeModifiers.width(12.0f));
            TextComposable.text(ResourceStrings.stringResource(R.string.model_management, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, AppTheme.typography(composer).titleStyle, composer, 0, 0, 131070);
            composer.end(true);
            SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 16.0f));
            SettingsViewModel settingsViewModel = this.viewModel;
            // These six reads are unconditional and always in this order, outside any status
            // group, so every branch below can read them.
            ComposeState stalledState = StateHelpers.collectAsState(settingsViewModel.getDownloadStalled(), composer);
            ComposeState playWaitingState = StateHelpers.collectAsState(settingsViewModel.getPlayWaitingForWifi(), composer);
            ComposeState issueState = StateHelpers.collectAsState(settingsViewModel.getDownloadIssue(), composer);
            ComposeState directActiveState = StateHelpers.collectAsState(settingsViewModel.getDirectDownloadActive(), composer);
            ComposeState directWaitState = StateHelpers.collectAsState(settingsViewModel.getDirectWait(), composer);
            ComposeState capabilitiesState = StateHelpers.collectAsState(settingsViewModel.getCapabilities(), composer);
            DeviceCapabilities capabilities = (DeviceCapabilities) capabilitiesState.getValue();
            // Null capabilities, or any tier other than TIER_2, select the standard size. The byte
            // count feeds the Wi-Fi waiting message, the issue messages and the download button.
            long downloadSize = ((capabilities != null ? capabilities.tier : null) == DeviceTier.TIER_2 ? DownloadSizes.tier2 : DownloadSizes.standard).bytes();
            ModelStatus modelStatus = this.downloadState;
            ModelStatus downloading = ModelStatus.DOWNLOADING;
            // True only when the status is DOWNLOADING and the direct-download flow reports
            // active. It picks the direct wait texts and keeps the download button visible even
            // when showDownload is false.
            boolean directDownloading = modelStatus == downloading && ((Boolean) directActiveState.getValue()).booleanValue();
            boolean showDownload = DownloadActions.shouldOfferDownload(modelStatus, (Boolean) stalledState.getValue(), (DownloadIssue) issueState.getValue(), (Boolean) directActiveState.getValue());
            float progress = this.progress;
            CompositionSentinel empty = ComposerSentinels.EMPTY;
            // Indicator switch: ordinals 0 and 8 draw nothing, 1 draws a determinate bar, 2, 3, 5
            // and 6 draw an indeterminate one, and 4 and 7 draw a check icon. Each case opens its
            // own group key, so a status change swaps the subtree instead of mixing slots.
            switch (modelStatus.ordinal()) {
                case 0:
                case 8:
                    composer.startGroup(1327817958);
                    composer.end(false);
                    break;
                case 1: {
                    composer.startGroup(1327798945);
                    // changedFloat is called before the remembered slot is read, so the supplier
                    // lambda is rebuilt only when progress differs. The bar reads the value
                    // through that supplier.
                    boolean progressChanged = composer.changedFloat(progress);
                    Object progressSupplier = composer.rememberedValue();
                    if (progressChanged || progressSupplier == empty) {
                        progressSupplier = (NoArgFunction) () -> Float.valueOf(progress);
                        composer.updateRememberedValue(progressSupplier);
                    }
                    long indicatorColor = AppTheme.colors(composer).primary;
                    ProgressIndicators.linearProgress((NoArgFunction) progressSupplier, null, indicatorColor, 0.0f, 0L, 0, 0.0f, composer, 0, 122);
                    composer.end(false);
                    break;
                }
                case 2:
                case 3:
                case 5:
                case 6:
                    composer.startGroup(1327808102);
                    ProgressIndicators.indeterminateProgress(null, AppTheme.colors(composer).primary, 0.0f, 0L, 0, 0.0f, composer, 0, 61);
                    composer.end(false);
                    break;
                case 4:
                case 7: {
                    composer.startGroup(1327813062);
                    // The check-circle icon is built once and cached.
                    ImageVector checkCircle = ButtonComposables.checkCircleIcon;
                    // The cache is a static field of ButtonComposables, so every instance and
                    // every status showing the icon share one ImageVector.
                    if (checkCircle == null) {
                        ImageVectorBuilder builder = new ImageVectorBuilder("Filled.CheckCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        SolidFill fill = new SolidFill(ColorValues.black);
                        PathBuilder path = new PathBuilder();
                        path.moveTo(12.0f, 2.0f);
                        path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                        path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f);
                        path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f);
                        path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f);
                        path.close();
                        path.moveTo(10.0f, 17.0f);
                        path.lineToRelative(-5.0f, -5.0f);
                        path.lineToRelative(1.41f, -1.41f);
                        path.lineTo(10.0f, 14.17f);
                        path.lineToRelative(7.59f, -7.59f);
                        path.lineTo(19.0f, 8.0f);
                        path.lineToRelative(-9.0f, 9.0f);
                        path.close();
                        // Both closed subpaths go into a single path with a solid black fill
                        // before build produces the vector.
                        ImageVectorBuilder.addPath(builder, path.nodes, fill);
                        checkCircle = builder.build();
                        ButtonComposables.checkCircleIcon = checkCircle;
                    }
                    // Tinted with the theme primary color at this call, as the header icon is.
                    IconComposable.icon(checkCircle, null, null, AppTheme.colors(composer).primary, composer, 48, 4);
                    composer.end(false);
                    break;
                }
                default:
                    // Reached only for an ordinal outside 0 to 8. The group is closed and invoke
                    // returns at once, so nothing after this point is emitted.
                    composer.startGroup(1327797419);
                    composer.end(false);
                    LayoutLambdas.noMatchingBranch();
                    return null;
            }

            ModelStatus error = ModelStatus.ERROR;
            ModelStatus idle = ModelStatus.IDLE;
            // IDLE and ERROR get no 8dp gap; every other status does. Both branches open a group,
            // so the structure matches either way.
            if (modelStatus != idle && modelStatus != error) {
                composer.startGroup(-1787210984);
                SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 8.0f));
                composer.end(false);
            } else {
                composer.startGroup(-1787141792);
                composer.end(false);
            }
            DirectWaitReason wifi = DirectWaitReason.WIFI;
            String message;

            // Message switch: picks one string resource per ordinal. The message is only chosen
            // here; it is drawn after its style and color are known.
            switch (modelStatus.ordinal()) {
                case 0:
                    message = ComposeHelpers.groupedString(composer, 1327843658, R.string.no_model_loaded, composer, false);
                    break;
                case 1:
                    composer.startGroup(1327847428);
                    // Stalled checks come first. Stalled while Play waits for Wi-Fi gives the Play
                    // Wi-Fi text; stalled otherwise gives the stalled detail. Only a download that
                    // is not stalled looks at the direct wait reason.
                    if ((Boolean) stalledState.getValue() && (Boolean) playWaitingState.getValue()) {
                        message = ComposeHelpers.groupedString(composer, 1327849045, R.string.download_play_waiting_wifi, composer, false);
                    } else if (!(Boolean) stalledState.getValue()) {
                        // For direct downloads, WIFI, NETWORK and WIFI_REQUIRED each have their
                        // own text. Any other reason, like a non-direct download, falls back to
                        // the plain downloading text under the same group key.
                        if (directDownloading) {
                            if ((DirectWaitReason) directWaitState.getValue() == wifi) {
                                composer.startGroup(1327857333);
                                Object[] formatArgs = new Object[1];
                                // Only the Wi-Fi wait message is formatted, with the
                                // tier-dependent download size as its single argument.
                                formatArgs[0] = SettingsFormatting.formatSize(downloadSize, composer);
                                message = ResourceStrings.formattedStringResource(R.string.direct_download_waiting_wifi, formatArgs, composer);
                                composer.end(false);
                            } else if ((DirectWaitReason) directWaitState.getValue() == DirectWaitReason.NETWORK) {
                                message = ComposeHelpers.groupedString(composer, 1327863610, R.string.direct_download_waiting_network, composer, false);
                            } else if ((DirectWaitReason) directWaitState.getValue() == DirectWaitReason.WIFI_REQUIRED) {
                                message = ComposeHelpers.groupedString(composer, 1327869240, R.string.direct_download_wifi_required, composer, false);
                            } else {
                                message = ComposeHelpers.groupedString(composer, 1327872140, R.string.downloading_model, composer, false);
                            }
                        } else {
                            message = ComposeHelpers.groupedString(composer, 1327872140, R.string.downloading_model, composer, false);
                        }
                    } else {
                        message = ComposeHelpers.groupedString(composer, 1327852210, R.string.download_stalled_detail, composer, false);
                    }
                    composer.end(false);
                    break;
                case 2:
                    message = ComposeHelpers.groupedString(composer, 1327875941, R.string.assembling, composer, false);
                    break;
                case 3:
                    message = ComposeHelpers.groupedString(composer, 1327878660, R.string.importing, composer, false);
                    break;
                case 4:
                    message = ComposeHelpers.groupedString(composer, 1327893586, R.string.model_not_loaded_detail, composer, false);
                    break;
                case 5:
                    message = ComposeHelpers.groupedString(composer, 1327881354, R.string.model_verifying, composer, false);
                    break;
                case 6:
                    message = ComposeHelpers.groupedString(composer, 1327884168, R.string.loading_model, composer, false);
                    break;
                case 7:
                    message = ComposeHelpers.groupedString(composer, 1327896615, R.string.model_loaded, composer, false);
                    break;
                case 8:
                    message = ComposeHelpers.groupedString(composer, 1327899278, R.string.error_title_generic, composer, false);
                    break;
                default:
                    composer.startGroup(1327843407);
                    composer.end(false);
                    LayoutLambdas.noMatchingBranch();
                    return null;
            }
            // Every status's chosen message passes through rememberText before it is displayed.
            String string = SettingsFormatting.rememberText(message, composer);
            int styleOrdinal = modelStatus.ordinal();
            TextStyle messageStyle;
            // Ordinal 7 uses the small style, ordinal 8 the title style, and every other ordinal
            // the ambient style read from localTextStyle.
            if (styleOrdinal != 7) {
                if (styleOrdinal != 8) {
                    composer.startGroup(1327909801);
                    messageStyle = (TextStyle) composer.consume(TextComposable.localTextStyle);
                    composer.end(false);
                } else {
                    composer.startGroup(1327905549);
                    messageStyle = AppTheme.typography(composer).titleStyle;
                    composer.end(false);
                }
            } else {
                composer.startGroup(1327908076);
                messageStyle = AppTheme.typography(composer).smallStyle;
                composer.end(false);
            }
            long messageColor;
            // Only ERROR gets the theme error color; every other status passes the unspecified
            // color value.
            if (modelStatus == error) {
                composer.startGroup(1327913479);
                messageColor = AppTheme.colors(composer).error;
                composer.end(false);
            } else {
                composer.startGroup(1327914029);
                composer.end(false);
                messageColor = ColorValues.unspecified;
            }
            // Remembered without keys, so the semantics lambda is created on the first run and
            // reused by this slot afterwards.
            Object semanticsBlock = composer.rememberedValue();
            if (semanticsBlock == empty) {
                semanticsBlock = new SemanticsLambdas((byte) 19);
                composer.updateRememberedValue(semanticsBlock);
            }
            TextComposable.text(string, SemanticsModifiers.semantics(modifier, false, (Function1) semanticsBlock), messageColor, null, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, messageStyle, composer, 0, 0, 130040);
            // Detail switch: ordinal 0 shows issue text, 1 a percentage and a possible Wi-Fi
            // button, 7 the model name, and 8 the error detail. The other ordinals open an empty
            // group.
            switch (modelStatus.ordinal()) {
                case 0: {
                    composer.startGroup(-1784091237);
                    SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 12.0f));
                    // The issue line appears only when the flow holds a non-null DownloadIssue. It
                    // is phrased using the same download size.
                    DownloadIssue downloadIssue = (DownloadIssue) issueState.getValue();
                    if (downloadIssue == null) {
                        composer.startGroup(-1783905362);
                        composer.end(false);
                    } else {
                        composer.startGroup(-1783905361);
                        String issueText = SettingsFormatting.issueMessage(downloadIssue, downloadSize, composer, 0);
                        TextStyle smallStyle = AppTheme.typography(composer).smallStyle;
                        TextComposable.text(issueText, null, AppTheme.colors(composer).onSurfaceVariant, null, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, smallStyle, composer, 0, 0, 130042);
                        composer.end(false);
                    }
                    composer.end(false);
                    break;
                }
                case 1:
                    composer.startGroup(-1783352631);
                    // The int cast truncates toward zero, so 0.999 shows 99% and 1.0 shows 100%.
                    TextComposable.text((int) (progress * 100.0f) + "%", null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, AppTheme.typography(composer).labelStyle, composer, 0, 0, 131070);
                    // The Wi-Fi button appears only when the direct download is active and its
                    // wait reason is WIFI, matching the direct Wi-Fi message above.
                    if ((Boolean) directActiveState.getValue() && (DirectWaitReason) directWaitState.getValue() == wifi) {
                        composer.startGroup(-1782776496);
                        SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 12.0f));
                        // changedInstance runs on every pass before the slot is read. A new view
                        // model instance replaces the remembered action.
                        boolean viewModelChanged = composer.changedInstance(settingsViewModel);
                        Object wifiAction = composer.rememberedValue();
                        if (viewModelChanged || wifiAction == empty) {
                            wifiAction = new ViewModelActions(settingsViewModel, (byte) 7);
                            composer.updateRememberedValue(wifiAction);
                        }
                        ButtonComposables.button((NoArgFunction) wifiAction, SizeModifiers.heightIn(modifier, 48.0f, Float.NaN), false, null, null, null, null, null, SharedComposables.wifiButtonContent, composer, 805306416, 508);
                        composer.end(false);
                    } else {
                        composer.startGroup(-1782269088);
                        composer.end(false);
                    }
                    composer.end(false);
                    break;
                case 2:
                case 3:
                case 5:
                case 6:
                    composer.startGroup(1327993702);
                    composer.end(false);
                    break;
                case 4:
                    composer.startGroup(-1781808769);
                    composer.end(false);
                    break;
                case 7: {
                    composer.startGroup(-1781432584);
                    String string2 = this.modelName;
                    // A null name falls back to the unknown string. The empty group in the other
                    // branch means both paths open a group at this point.
                    if (string2 == null) {
                        string2 = ComposeHelpers.groupedString(composer, 1328009346, R.string.unknown, composer, false);
                    } else {
                        composer.startGroup(1328008757);
                        composer.end(false);
                    }
                    TextStyle bodyStyle = AppTheme.typography(composer).bodyStyle;
                    TextComposable.text(string2, null, 0L, null, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 130046);
                    composer.end(false);
                    break;
                }
                case 8: {
                    composer.startGroup(-1780788838);
                    // Detail precedence is a message built from the current DownloadIssue, then
                    // errorMessage. If both are null, no spacer or text is added.
                    DownloadIssue downloadIssue2 = (DownloadIssue) issueState.getValue();
                    String errorDetail;
                    if (downloadIssue2 == null) {
                        composer.startGroup(-1780861906);
                        composer.end(false);
                        errorDetail = null;
                    } else {
                        composer.startGroup(-1780861905);
                        errorDetail = SettingsFormatting.issueMessage(downloadIssue2, downloadSize, composer, 0);
                        composer.end(false);
                    }
                    if (errorDetail == null) {
                        errorDetail = this.errorMessage;
                    }
                    if (errorDetail == null) {
                        composer.startGroup(-1780788839);
                        composer.end(false);
                    } else {
                        composer.startGroup(-1780788838);
                        SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 8.0f));
                        TextStyle smallStyle = AppTheme.typography(composer).smallStyle;
                        TextComposable.text(errorDetail, null, AppTheme.colors(composer).error, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, smallStyle, composer, 0, 0, 131066);
                        composer.end(false);
                    }
                    composer.end(false);
                    break;
                }
                default:
                    composer.startGroup(1327923293);
                    composer.end(false);
                    LayoutLambdas.noMatchingBranch();
                    return null;
            }
            ModelStatus loaded = ModelStatus.LOADED;
            ModelStatus readyToLoad = ModelStatus.READY_TO_LOAD;
            // The load button row appears only for READY_TO_LOAD, LOADED, VERIFYING and LOADING.
            if (modelStatus != readyToLoad && modelStatus != loaded && modelStatus != ModelStatus.VERIFYING && modelStatus != ModelStatus.LOADING) {
                composer.startGroup(-1776547232);
                composer.end(false);
            } else {
                composer.startGroup(-1779658950);
                boolean isLoaded = modelStatus == loaded;
                SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 16.0f));
                Modifier buttonRowFill = SizeModifiers.fillMaxWidth(modifier, 1.0f);
                // Buttons are spaced 8dp apart and aligned to the top. Both use weighted
                // modifiers, so they share the row width.
                RowMeasurePolicy buttonRowPolicy = RowLayout.measurePolicy(new SpacedArrangement(8.0f, new LayoutLambdas((byte) 0)), LayoutConstants.top, composer, 6);
                int buttonRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                CompositionLocalMap buttonRowLocalMap = composer.currentCompositionLocalMap();
                Modifier buttonRowModifier = ModifierMaterializer.materialize(composer, buttonRowFill);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode();
                } else {
                    composer.useNode();
                }
                Updater.set(setMeasurePolicy, composer, buttonRowPolicy);
                Updater.set(setLocalMap, composer, buttonRowLocalMap);
                ComposeHelpers.setCompositeKeyHash(buttonRowKeyHash, composer, setKeyHash, composer);
                Updater.set(setModifier, composer, buttonRowModifier);
                // loadEnabled is false during VERIFYING and LOADING, and that value is what the
                // load button receives.
                boolean loadEnabled = isLoaded || modelStatus == readyToLoad;
                ButtonColors loadColors;
                // LOADED uses the accent container colors; the other three statuses use the
                // default button colors.
                if (isLoaded) {
                    composer.startGroup(2001412419);
                    loadColors = ButtonStyles.customColors(AppTheme.colors(composer).accentContainer, AppTheme.colors(composer).onAccentContainer, composer, 12);
                    composer.end(false);
                } else {
                    composer.startGroup(2001704501);
                    loadColors = ButtonStyles.defaultColors(composer);
                    composer.end(false);
                }

                Modifier loadModifier = SizeModifiers.heightIn(RowWeights.weighted(), 56.0f, Float.NaN);
                // The non-short-circuit | runs both change checks every pass, keeping the
                // remembered slots aligned. The action is rebuilt when either the flag or the view
                // model changes.
                boolean loadChanged = composer.changedBoolean(isLoaded) | composer.changedInstance(settingsViewModel);
                Object loadAction = composer.rememberedValue();
                if (loadChanged || loadAction == empty) {
                    loadAction = new FlagViewModelActions(isLoaded, settingsViewModel, (byte) 1);
                    composer.updateRememberedValue(loadAction);
                }
                // The content lambda is remembered under its own key and receives isLoaded.
                ButtonComposables.button((NoArgFunction) loadAction, loadModifier, loadEnabled, null, loadColors, null, null, null, LayoutUtils.rememberComposableLambda(-2019945080, new LoadButtonContent(isLoaded), composer), composer, 805306368, 488);
                // A second, accent-colored button sits beside the load button only for
                // READY_TO_LOAD.
                if (modelStatus == readyToLoad) {
                    composer.startGroup(2002326702);
                    ButtonColors readyColors = ButtonStyles.customColors(AppTheme.colors(composer).accentContainer, AppTheme.colors(composer).onAccentContainer, composer, 12);
                    Modifier readyModifier = SizeModifiers.heightIn(RowWeights.weighted(), 56.0f, Float.NaN);
                    boolean viewModelChanged = composer.changedInstance(settingsViewModel);
                    Object readyAction = composer.rememberedValue();
                    if (viewModelChanged || readyAction == empty) {
                        readyAction = new ViewModelActions(settingsViewModel, (byte) 8);
                        composer.updateRememberedValue(readyAction);
                    }
                    ButtonComposables.button((NoArgFunction) readyAction, readyModifier, false, null, readyColors, null, null, null, SharedComposables.secondaryLoadContent, composer, 805306368, 492);
                    composer.end(false);
                } else {
                    composer.startGroup(2003267242);
                    composer.end(false);
                }
                // Closes the button row node; the spacer and primary button below go into the
                // column.
                composer.end(true);
                // Only LOADED adds the full-width button, which is wired directly to
                // onPrimaryAction with no remembered wrapper.
                if (isLoaded) {
                    composer.startGroup(-1777088709);
                    SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 8.0f));
                    Modifier primaryModifier = SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(modifier, 1.0f), 56.0f, Float.NaN);
                    ButtonComposables.button(this.onPrimaryAction, primaryModifier, false, null, null, null, null, null, SharedComposables.loadedButtonContent, composer, 805306416, 508);
                    composer.end(false);
                } else {
                    composer.startGroup(-1776561120);
                    composer.end(false);
                }
                composer.end(false);
            }
            int issueOrdinal = modelStatus.ordinal();
            // Issue button rule by ordinal: 0 needs a non-null issue other than NOT_FROM_PLAY, 1
            // needs the direct download to be inactive, 8 always qualifies, and any other ordinal
            // never does. For example, ordinal 0 with NOT_FROM_PLAY hides the button.
            if (issueOrdinal != 0 ? issueOrdinal != 1 ? issueOrdinal == 8 : !((Boolean) directActiveState.getValue()).booleanValue()
                    : (DownloadIssue) issueState.getValue() != null && (DownloadIssue) issueState.getValue() != DownloadIssue.NOT_FROM_PLAY) {
                composer.startGroup(-1775655889);
                SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 12.0f));
                // false only while DOWNLOADING and not stalled; a stalled download, or any other
                // status, passes true.
                boolean issueEnabled = modelStatus != downloading || (Boolean) stalledState.getValue();
                Modifier issueModifier = SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(modifier, 1.0f), 56.0f, Float.NaN);
                boolean viewModelChanged = composer.changedInstance(settingsViewModel);
                Object issueAction = composer.rememberedValue();
                if (viewModelChanged || issueAction == empty) {
                    issueAction = new ViewModelActions(settingsViewModel, (byte) 9);
                    composer.updateRememberedValue(issueAction);
                }
                ButtonComposables.button((NoArgFunction) issueAction, issueModifier, issueEnabled, null, null, null, null, null, SharedComposables.issueButtonContent, composer, 805306416, 504);
                composer.end(false);
            } else {
                composer.startGroup(-1775086016);
                composer.end(false);
            }
            // Prominent styling needs an offered download while IDLE, with no issue or only
            // NOT_FROM_PLAY. Every other download button that is shown uses the outlined look.
            boolean prominentDownload = showDownload && modelStatus == idle && ((DownloadIssue) issueState.getValue() == null || (DownloadIssue) issueState.getValue() == DownloadIssue.NOT_FROM_PLAY);
            // The download button is shown when DownloadActions offers it or when a direct
            // download is running.
            if (!showDownload && !directDownloading) {
                composer.startGroup(-1773478976);
                composer.end(false);
            } else {
                composer.startGroup(-1774581243);
                SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 8.0f));
                ButtonElevation downloadElevation;
                BorderStroke downloadBorder;
                ButtonColors downloadColors;
                // Prominent: default colors, flat elevation, no border and a 56dp minimum height.
                // Otherwise: outlined colors and border, no elevation value, and 48dp. Each style
                // call sits in its own group, and empty groups keep both sides in step.
                if (prominentDownload) {
                    composer.startGroup(1328236240);
                    downloadColors = ButtonStyles.defaultColors(composer);
                    composer.end(false);
                    composer.startGroup(1328240211);
                    downloadElevation = ButtonStyles.flatElevation();
                    composer.end(false);
                    composer.startGroup(-1774151429);
                    composer.end(false);
                    downloadBorder = null;
                } else {
                    composer.startGroup(1328237368);
                    downloadColors = ButtonStyles.outlinedColors(composer);
                    composer.end(false);
                    composer.startGroup(-1774204005);
                    composer.end(false);
                    composer.startGroup(1328243462);
                    downloadBorder = ButtonStyles.outlinedBorder(true, composer);
                    composer.end(false);
                    downloadElevation = null;
                }
                Modifier downloadModifier = SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(modifier, 1.0f), prominentDownload ? 56.0f : 48.0f, Float.NaN);
                // Both change checks run because of the non-short-circuit |, so the action is
                // rebuilt when the flag or the view model instance changes.
                boolean downloadChanged = composer.changedBoolean(directDownloading) | composer.changedInstance(settingsViewModel);
                Object downloadAction = composer.rememberedValue();
                if (downloadChanged || downloadAction == empty) {
                    downloadAction = new FlagViewModelActions(directDownloading, settingsViewModel, (byte) 2);
                    composer.updateRememberedValue(downloadAction);
                }
                // The content lambda receives directDownloading and the byte size computed from
                // the device tier.
                ButtonComposables.button((NoArgFunction) downloadAction, downloadModifier, false, null, downloadColors, downloadElevation, downloadBorder, null, LayoutUtils.rememberComposableLambda(-962799322, new DownloadButtonContent(directDownloading, downloadSize, (byte) 1), composer), composer, 805306368, 396);
                composer.end(false);
            }
            // The secondary button is prominent only when IDLE without a download offer.
            // secondaryEnabled is false for ordinals 2, 3, 5 and 6, the same ones drawn with an
            // indeterminate bar.
            boolean prominentSecondary = modelStatus == idle && !showDownload;
            int secondaryOrdinal = modelStatus.ordinal();
            boolean secondaryEnabled = !(secondaryOrdinal == 2 || secondaryOrdinal == 3
                    || secondaryOrdinal == 5 || secondaryOrdinal == 6);
            ButtonElevation secondaryElevation = null;
            ButtonColors secondaryColors;
            PaddingValues secondaryPadding;
            Modifier secondaryModifier;
            // Prominent: default colors, flat elevation, default padding and a 56dp minimum height
            // at natural width. Otherwise: text colors, compact padding, and full width at 48dp.
            if (prominentSecondary) {
                composer.startGroup(1328293424);
                secondaryColors = ButtonStyles.defaultColors(composer);
                composer.end(false);
                composer.startGroup(1328297139);
                secondaryElevation = ButtonStyles.flatElevation();
                composer.end(false);
                secondaryPadding = ButtonStyles.defaultPadding;
                secondaryModifier = SizeModifiers.heightIn(modifier, 56.0f, Float.NaN);
            } else {
                composer.startGroup(1328294548);
                secondaryColors = ButtonStyles.textColors(composer);
                composer.end(false);
                composer.startGroup(-1772439237);
                composer.end(false);
                secondaryPadding = ButtonStyles.compactPadding;
                secondaryModifier = SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(modifier, 1.0f), 48.0f, Float.NaN);
            }
            ButtonComposables.button(this.onSecondaryAction, secondaryModifier, secondaryEnabled, null, secondaryColors, secondaryElevation, null, secondaryPadding, SharedComposables.secondaryActionContent, composer, 805306368, 328);

            // The coroutine scope is remembered without keys, so the one scope created from this
            // composer serves every later pass.
            Context context = (Context) composer.consume(AndroidLocals.localContext);
            Object scopeValue = composer.rememberedValue();
            if (scopeValue == empty) {
                scopeValue = ScopeFactory.createCompositionScope(composer);
                composer.updateRememberedValue(scopeValue);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeValue;

            SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 16.0f));
            String diagnosticsDetail = ResourceStrings.stringResource(R.string.diagnostics_detail, composer);
            TextStyle labelStyle = AppTheme.typography(composer).labelStyle;
            TextComposable.text(diagnosticsDetail, null, AppTheme.colors(composer).onSurfaceVariant, null, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 130042);

            // The non-short-circuit | runs all three checks each pass. The export action is
            // rebuilt when the scope, context or view model instance changes.
            boolean exportChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(settingsViewModel);

            Object exportAction = composer.rememberedValue();
            if (exportChanged || exportAction == empty) {
                exportAction = new ScopeContextActions(coroutineScope, context, settingsViewModel, (byte) 14);
                composer.updateRememberedValue(exportAction);
            }
            // The diagnostics export button always ends the card, below the diagnostics detail
            // text.
            ButtonComposables.secondaryButton((NoArgFunction) exportAction, SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(modifier, 1.0f), 48.0f, Float.NaN), false, null, null, null, SharedComposables.diagnosticsButtonContent, composer, 805306416, 508);
            // Closes the column node opened at the top of the body.
            composer.end(true);
        } else {
            // Reached when shouldExecute returns false; the content emitted before is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
