/*
 * Renders one of many small composable bodies, chosen by the kind byte fixed at construction. Most
 * are single text captions; a few draw icons, and one draws a bar background. Each call gets the
 * composer and change flags as untyped arguments and checks whether the body must run; if not, it
 * asks the composer to skip the group. Three branches build a vector icon on first use and keep it
 * in a static field so later calls reuse it. Every branch returns the shared UnitResult instance.
 */
package unnamed;

import java.util.ArrayList;

import org.briviza.localguide.R;

public final class ComposeSwitchLambda implements TriFunction {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own case; any other byte value,
     * negative ones included, falls to the default Cancel label.
     */
    public final byte kind;

    public ComposeSwitchLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        // Empty starting point passed into every size and padding call below.
        ModifierRoot modifier = ModifierRoot.empty;
        UiComposer composer = (UiComposer) composerArg;
        // The third argument is unboxed before the switch, so a null or non-Integer value throws
        // for every kind, including case 9.
        int changed = (Integer) changedArg;

        switch (this.kind) {
            case 0: {
                // Run test shared by the plain branches: the second argument is false only when
                // bits 0x10 and 0x01 read exactly 0x10. For example, changed 16 gives false, while
                // 0 or 17 give true.
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.delete_prompt, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    // Skipping keeps the composer's group structure in step when the body is not
                    // re-emitted.
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 1: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.cancel, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 2: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    VectorIcon icon;
                    // Static cache: the icon is built only while the field is still null, then
                    // stored so later runs draw the same object.
                    icon = Objects2.flagIcon;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Outlined.Flag", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = FillTypes.defaultFillType;
                        PathBuilder path = new PathBuilder();
                        // Mixes absolute commands, which take coordinates, with the Relative
                        // forms, which take offsets from the current point; a second moveTo starts
                        // the outer outline at (14, 4).
                        path.moveTo(12.36f, 6.0f); path.lineToRelative(0.4f, 2.0f); path.horizontalLineTo(18.0f); path.verticalLineToRelative(6.0f); path.horizontalLineToRelative(-3.36f); path.lineToRelative(-0.4f, -2.0f); path.horizontalLineTo(7.0f); path.verticalLineTo(6.0f); path.horizontalLineToRelative(5.36f); path.moveTo(14.0f, 4.0f);
                        path.horizontalLineTo(5.0f); path.verticalLineToRelative(17.0f); path.horizontalLineToRelative(2.0f); path.verticalLineToRelative(-7.0f); path.horizontalLineToRelative(5.6f); path.lineToRelative(0.4f, 2.0f); path.horizontalLineToRelative(7.0f); path.verticalLineTo(6.0f); path.horizontalLineToRelative(-5.6f); path.lineTo(14.0f, 4.0f); path.close();
                        // The collected path nodes are added with a solid brush of the default
                        // fill colour before build produces the icon.
                        VectorIconBuilder.addPath(builder, path.nodes, new SolidBrush(Colors.defaultFill));
                        icon = builder.build();
                        Objects2.flagIcon = icon;
                    }
                    // Drawn at size 16 with no content description, then a 4-wide spacer and the
                    // caption in the label style read from the composer's type scale.
                    IconView.draw(icon, null, SizeModifiers.size(modifier, 16.0f), 0L, composer, 432, 8);
                    Spacers.spacer(composer, SizeModifiers.width(4.0f));
                    TextLabel.render(StringResources.load(R.string.report_response, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TypeScale) composer.consume(TypeScaleLocal.current)).labelStyle, composer, 0, 0, 131070);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 3: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.report_response, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 4: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    // Same caption as cases 1 and 14; each kind is a separate entry, so identical
                    // bodies still differ only by kind.
                    TextLabel.render(StringResources.load(R.string.cancel, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 5: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    VectorIcon icon;
                    // Same lazy caching as the flag icon, kept in its own static field.
                    icon = StopIcon.cached;
                    if (icon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Filled.Stop", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = FillTypes.defaultFillType;
                        ArrayList nodes = new ArrayList(32);
                        // Square path: start at (6, 6), go 12 right, 12 down, back to x 6, then
                        // close, giving a 12 by 12 square centred in the 24 by 24 viewport.
                        nodes.add(new MoveToNode(6.0f, 6.0f));
                        nodes.add(new RelativeHorizontalNode(12.0f));
                        nodes.add(new RelativeVerticalNode(12.0f));
                        nodes.add(new HorizontalNode(6.0f));
                        nodes.add(CloseNode.INSTANCE);
                        VectorIconBuilder.addPath(builder, nodes, new SolidBrush(Colors.defaultFill));
                        icon = builder.build();
                        StopIcon.cached = icon;
                    }
                    // Unlike the flag icon, this one passes a loaded string as its content
                    // description and is drawn at size 24.
                    IconView.draw(icon, StringResources.load(R.string.stop_generating, composer), SizeModifiers.size(modifier, 24.0f), 0L, composer, 384, 8);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 6: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    VectorIcon icon;
                    icon = TextReader.sendIcon;
                    if (icon == null) {
                        // The only builder in this class that passes true in its eighth argument;
                        // the other arguments match the flag and stop icons.
                        VectorIconBuilder builder = new VectorIconBuilder("AutoMirrored.Filled.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                        int fillType = FillTypes.defaultFillType;
                        ArrayList nodes = new ArrayList(32);
                        // The outline runs through (2.01, 21), (23, 12), (2.01, 3) and (2, 10).
                        // The two relative lines then reach (17, 12) and (2, 14) before close
                        // returns to the start.
                        nodes.add(new MoveToNode(2.01f, 21.0f));
                        nodes.add(new LineToNode(23.0f, 12.0f));
                        nodes.add(new LineToNode(2.01f, 3.0f));
                        nodes.add(new LineToNode(2.0f, 10.0f));
                        nodes.add(new RelativeLineToNode(15.0f, 2.0f));
                        nodes.add(new RelativeLineToNode(-15.0f, 2.0f));
                        nodes.add(CloseNode.INSTANCE);
                        VectorIconBuilder.addPath(builder, nodes, new SolidBrush(Colors.defaultFill));
                        icon = builder.build();
                        TextReader.sendIcon = icon;
                    }
                    IconView.draw(icon, StringResources.load(R.string.send_message, composer), SizeModifiers.size(modifier, 24.0f), 0L, composer, 384, 8);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 7: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.model_import, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 8:
            {
                // The only branch that uses the first argument, as a BarScope that supplies the
                // background colour. barComposer is the same object as composer, cast again.
                BarScope topAppBar = (BarScope) scopeArg;
                UiComposer barComposer = (UiComposer) composerArg;
                int changedFlags = (Integer) changedArg;
                // When bits 2 and 4 are both clear, the scope's own change is added: 4 if
                // changedValue reports a change, 2 otherwise.
                if ((changedFlags & 6) == 0) changedFlags |= barComposer.changedValue(topAppBar) ? 4 : 2;
                // This mask also takes bit 2. For example, changedArg 16 with an unchanged scope
                // gives 18, and 18 & 0x13 is 18, so the second argument is false; changedArg 0
                // gives 2 and true.
                if (barComposer.shouldRun(changedFlags & 1, (changedFlags & 0x13) != 18)) {
                    // The modifier is built inside out: symmetric padding on the empty modifier,
                    // then full width, then the fixed Dimens.height, and finally a background in
                    // the scope colour with the default shape.
                    BoxView.layout(Backgrounds.background(SizeModifiers.height(SizeModifiers.fillMaxWidth(Paddings.paddingSymmetric(modifier, 0.0f, Dimens.padding, 1), 1.0f), Dimens.height), topAppBar.color, Backgrounds.defaultShape), barComposer, 0);
                } else barComposer.skipGroup();
                return UnitResult.INSTANCE;
            }
            case 9:
                ((Integer) changedArg).intValue();
                return UnitResult.INSTANCE;
            case 10: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.view_full_license, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 11: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    // Literal text rather than a string resource, with 6 instead of 0 in the first
                    // trailing flag argument, as in case 12 and the default branch.
                    TextLabel.render("Try Again", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 12: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render("Ignore", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 13: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.model_unverified_load, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 14: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.cancel, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 15: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.onboarding_get_started, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 16: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.onboarding_import_model, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 17: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    // Padded form, also used by cases 18, 20, 23, 24, 25 and 26. It passes a
                    // symmetric padding of 4 and a TextAlignment built from 3, with 48 and 261116
                    // where the plain form has 0 and 262142.
                    TextLabel.render(StringResources.load(R.string.terms_of_use, composer), Paddings.paddingSymmetric(modifier, 0.0f, 4.0f, 1), 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 48, 0, 261116);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 18: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.open_source_licenses, composer), Paddings.paddingSymmetric(modifier, 0.0f, 4.0f, 1), 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 48, 0, 261116);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 19: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.retry, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 20: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.model_import, composer), Paddings.paddingSymmetric(modifier, 0.0f, 4.0f, 1), 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 48, 0, 261116);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 21: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.retry, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 22: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.model_import, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 23: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.load_model, composer), Paddings.paddingSymmetric(modifier, 0.0f, 4.0f, 1), 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 48, 0, 261116);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 24: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    // Draws the IconCatalog icon at size 18, then a 4-wide spacer, then the padded
                    // caption. This class does no caching for this icon.
                    IconView.draw(IconCatalog.leadingIcon(), null, SizeModifiers.size(modifier, 18.0f), 0L, composer, 432, 8);
                    Spacers.spacer(composer, SizeModifiers.width(4.0f));
                    TextLabel.render(StringResources.load(R.string.delete_prompt, composer), Paddings.paddingSymmetric(modifier, 0.0f, 4.0f, 1), 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 48, 0, 261116);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 25: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.unload_model, composer), Paddings.paddingSymmetric(modifier, 0.0f, 4.0f, 1), 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 48, 0, 261116);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 26: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.retry, composer), Paddings.paddingSymmetric(modifier, 0.0f, 4.0f, 1), 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 48, 0, 261116);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 27: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    // Sets the alignment but no padding, and ends with 261118 rather than the
                    // padded form's 261116.
                    TextLabel.render(StringResources.load(R.string.model_import, composer), null, 0L, 0L, null, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 0, 0, 261118);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            case 28: {
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    TextLabel.render(StringResources.load(R.string.add_prompt, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
            }
            default:
                if (composer.shouldRun(changed & 1, (changed & 0x11) != 16)) {
                    // Reached for every kind outside 0 to 28 and renders the literal Cancel
                    // caption.
                    TextLabel.render("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipGroup();
                }
                return UnitResult.INSTANCE;
        }
    }
}
