/*
 * Builds the model-management settings card: a padded column with a header row, a status
 * indicator, a status message, optional detail text, action buttons, and finally a diagnostics
 * export button. The constructor captures the view model, the current ModelStatus, the download
 * progress, the model name, the error text and two callbacks. invoke reads six flows from the view
 * model as state and combines them with the status to decide what appears. Three switches on the
 * status pick the indicator, the message and the detail. Every branch and conditional
 * opens and closes its own group, so the composer can match slots when the status changes. Layout
 * nodes are created on first insertion and reused on later passes.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.BuildKt;
import androidx.compose.material.icons.filled.CheckCircleKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

import org.briviza.localguide.R;
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel;

/**
 * Instances are immutable. Apart from the view-model flows, every value the body reads comes from
 * these fields, so different inputs need a new instance.
 */
public final class ModelStatusContent implements Function3 {
    /**
     * Supplies the six flows read as state and receives every remembered button action. Its
     * identity is checked with changedInstance before those actions are reused.
     */
    public final SettingsViewModel viewModel;
    public final String modelName;
    /**
     * Drives all three status switches and the equality checks below.
     */
    public final ModelStatus modelStatus;
    /**
     * Fraction of the download, used by the determinate indicator and by the percentage label; 0.42
     * shows as 42%.
     */
    public final float progress;
    /**
     * Fallback detail for ERROR. It is shown only when the current download issue produces no
     * message of its own.
     */
    public final String errorMessage;
    /**
     * Runs from the full-width button that appears only when the status is LOADED.
     */
    public final Function0 onPrimaryAction;
    /**
     * Runs from the button drawn after the download area for every status. That button gets false
     * for ASSEMBLING, IMPORTING, VERIFYING and LOADING.
     */
    public final Function0 onSecondaryAction;

    /**
     * Parameter order differs from field order: status and progress come before the model name, so
     * callers must follow this signature rather than the field list.
     */
    public ModelStatusContent(SettingsViewModel viewModel, ModelStatus modelStatus, float progress, String modelName, String errorMessage, Function0 onPrimaryAction, Function0 onSecondaryAction) {
        this.viewModel = viewModel;
        this.modelStatus = modelStatus;
        this.progress = progress;
        this.modelName = modelName;
        this.errorMessage = errorMessage;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
    }

