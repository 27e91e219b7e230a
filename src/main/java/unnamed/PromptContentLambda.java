/*
 * Bundles twenty-nine small drawing callbacks behind one class and picks one of them by the
 * variant byte fixed at construction. Every call casts its three arguments to a receiver, a
 * Composer and an Integer flag word, and asks composer.shouldExecute, using bits of that word,
 * whether to draw; when it does not draw, it calls composer.skipToGroupEnd(). Most variants draw
 * one string resource as a Text. A few draw a vector icon, building it once into a static field,
 * and one would draw a bar (see case 9).
 */
package unnamed;

import java.util.ArrayList;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.SendKt;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.briviza.localguide.R;

/**
 * Implements the three-argument invoke of Function3; each instance stands for exactly one of the
 * branches below.
 */
public final class PromptContentLambda implements Function3 {
    /**
     * Chosen once and never changed. Values 0 to 28 select their own case, and every other byte
     * value, negative ones included, falls to the default branch.
     */
    public final byte variant;

    /** The Outlined.Flag and Filled.Stop icons of cases 2 and 5, built on first use. */
    private static ImageVector flagIcon;
    private static ImageVector stopIcon;

    public PromptContentLambda(byte variant) {
        this.variant = variant;
    }

    /**
     * The casts throw ClassCastException when a caller passes the wrong types, and unboxing
     * changedValue throws NullPointerException when it is null.
     */
    @Override
    public final Object invoke(Object scope, Object composerValue, Object changedValue) {
        // Several variants show the same text: cancel in 1, 4, 16 and 28;
        // direct_download_use_mobile_data in 7, 17 and 21; delete_prompt in 0 and 22; model_import
        // in 8 and 25; report_response in 2 and 3. Some of these are identical and others differ
        // only in extra arguments, so renumbering or merging cases changes what existing variant
        // values draw.
        switch (this.variant) {
            case 0:
                RowScope rowScope = (RowScope) scope;
                Composer composer = (Composer) composerValue;
                int intValue = (Integer) changedValue;
                // The result is discarded, but the call still throws NullPointerException when
                // scope is null, so a null scope fails before anything is drawn.
                rowScope.getClass();
                // The first argument is false only when bit 4 (16) is set and bit 0 is clear:
                // flags 16 give 16 & 17 = 16, so false, while flags 17 or 0 give true. The second
                // argument passes bit 0 alone. When shouldExecute returns false, nothing is drawn
                // and skipToGroupEnd() runs instead.
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    // Resolves the string through stringResource with the composer and passes it
                    // to TextComposable.text with nulls, zeros, false and a final mask of 262142,
                    // the shape the plain text cases repeat.
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.delete_prompt, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                // Every branch returns Unit.INSTANCE whether or not it drew anything, so a caller cannot
                // tell the two outcomes apart from the result.
                return Unit.INSTANCE;
            case 1:
                RowScope rowScope2 = (RowScope) scope;
                Composer composer2 = (Composer) composerValue;
                int intValue2 = (Integer) changedValue;
                rowScope2.getClass();
                if (composer2.shouldExecute((intValue2 & 17) != 16, intValue2 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.cancel, composer2, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                RowScope it = (RowScope) scope;
                Composer composer3 = (Composer) composerValue;
                int intValue3 = (Integer) changedValue;
                it.getClass();
                if (composer3.shouldExecute((intValue3 & 17) != 16, intValue3 & 1)) {
                    // The icon is built only while flagIcon is still null; the first drawing
                    // stores the finished icon there, and every later call from any instance
                    // reuses it.
                    ImageVector icon = flagIcon;
                    if (icon == null) {
                        // Uses the name "Outlined.Flag" and 24-unit sizes; the PathBuilder calls
                        // below form a fixed sequence that ends with close(), and its nodes are
                        // then added together with a black brush.
                        ImageVector.Builder builder = ImageVectorBuilder.builder("Outlined.Flag", 24.0f, 24.0f, 24.0f, 24.0f, false);
                        Brush brush = ImageVectorBuilder.solid(ColorValues.black);
                        PathBuilder path = new PathBuilder();
                        path.moveTo(12.36f, 6.0f);
                        path.lineToRelative(0.4f, 2.0f);
                        path.horizontalLineTo(18.0f);
                        path.verticalLineToRelative(6.0f);
                        path.horizontalLineToRelative(-3.36f);
                        path.lineToRelative(-0.4f, -2.0f);
                        path.horizontalLineTo(7.0f);
                        path.verticalLineTo(6.0f);
                        path.horizontalLineToRelative(5.36f);
                        path.moveTo(14.0f, 4.0f);
                        path.horizontalLineTo(5.0f);
                        path.verticalLineToRelative(17.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(-7.0f);
                        path.horizontalLineToRelative(5.6f);
                        path.lineToRelative(0.4f, 2.0f);
                        path.horizontalLineToRelative(7.0f);
                        path.verticalLineTo(6.0f);
                        path.horizontalLineToRelative(-5.6f);
                        path.lineTo(14.0f, 4.0f);
                        path.close();
                        ImageVectorBuilder.addPath(builder, path.getNodes(), brush);
                        // builder.build() produces the finished ImageVector, which is written back
                        // to flagIcon so that the null check above fails from then on.
                        icon = builder.build();
                        flagIcon = icon;
                    }
                    // The icon is drawn first, with size 16 and flag 432, then a Spacer 4 wide,
                    // and only after that is the text emitted.
                    IconComposable.icon(icon, null, SizeModifiers.size(Modifier.Companion, 16.0f), 0L, composer3, 432, 8);
                    SpacerKt.Spacer(SizeModifiers.width(4.0f), composer3, 0);
                    // Unlike the plain text cases, this call passes the typography's labelMedium
                    // style and uses 131070, which is 262142 with bit 17 (131072) cleared.
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.report_response, composer3, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer3, 0).getLabelMedium(), composer3, 0, 0, 131070);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                RowScope rowScope3 = (RowScope) scope;
                Composer composer4 = (Composer) composerValue;
                int intValue4 = (Integer) changedValue;
                rowScope3.getClass();
                if (composer4.shouldExecute((intValue4 & 17) != 16, intValue4 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.report_response, composer4, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 262142);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                RowScope rowScope4 = (RowScope) scope;
                Composer composer5 = (Composer) composerValue;
                int intValue5 = (Integer) changedValue;
                rowScope4.getClass();
                if (composer5.shouldExecute((intValue5 & 17) != 16, intValue5 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.cancel, composer5, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 262142);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                RowScope it2 = (RowScope) scope;
                Composer composer6 = (Composer) composerValue;
                int intValue6 = (Integer) changedValue;
                it2.getClass();
                if (composer6.shouldExecute((intValue6 & 17) != 16, intValue6 & 1)) {
                    // Follows the same caching rule as case 2 but uses stopIcon, and it builds
                    // the icon from a list of path nodes instead of PathBuilder calls.
                    ImageVector icon2 = stopIcon;
                    if (icon2 == null) {
                        ImageVector.Builder builder2 = ImageVectorBuilder.builder("Filled.Stop", 24.0f, 24.0f, 24.0f, 24.0f, false);
                        Brush brush2 = ImageVectorBuilder.solid(ColorValues.black);
                        // 32 is only the list's initial capacity; five nodes are added, starting
                        // with a MoveTo at (6, 6) and ending with a Close.
                        ArrayList pathNodes = new ArrayList(32);
                        pathNodes.add(new PathNode.MoveTo(6.0f, 6.0f));
                        pathNodes.add(new PathNode.RelativeHorizontalTo(12.0f));
                        pathNodes.add(new PathNode.RelativeVerticalTo(12.0f));
                        pathNodes.add(new PathNode.HorizontalTo(6.0f));
                        pathNodes.add(PathNode.Close.INSTANCE);
                        ImageVectorBuilder.addPath(builder2, pathNodes, brush2);
                        icon2 = builder2.build();
                        stopIcon = icon2;
                    }
                    // Passes a string resource as the second argument where case 2 passes null,
                    // and uses 384 instead of 432.
                    IconComposable.icon(icon2, StringResources_androidKt.stringResource(R.string.stop_generating, composer6, 0), SizeModifiers.size(Modifier.Companion, 24.0f), 0L, composer6, 384, 8);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                RowScope it3 = (RowScope) scope;
                Composer composer7 = (Composer) composerValue;
                int intValue7 = (Integer) changedValue;
                it3.getClass();
                if (composer7.shouldExecute((intValue7 & 17) != 16, intValue7 & 1)) {
                    ImageVector icon3 = SendKt.getSend(Icons.AutoMirrored.Filled.INSTANCE);
                    // Same call shape as case 5, with the send_message string and the same 24-unit
                    // size.
                    IconComposable.icon(icon3, StringResources_androidKt.stringResource(R.string.send_message, composer7, 0), SizeModifiers.size(Modifier.Companion, 24.0f), 0L, composer7, 384, 8);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                RowScope rowScope5 = (RowScope) scope;
                Composer composer8 = (Composer) composerValue;
                int intValue8 = (Integer) changedValue;
                rowScope5.getClass();
                if (composer8.shouldExecute((intValue8 & 17) != 16, intValue8 & 1)) {
                    // Adds a vertical padding and a centred alignment, passes 48 instead of 0, and
                    // uses 261116, which is 262142 with bits 1 and 10 (values 2 and 1024) cleared;
                    // cases 20, 22, 23, 24, 25 and the default repeat this shape.
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.direct_download_use_mobile_data, composer8, 0), LayoutSingletons.paddingHV(Modifier.Companion, 0.0f, 4.0f), 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, null, composer8, 48, 0, 261116);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                RowScope rowScope6 = (RowScope) scope;
                Composer composer9 = (Composer) composerValue;
                int intValue9 = (Integer) changedValue;
                rowScope6.getClass();
                if (composer9.shouldExecute((intValue9 & 17) != 16, intValue9 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.model_import, composer9, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer9, 0, 0, 262142);
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                Object barReceiver = scope;
                Composer composer10 = (Composer) composerValue;
                int intValue10 = (Integer) changedValue;
                // Only when bits 1 and 2 (mask 6) are both clear does the code ask composer10.changed
                // about barReceiver, setting bit 2 (4) on true or bit 1 (2) on false; a flag word
                // that already holds either bit is kept as it is.
                if ((intValue10 & 6) == 0) {
                    intValue10 |= composer10.changed(barReceiver) ? 4 : 2;
                }
                // Tests mask 19 against 18 rather than 17 against 16: from flags 0 with changed true
                // the word becomes 4, and 4 & 19 = 0, so drawing proceeds; flags 18 skip the update
                // above and give 18, so skipToGroupEnd() is called.
                if (composer10.shouldExecute((intValue10 & 19) != 18, intValue10 & 1)) {
                    // A Box, full width and vertically padded, in the colour the receiver holds in
                    // its field c. The receiver's type, the bar's height and padding and its shape
                    // (the obfuscated ew, gw.f, gw.g and eg.Q) are not in the tree, so nothing is
                    // drawn until the chat that shows the bar brings them.
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                // Draws nothing: it only casts its arguments, and calling getClass() on the
                // Integer throws NullPointerException when changedValue is null.
                Object receiver = scope;
                Composer composerUnused = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                return Unit.INSTANCE;
            case 11:
                RowScope rowScope7 = (RowScope) scope;
                Composer composer11 = (Composer) composerValue;
                int intValue11 = (Integer) changedValue;
                rowScope7.getClass();
                if (composer11.shouldExecute((intValue11 & 17) != 16, intValue11 & 1)) {
                    // Cases 11 to 19 all follow case 0 exactly and change only the string resource
                    // passed to stringResource.
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.view_full_license, composer11, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer11, 0, 0, 262142);
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                RowScope rowScope8 = (RowScope) scope;
                Composer composer12 = (Composer) composerValue;
                int intValue12 = (Integer) changedValue;
                rowScope8.getClass();
                if (composer12.shouldExecute((intValue12 & 17) != 16, intValue12 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.crash_recovered_retry, composer12, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer12, 0, 0, 262142);
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                RowScope rowScope9 = (RowScope) scope;
                Composer composer13 = (Composer) composerValue;
                int intValue13 = (Integer) changedValue;
                rowScope9.getClass();
                if (composer13.shouldExecute((intValue13 & 17) != 16, intValue13 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.direct_download_wait_for_wifi, composer13, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer13, 0, 0, 262142);
                } else {
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 14:
                RowScope rowScope10 = (RowScope) scope;
                Composer composer14 = (Composer) composerValue;
                int intValue14 = (Integer) changedValue;
                rowScope10.getClass();
                if (composer14.shouldExecute((intValue14 & 17) != 16, intValue14 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.crash_recovered_ignore, composer14, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer14, 0, 0, 262142);
                } else {
                    composer14.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 15:
                RowScope rowScope11 = (RowScope) scope;
                Composer composer15 = (Composer) composerValue;
                int intValue15 = (Integer) changedValue;
                rowScope11.getClass();
                if (composer15.shouldExecute((intValue15 & 17) != 16, intValue15 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.model_unverified_load, composer15, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer15, 0, 0, 262142);
                } else {
                    composer15.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 16:
                RowScope rowScope12 = (RowScope) scope;
                Composer composer16 = (Composer) composerValue;
                int intValue16 = (Integer) changedValue;
                rowScope12.getClass();
                if (composer16.shouldExecute((intValue16 & 17) != 16, intValue16 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.cancel, composer16, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer16, 0, 0, 262142);
                } else {
                    composer16.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 17:
                RowScope rowScope13 = (RowScope) scope;
                Composer composer17 = (Composer) composerValue;
                int intValue17 = (Integer) changedValue;
                rowScope13.getClass();
                if (composer17.shouldExecute((intValue17 & 17) != 16, intValue17 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.direct_download_use_mobile_data, composer17, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer17, 0, 0, 262142);
                } else {
                    composer17.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 18:
                RowScope rowScope14 = (RowScope) scope;
                Composer composer18 = (Composer) composerValue;
                int intValue18 = (Integer) changedValue;
                rowScope14.getClass();
                if (composer18.shouldExecute((intValue18 & 17) != 16, intValue18 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.onboarding_get_started, composer18, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer18, 0, 0, 262142);
                } else {
                    composer18.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 19:
                RowScope rowScope15 = (RowScope) scope;
                Composer composer19 = (Composer) composerValue;
                int intValue19 = (Integer) changedValue;
                rowScope15.getClass();
                if (composer19.shouldExecute((intValue19 & 17) != 16, intValue19 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.onboarding_import_model, composer19, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer19, 0, 0, 262142);
                } else {
                    composer19.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 20:
                RowScope rowScope16 = (RowScope) scope;
                Composer composer20 = (Composer) composerValue;
                int intValue20 = (Integer) changedValue;
                rowScope16.getClass();
                if (composer20.shouldExecute((intValue20 & 17) != 16, intValue20 & 1)) {
                    // Same modifier and alignment shape as case 7, here for open_source_licenses.
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.open_source_licenses, composer20, 0), LayoutSingletons.paddingHV(Modifier.Companion, 0.0f, 4.0f), 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, null, composer20, 48, 0, 261116);
                } else {
                    composer20.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 21:
                RowScope rowScope17 = (RowScope) scope;
                Composer composer21 = (Composer) composerValue;
                int intValue21 = (Integer) changedValue;
                rowScope17.getClass();
                if (composer21.shouldExecute((intValue21 & 17) != 16, intValue21 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.direct_download_use_mobile_data, composer21, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer21, 0, 0, 262142);
                } else {
                    composer21.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 22:
                RowScope rowScope18 = (RowScope) scope;
                Composer composer22 = (Composer) composerValue;
                int intValue22 = (Integer) changedValue;
                rowScope18.getClass();
                if (composer22.shouldExecute((intValue22 & 17) != 16, intValue22 & 1)) {
                    // The icon is material's Delete instead of being built here; it is drawn at
                    // size 18, followed by the same Spacer as case 2 and then the delete_prompt
                    // text.
                    IconComposable.icon(DeleteKt.getDelete(Icons.Filled.INSTANCE), null, SizeModifiers.size(Modifier.Companion, 18.0f), 0L, composer22, 432, 8);
                    SpacerKt.Spacer(SizeModifiers.width(4.0f), composer22, 0);
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.delete_prompt, composer22, 0), LayoutSingletons.paddingHV(Modifier.Companion, 0.0f, 4.0f), 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, null, composer22, 48, 0, 261116);
                } else {
                    composer22.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 23:
                RowScope rowScope19 = (RowScope) scope;
                Composer composer23 = (Composer) composerValue;
                int intValue23 = (Integer) changedValue;
                rowScope19.getClass();
                if (composer23.shouldExecute((intValue23 & 17) != 16, intValue23 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.start_chatting, composer23, 0), LayoutSingletons.paddingHV(Modifier.Companion, 0.0f, 4.0f), 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, null, composer23, 48, 0, 261116);
                } else {
                    composer23.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 24:
                RowScope rowScope20 = (RowScope) scope;
                Composer composer24 = (Composer) composerValue;
                int intValue24 = (Integer) changedValue;
                rowScope20.getClass();
                if (composer24.shouldExecute((intValue24 & 17) != 16, intValue24 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.retry, composer24, 0), LayoutSingletons.paddingHV(Modifier.Companion, 0.0f, 4.0f), 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, null, composer24, 48, 0, 261116);
                } else {
                    composer24.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 25:
                RowScope rowScope21 = (RowScope) scope;
                Composer composer25 = (Composer) composerValue;
                int intValue25 = (Integer) changedValue;
                rowScope21.getClass();
                if (composer25.shouldExecute((intValue25 &  17) != 16, intValue25 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.model_import, composer25, 0), LayoutSingletons.paddingHV(Modifier.Companion, 0.0f, 4.0f), 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, null, composer25, 48, 0, 261116);
                } else {
                    composer25.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 26:
                RowScope it4 = (RowScope) scope;
                Composer composer26 = (Composer) composerValue;
                int intValue26 = (Integer) changedValue;
                it4.getClass();
                if (composer26.shouldExecute((intValue26 & 17) != 16, intValue26 & 1)) {
                    // Passes the alignment but no modifier, so it keeps 0 instead of 48, and its mask is
                    // 261118, which is 262142 with only bit 10 (1024) cleared.
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.diagnostics_send, composer26, 0), null, 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, null, composer26, 0, 0, 261118);
                } else {
                    composer26.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 27:
                RowScope it5 = (RowScope) scope;
                Composer composer27 = (Composer) composerValue;
                int intValue27 = (Integer) changedValue;
                it5.getClass();
                if (composer27.shouldExecute((intValue27 & 17) != 16, intValue27 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.add_prompt, composer27, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer27, 0, 0, 262142);
                } else {
                    composer27.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 28:
                RowScope rowScope22 = (RowScope) scope;
                Composer composer28 = (Composer) composerValue;
                int intValue28 = (Integer) changedValue;
                rowScope22.getClass();
                if (composer28.shouldExecute((intValue28 & 17) != 16, intValue28 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.cancel, composer28, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer28, 0, 0, 262142);
                } else {
                    composer28.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Reached by every variant value not listed above, so a byte such as 29 or -1 draws
            // terms_of_use with the modifier and alignment shape of case 7.
            default:
                RowScope rowScope23 = (RowScope) scope;
                Composer composer29 = (Composer) composerValue;
                int intValue29 = (Integer) changedValue;
                rowScope23.getClass();
                if (composer29.shouldExecute((intValue29 & 17) != 16, intValue29 & 1)) {
                    TextComposable.text(StringResources_androidKt.stringResource(R.string.terms_of_use, composer29, 0), LayoutSingletons.paddingHV(Modifier.Companion, 0.0f, 4.0f), 0L, null, 0L, null, null, null, 0L, null, TextAlignment.of(3), 0L, 0, false, 0, 0, null, null, composer29, 48, 0, 261116);
                } else {
                    composer29.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