    @Override
    public final Object invoke(Object scope, Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        int changed = (Integer) changedValue;
        // The body runs only when shouldExecute allows it from the low change-flag bits. Otherwise
        // the else branch calls skipToGroupEnd and the earlier output is left as it was.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            Modifier.Companion modifier = Modifier.Companion;
            // The 16dp padding wraps the entire column, so every child below, full-width buttons
            // included, is inset by it.
            Modifier paddedModifier = LayoutSingletons.paddingAll(modifier, 16.0f);
            Alignment.Horizontal start = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), start, composer, 48);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, paddedModifier);
            // A layout node must be open before the NodeUpdater.set calls. On first insertion a new
            // node is created; on later passes the existing node is reused, and the setters write
            // onto it.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            NodeUpdater.set(setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            NodeUpdater.set(setKeyHash, composer, keyHashValue);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            NodeUpdater.set(setModifier, composer, columnModifier);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Modifier rowFill = SizeKt.fillMaxWidth(modifier, 1.0f);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
            int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, rowFill);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeUpdater.set(setLocalMap, composer, rowLocalMap);
            // Performs the same four writes as for the column.
            NodeUpdater.set(setKeyHash, composer, rowKeyHash);
            NodeUpdater.set(setModifier, composer, rowModifier);
            ImageVector headerIcon = BuildKt.getBuild(Icons.Filled.INSTANCE);
            long primaryColor = AppTheme.colors(composer, 0).primary;
            // The header row holds an icon, a 12dp gap and the title. The endNode() that follows
            // closes this row node, so later children go into the column.
            IconComposable.icon(headerIcon, null, SizeModifiers.size(modifier, 24.0f), primaryColor, composer, 432, 0);
            SpacerKt.Spacer(SizeModifiers.width(12.0f), composer, 0);
            TextComposable.text(StringResources_androidKt.stringResource(R.string.model_management, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, 0).getTitleMedium(), composer, 0, 0, 131070);
            composer.endNode();
            SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0f), composer, 0);
            SettingsViewModel settingsViewModel = this.viewModel;
            // These six reads are unconditional and always in this order, outside any status
            // group, so every branch below can read them.
            State stalledState = SnapshotStateKt.collectAsState(settingsViewModel.getDownloadStalled(), null, composer, 0, 1);
            State playWaitingState = SnapshotStateKt.collectAsState(settingsViewModel.getPlayWaitingForWifi(), null, composer, 0, 1);
            State issueState = SnapshotStateKt.collectAsState(settingsViewModel.getDownloadIssue(), null, composer, 0, 1);
            State directActiveState = SnapshotStateKt.collectAsState(settingsViewModel.getDirectDownloadActive(), null, composer, 0, 1);
            State directWaitState = SnapshotStateKt.collectAsState(settingsViewModel.getDirectWait(), null, composer, 0, 1);
            State capabilitiesState = SnapshotStateKt.collectAsState(settingsViewModel.getCapabilities(), null, composer, 0, 1);
            // The size of the official build the direct download fetches. The byte count feeds
            // the Wi-Fi waiting message, the issue messages and the download button.
            long downloadSize = OfficialModels.INSTANCE.getDEFAULT().getSizeBytes();
            // True only when the status is DOWNLOADING and the direct-download flow reports
            // active. It picks the direct wait texts and keeps the download button visible even
            // when showDownload is false.
            boolean directDownloading = modelStatus == ModelStatus.DOWNLOADING && ((Boolean) directActiveState.getValue()).booleanValue();
            boolean showDownload = DeliveryRules.INSTANCE.directDownloadOffered(modelStatus, (Boolean) stalledState.getValue(), (DownloadIssue) issueState.getValue(), (Boolean) directActiveState.getValue());
            float progress = this.progress;
            Object empty = Composer.Companion.getEmpty();
            // Indicator switch: IDLE and ERROR draw nothing, DOWNLOADING a determinate bar,
            // ASSEMBLING, IMPORTING, VERIFYING and LOADING an indeterminate circle, and
            // READY_TO_LOAD and LOADED a check icon. Each case opens its own group key, so a status
            // change swaps the subtree instead of mixing slots.
            switch (modelStatus) {
                case IDLE:
                case ERROR:
                    composer.startReplaceGroup(1327817958);
                    composer.endReplaceGroup();
                    break;
                case DOWNLOADING: {
                    composer.startReplaceGroup(1327798945);
                    // changed(progress) is called before the remembered slot is read, so the supplier
                    // lambda is rebuilt only when progress differs. The indicator reads the value
                    // through that supplier.
                    boolean progressChanged = composer.changed(progress);
                    Object progressSupplier = composer.rememberedValue();
                    if (progressChanged || progressSupplier == empty) {
                        progressSupplier = (Function0<Float>) () -> progress;
                        composer.updateRememberedValue(progressSupplier);
                    }
                    long indicatorColor = AppTheme.colors(composer, 0).primary;
                    ProgressIndicators.linearProgress((Function0) progressSupplier, null, indicatorColor, 0.0f, 0L, 0, 0.0f, composer, 0, 122);
                    composer.endReplaceGroup();
                    break;
                }
                case ASSEMBLING:
                case IMPORTING:
                case VERIFYING:
                case LOADING:
                    composer.startReplaceGroup(1327808102);
                    ProgressIndicators.indeterminateProgress(null, AppTheme.colors(composer, 0).primary, 0.0f, 0L, 0, 0.0f, composer, 0, 61);
                    composer.endReplaceGroup();
                    break;
                case READY_TO_LOAD:
                case LOADED: {
                    composer.startReplaceGroup(1327813062);
                    ImageVector checkCircle = CheckCircleKt.getCheckCircle(Icons.Filled.INSTANCE);
                    // Tinted with the theme primary color at this call, as the header icon is.
                    IconComposable.icon(checkCircle, null, null, AppTheme.colors(composer, 0).primary, composer, 48, 4);
                    composer.endReplaceGroup();
                    break;
                }
                default:
                    // Reached only for a status without a case above. The group is closed and
                    // invoke throws at once, so nothing after this point is emitted.
                    composer.startReplaceGroup(1327797419);
                    composer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }

            // IDLE and ERROR get no 8dp gap; every other status does. Both branches open a group,
            // so the structure matches either way.
            if (modelStatus != ModelStatus.IDLE && modelStatus != ModelStatus.ERROR) {
                composer.startReplaceGroup(-1787210984);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 8.0f), composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1787141792);
                composer.endReplaceGroup();
            }
            String message;

            // Message switch: picks one string resource per status. The message is only chosen
            // here; it is drawn after its style and color are known.
            switch (modelStatus) {
                case IDLE:
                    message = ComposeHelpers.groupedString(composer, 1327843658, R.string.no_model_loaded, composer, 0);
                    break;
                case DOWNLOADING:
                    composer.startReplaceGroup(1327847428);
                    // Stalled checks come first. Stalled while Play waits for Wi-Fi gives the Play
                    // Wi-Fi text; stalled otherwise gives the stalled detail. Only a download that
                    // is not stalled looks at the direct wait reason.
                    if ((Boolean) stalledState.getValue() && (Boolean) playWaitingState.getValue()) {
                        message = ComposeHelpers.groupedString(composer, 1327849045, R.string.download_play_waiting_wifi, composer, 0);
                    } else if (!(Boolean) stalledState.getValue()) {
                        // For direct downloads, WIFI, NETWORK and WIFI_REQUIRED each have their
                        // own text. Any other reason, like a non-direct download, falls back to
                        // the plain downloading text under the same group key.
                        if (directDownloading) {
                            if ((DirectWaitReason) directWaitState.getValue() == DirectWaitReason.WIFI) {
                                composer.startReplaceGroup(1327857333);
                                Object[] formatArgs = new Object[1];
                                // Only the Wi-Fi wait message is formatted, with the
                                // tier-dependent download size as its single argument.
                                formatArgs[0] = SettingsFormatting.formatSize(downloadSize, composer, 0);
                                message = StringResources_androidKt.stringResource(R.string.direct_download_waiting_wifi, formatArgs, composer, 0);
                                composer.endReplaceGroup();
                            } else if ((DirectWaitReason) directWaitState.getValue() == DirectWaitReason.NETWORK) {
                                message = ComposeHelpers.groupedString(composer, 1327863610, R.string.direct_download_waiting_network, composer, 0);
                            } else if ((DirectWaitReason) directWaitState.getValue() == DirectWaitReason.WIFI_REQUIRED) {
                                message = ComposeHelpers.groupedString(composer, 1327869240, R.string.direct_download_wifi_required, composer, 0);
                            } else {
                                message = ComposeHelpers.groupedString(composer, 1327872140, R.string.downloading_model, composer, 0);
                            }
                        } else {
                            message = ComposeHelpers.groupedString(composer, 1327872140, R.string.downloading_model, composer, 0);
                        }
                    } else {
                        message = ComposeHelpers.groupedString(composer, 1327852210, R.string.download_stalled_detail, composer, 0);
                    }
                    composer.endReplaceGroup();
                    break;
                case ASSEMBLING:
                    message = ComposeHelpers.groupedString(composer, 1327875941, R.string.assembling, composer, 0);
                    break;
                case IMPORTING:
                    message = ComposeHelpers.groupedString(composer, 1327878660, R.string.importing, composer, 0);
                    break;
                case READY_TO_LOAD:
                    message = ComposeHelpers.groupedString(composer, 1327893586, R.string.model_not_loaded_detail, composer, 0);
                    break;
                case VERIFYING:
                    message = ComposeHelpers.groupedString(composer, 1327881354, R.string.model_verifying, composer, 0);
                    break;
                case LOADING:
                    message = ComposeHelpers.groupedString(composer, 1327884168, R.string.loading_model, composer, 0);
                    break;
                case LOADED:
                    message = ComposeHelpers.groupedString(composer, 1327896615, R.string.model_loaded, composer, 0);
                    break;
                case ERROR:
                    message = ComposeHelpers.groupedString(composer, 1327899278, R.string.error_title_generic, composer, 0);
                    break;
                default:
                    composer.startReplaceGroup(1327843407);
                    composer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }
            // Every status's chosen message passes through rememberText before it is displayed.
            String string = SettingsFormatting.rememberText(message, composer, 0);
            TextStyle messageStyle;
            // LOADED uses the small style, ERROR the title style, and every other status
            // the ambient style read from localTextStyle.
            if (modelStatus != ModelStatus.LOADED) {
                if (modelStatus != ModelStatus.ERROR) {
                    composer.startReplaceGroup(1327909801);
                    messageStyle = (TextStyle) composer.consume(TextKt.getLocalTextStyle());
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1327905549);
                    messageStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getTitleMedium();
                    composer.endReplaceGroup();
                }
            } else {
                composer.startReplaceGroup(1327908076);
                messageStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodySmall();
                composer.endReplaceGroup();
            }
            long messageColor;
            // Only ERROR gets the theme error color; every other status passes the unspecified
            // color value.
            if (modelStatus == ModelStatus.ERROR) {
                composer.startReplaceGroup(1327913479);
                messageColor = AppTheme.colors(composer, 0).error;
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1327914029);
                composer.endReplaceGroup();
                messageColor = ColorValues.unspecified;
            }
            // Remembered without keys, so the semantics lambda is created on the first run and
            // reused by this slot afterwards.
            Object semanticsBlock = composer.rememberedValue();
            if (semanticsBlock == empty) {
                semanticsBlock = new SemanticsLambdas((byte) 19);
                composer.updateRememberedValue(semanticsBlock);
            }
            TextComposable.text(string, SemanticsModifierKt.semantics(modifier, false, (Function1) semanticsBlock), messageColor, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, messageStyle, composer, 0, 0, 130040);
            // Detail switch: IDLE shows issue text, DOWNLOADING a percentage and a possible Wi-Fi
            // button, LOADED the model name, and ERROR the error detail. The other statuses open an
            // empty group.
            switch (modelStatus) {
                case IDLE: {
                    composer.startReplaceGroup(-1784091237);
                    SpacerKt.Spacer(SizeModifiers.height(modifier, 12.0f), composer, 0);
                    // The issue line appears only when the flow holds a non-null DownloadIssue. It
                    // is phrased using the same download size.
                    DownloadIssue downloadIssue = (DownloadIssue) issueState.getValue();
                    if (downloadIssue == null) {
                        composer.startReplaceGroup(-1783905362);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1783905361);
                        String issueText = SettingsFormatting.issueMessage(downloadIssue, downloadSize, composer, 0);
                        TextStyle smallStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodySmall();
                        TextComposable.text(issueText, null, AppTheme.colors(composer, 0).onSurfaceVariant, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, smallStyle, composer, 0, 0, 130042);
                        composer.endReplaceGroup();
                    }
                    composer.endReplaceGroup();
                    break;
                }
                case DOWNLOADING:
                    composer.startReplaceGroup(-1783352631);
                    // The int cast truncates toward zero, so 0.999 shows 99% and 1.0 shows 100%.
                    TextComposable.text((int) (progress * 100.0f) + "%", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, 0).getLabelMedium(), composer, 0, 0, 131070);
                    // The Wi-Fi button appears only when the direct download is active and its
                    // wait reason is WIFI, matching the direct Wi-Fi message above.
                    if ((Boolean) directActiveState.getValue() && (DirectWaitReason) directWaitState.getValue() == DirectWaitReason.WIFI) {
                        composer.startReplaceGroup(-1782776496);
                        SpacerKt.Spacer(SizeModifiers.height(modifier, 12.0f), composer, 0);
                        // changedInstance runs on every pass before the slot is read. A new view
                        // model instance replaces the remembered action.
                        boolean viewModelChanged = composer.changedInstance(settingsViewModel);
                        Object wifiAction = composer.rememberedValue();
                        if (viewModelChanged || wifiAction == empty) {
                            wifiAction = new ViewModelActions(settingsViewModel, (byte) 7);
                            composer.updateRememberedValue(wifiAction);
                        }
                        ButtonKt.Button((Function0) wifiAction, SizeModifiers.heightIn(modifier, 48.0f, Float.NaN), false, null, null, null, null, null, null, SharedComposables.wifiButtonContent, composer, 805306416, 508);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1782269088);
                        composer.endReplaceGroup();
                    }
                    composer.endReplaceGroup();
                    break;
                case ASSEMBLING:
                case IMPORTING:
                case VERIFYING:
                case LOADING:
                    composer.startReplaceGroup(1327993702);
                    composer.endReplaceGroup();
                    break;
                case READY_TO_LOAD:
                    composer.startReplaceGroup(-1781808769);
                    composer.endReplaceGroup();
                    break;
                case LOADED: {
                    composer.startReplaceGroup(-1781432584);
                    String string2 = this.modelName;
                    // A null name falls back to the unknown string. The empty group in the other
                    // branch means both paths open a group at this point.
                    if (string2 == null) {
                        string2 = ComposeHelpers.groupedString(composer, 1328009346, R.string.unknown, composer, 0);
                    } else {
                        composer.startReplaceGroup(1328008757);
                        composer.endReplaceGroup();
                    }
                    TextStyle bodyStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium();
                    TextComposable.text(string2, null, 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 130046);
                    composer.endReplaceGroup();
                    break;
                }
                case ERROR: {
                    composer.startReplaceGroup(-1780788838);
                    // Detail precedence is a message built from the current DownloadIssue, then
                    // errorMessage. If both are null, no spacer or text is added.
                    DownloadIssue downloadIssue2 = (DownloadIssue) issueState.getValue();
                    String errorDetail;
                    if (downloadIssue2 == null) {
                        composer.startReplaceGroup(-1780861906);
                        composer.endReplaceGroup();
                        errorDetail = null;
                    } else {
                        composer.startReplaceGroup(-1780861905);
                        errorDetail = SettingsFormatting.issueMessage(downloadIssue2, downloadSize, composer, 0);
                        composer.endReplaceGroup();
                    }
                    if (errorDetail == null) {
                        errorDetail = this.errorMessage;
                    }
                    if (errorDetail == null) {
                        composer.startReplaceGroup(-1780788839);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1780788838);
                        SpacerKt.Spacer(SizeModifiers.height(modifier, 8.0f), composer, 0);
                        TextStyle smallStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodySmall();
                        TextComposable.text(errorDetail, null, AppTheme.colors(composer, 0).error, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, smallStyle, composer, 0, 0, 131066);
                        composer.endReplaceGroup();
                    }
                    composer.endReplaceGroup();
                    break;
                }
                default:
                    composer.startReplaceGroup(1327923293);
                    composer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }
            ModelStatus loaded = ModelStatus.LOADED;
            ModelStatus readyToLoad = ModelStatus.READY_TO_LOAD;
            // The load button row appears only for READY_TO_LOAD, LOADED, VERIFYING and LOADING.
            if (modelStatus != readyToLoad && modelStatus != loaded && modelStatus != ModelStatus.VERIFYING && modelStatus != ModelStatus.LOADING) {
                composer.startReplaceGroup(-1776547232);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1779658950);
                boolean isLoaded = modelStatus == loaded;
                SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0f), composer, 0);
                Modifier buttonRowFill = SizeKt.fillMaxWidth(modifier, 1.0f);
                // Buttons are spaced 8dp apart and aligned to the top. Both use weighted
                // modifiers, so they share the row width.
                MeasurePolicy buttonRowPolicy = RowKt.rowMeasurePolicy(LayoutSingletons.spacedBy(8.0f), Alignment.Companion.getTop(), composer, 6);
                int buttonRowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap buttonRowLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier buttonRowModifier = ComposedModifierKt.materializeModifier(composer, buttonRowFill);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(ComposeUiNode.Companion.getConstructor());
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, buttonRowPolicy);
                NodeUpdater.set(setLocalMap, composer, buttonRowLocalMap);
                NodeUpdater.set(setKeyHash, composer, buttonRowKeyHash);
                NodeUpdater.set(setModifier, composer, buttonRowModifier);
                // loadEnabled is false during VERIFYING and LOADING, and that value is what the
                // load button receives.
                boolean loadEnabled = isLoaded || modelStatus == readyToLoad;
                ButtonColors loadColors;
                // LOADED uses the accent container colors; the other three statuses use the
                // default button colors.
                if (isLoaded) {
                    composer.startReplaceGroup(2001412419);
                    loadColors = ButtonStyles.customColors(AppTheme.colors(composer, 0).accentContainer, AppTheme.colors(composer, 0).onAccentContainer, 0L, 0L, composer, 0, 12);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(2001704501);
                    loadColors = ButtonDefaults.INSTANCE.buttonColors(composer, 0);
                    composer.endReplaceGroup();
                }

                Modifier loadModifier = SizeModifiers.heightIn(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true), 56.0f, Float.NaN);
                // The non-short-circuit | runs both change checks every pass, keeping the
                // remembered slots aligned. The action is rebuilt when either the flag or the view
                // model changes.
                boolean loadChanged = composer.changed(isLoaded) | composer.changedInstance(settingsViewModel);
                Object loadAction = composer.rememberedValue();
                if (loadChanged || loadAction == empty) {
                    loadAction = new FlagViewModelActions(isLoaded, settingsViewModel, (byte) 1);
                    composer.updateRememberedValue(loadAction);
                }
                // The content lambda is remembered under its own key and receives isLoaded.
                ButtonKt.Button((Function0) loadAction, loadModifier, loadEnabled, null, loadColors, null, null, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-2019945080, true, new LoadButtonContent(isLoaded), composer, 54), composer, 805306368, 488);
                // A second, accent-colored button sits beside the load button only for
                // READY_TO_LOAD.
                if (modelStatus == readyToLoad) {
                    composer.startReplaceGroup(2002326702);
                    ButtonColors readyColors = ButtonStyles.customColors(AppTheme.colors(composer, 0).accentContainer, AppTheme.colors(composer, 0).onAccentContainer, 0L, 0L, composer, 0, 12);
                    Modifier readyModifier = SizeModifiers.heightIn(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true), 56.0f, Float.NaN);
                    boolean viewModelChanged = composer.changedInstance(settingsViewModel);
                    Object readyAction = composer.rememberedValue();
                    if (viewModelChanged || readyAction == empty) {
                        readyAction = new ViewModelActions(settingsViewModel, (byte) 8);
                        composer.updateRememberedValue(readyAction);
                    }
                    ButtonKt.Button((Function0) readyAction, readyModifier, false, null, readyColors, null, null, null, null, SharedComposables.secondaryLoadContent, composer, 805306368, 492);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(2003267242);
                    composer.endReplaceGroup();
                }
                // Closes the button row node; the spacer and primary button below go into the
                // column.
                composer.endNode();
                // Only LOADED adds the full-width button, which is wired directly to
                // onPrimaryAction with no remembered wrapper.
                if (isLoaded) {
                    composer.startReplaceGroup(-1777088709);
                    SpacerKt.Spacer(SizeModifiers.height(modifier, 8.0f), composer, 0);
                    Modifier primaryModifier = SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0f), 56.0f, Float.NaN);
                    ButtonKt.Button(this.onPrimaryAction, primaryModifier, false, null, null, null, null, null, null, SharedComposables.loadedButtonContent, composer, 805306416, 508);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1776561120);
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
            }
            // Issue button rule by status: IDLE needs a non-null issue other than NOT_FROM_PLAY,
            // DOWNLOADING needs the direct download to be inactive, ERROR always qualifies, and any
            // other status never does. For example, IDLE with NOT_FROM_PLAY hides the button.
            if (modelStatus != ModelStatus.IDLE ? modelStatus != ModelStatus.DOWNLOADING ? modelStatus == ModelStatus.ERROR : !((Boolean) directActiveState.getValue()).booleanValue()
                    : (DownloadIssue) issueState.getValue() != null && (DownloadIssue) issueState.getValue() != DownloadIssue.NOT_FROM_PLAY) {
                composer.startReplaceGroup(-1775655889);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 12.0f), composer, 0);
                // false only while DOWNLOADING and not stalled; a stalled download, or any other
                // status, passes true.
                boolean issueEnabled = modelStatus != ModelStatus.DOWNLOADING || (Boolean) stalledState.getValue();
                Modifier issueModifier = SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0f), 56.0f, Float.NaN);
                boolean viewModelChanged = composer.changedInstance(settingsViewModel);
                Object issueAction = composer.rememberedValue();
                if (viewModelChanged || issueAction == empty) {
                    issueAction = new ViewModelActions(settingsViewModel, (byte) 9);
                    composer.updateRememberedValue(issueAction);
                }
                ButtonKt.Button((Function0) issueAction, issueModifier, issueEnabled, null, null, null, null, null, null, SharedComposables.issueButtonContent, composer, 805306416, 504);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1775086016);
                composer.endReplaceGroup();
            }
            // Prominent styling needs an offered download while IDLE, with no issue or only
            // NOT_FROM_PLAY. Every other download button that is shown uses the outlined look.
            boolean prominentDownload = showDownload && modelStatus == ModelStatus.IDLE && ((DownloadIssue) issueState.getValue() == null || (DownloadIssue) issueState.getValue() == DownloadIssue.NOT_FROM_PLAY);
            // The download button is shown when DeliveryRules offers it or when a direct
            // download is running.
            if (!showDownload && !directDownloading) {
                composer.startReplaceGroup(-1773478976);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1774581243);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 8.0f), composer, 0);
                ButtonElevation downloadElevation;
                BorderStroke downloadBorder;
                ButtonColors downloadColors;
                // Prominent: default colors, flat elevation, no border and a 56dp minimum height.
                // Otherwise: outlined colors and border, no elevation value, and 48dp. Each style
                // call sits in its own group, and empty groups keep both sides in step.
                if (prominentDownload) {
                    composer.startReplaceGroup(1328236240);
                    downloadColors = ButtonDefaults.INSTANCE.buttonColors(composer, 0);
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(1328240211);
                    downloadElevation = ButtonStyles.flatElevation(composer, 0);
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1774151429);
                    composer.endReplaceGroup();
                    downloadBorder = null;
                } else {
                    composer.startReplaceGroup(1328237368);
                    downloadColors = ButtonDefaults.INSTANCE.outlinedButtonColors(composer, 0);
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1774204005);
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(1328243462);
                    downloadBorder = ButtonDefaults.INSTANCE.outlinedButtonBorder(true, composer, 0, 0);
                    composer.endReplaceGroup();
                    downloadElevation = null;
                }
                Modifier downloadModifier = SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0f), prominentDownload ? 56.0f : 48.0f, Float.NaN);
                // Both change checks run because of the non-short-circuit |, so the action is
                // rebuilt when the flag or the view model instance changes.
                boolean downloadChanged = composer.changed(directDownloading) | composer.changedInstance(settingsViewModel);
                Object downloadAction = composer.rememberedValue();
                if (downloadChanged || downloadAction == empty) {
                    downloadAction = new FlagViewModelActions(directDownloading, settingsViewModel, (byte) 2);
                    composer.updateRememberedValue(downloadAction);
                }
                // The content lambda receives directDownloading and the byte size computed from
                // the device tier.
                ButtonKt.Button((Function0) downloadAction, downloadModifier, false, null, downloadColors, downloadElevation, downloadBorder, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-962799322, true, new DownloadButtonContent(directDownloading, downloadSize, (byte) 1), composer, 54), composer, 805306368, 396);
                composer.endReplaceGroup();
            }
            // The secondary button is prominent only when IDLE without a download offer.
            // secondaryEnabled is false for ASSEMBLING, IMPORTING, VERIFYING and LOADING, the same
            // ones drawn with an
            // indeterminate circle.
            boolean prominentSecondary = modelStatus == ModelStatus.IDLE && !showDownload;
            boolean secondaryEnabled = !(modelStatus == ModelStatus.ASSEMBLING || modelStatus == ModelStatus.IMPORTING
                    || modelStatus == ModelStatus.VERIFYING || modelStatus == ModelStatus.LOADING);
            ButtonElevation secondaryElevation = null;
            ButtonColors secondaryColors;
            PaddingValues secondaryPadding;
            Modifier secondaryModifier;
            // Prominent: default colors, flat elevation, default padding and a 56dp minimum height
            // at natural width. Otherwise: text colors, compact padding, and full width at 48dp.
            if (prominentSecondary) {
                composer.startReplaceGroup(1328293424);
                secondaryColors = ButtonDefaults.INSTANCE.buttonColors(composer, 0);
                composer.endReplaceGroup();
                composer.startReplaceGroup(1328297139);
                secondaryElevation = ButtonStyles.flatElevation(composer, 0);
                composer.endReplaceGroup();
                secondaryPadding = ButtonDefaults.INSTANCE.getContentPadding();
                secondaryModifier = SizeModifiers.heightIn(modifier, 56.0f, Float.NaN);
            } else {
                composer.startReplaceGroup(1328294548);
                secondaryColors = ButtonDefaults.INSTANCE.textButtonColors(composer, 0);
                composer.endReplaceGroup();
                composer.startReplaceGroup(-1772439237);
                composer.endReplaceGroup();
                secondaryPadding = ButtonDefaults.INSTANCE.getTextButtonContentPadding();
                secondaryModifier = SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0f), 48.0f, Float.NaN);
            }
            ButtonKt.Button(this.onSecondaryAction, secondaryModifier, secondaryEnabled, null, secondaryColors, secondaryElevation, null, secondaryPadding, null, SharedComposables.secondaryActionContent, composer, 805306368, 328);

            // The coroutine scope is remembered without keys, so the one scope created from this
            // composer serves every later pass.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object scopeValue = composer.rememberedValue();
            if (scopeValue == empty) {
                scopeValue = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
                composer.updateRememberedValue(scopeValue);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeValue;

            SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0f), composer, 0);
            String diagnosticsDetail = StringResources_androidKt.stringResource(R.string.diagnostics_detail, composer, 0);
            TextStyle labelStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getLabelMedium();
            TextComposable.text(diagnosticsDetail, null, AppTheme.colors(composer, 0).onSurfaceVariant, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 130042);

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
            ButtonKt.TextButton((Function0) exportAction, SizeModifiers.heightIn(SizeKt.fillMaxWidth(modifier, 1.0f), 48.0f, Float.NaN), false, null, null, null, null, null, null, SharedComposables.diagnosticsButtonContent, composer, 805306416, 508);
            // Closes the column node opened at the top of the body.
            composer.endNode();
        } else {
            // Reached when shouldExecute returns false; the content emitted before is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
