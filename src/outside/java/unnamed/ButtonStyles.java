/*
 * Builds styled UI content through a composer that records which arguments changed and skips work
 * when nothing did. StyledContainerWithDefaults fills in an empty modifier and defaultStyle for
 * omitted arguments, wraps its lambda as a content block, remaps its changed bits and calls
 * StyledContainer. StyledContainer emits a scrollable column node with a shadow and background and
 * runs the content inside it. ActionButton emits a clickable row with an optional leading icon box
 * and a weighted text label, picking colors from StyleColors by the enabled flag. Each method
 * opens a restart group, builds a dirty bit set, then either emits nodes or skips to the group
 * end, and finally stores a restart block that holds its arguments.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class ButtonStyles {
    /**
     * Built once in the static initializer; StyledContainerWithDefaults uses it when bit 1 of its
     * defaults mask is set.
     */
    public static final StyleColors defaultStyle;

    static {
        ThemeTokens themeTokens = ThemeDefaults.tokens;
        long contentColor = ColorValue.contentDefault;
        // Disabled colors are the content color at 38% alpha
        defaultStyle = new StyleColors(ColorValue.containerDefault, contentColor, contentColor, ColorValue.withAlpha(0.38f, contentColor), ColorValue.withAlpha(0.38f, contentColor));
    }

    /**
     * Emits one column node whose modifier chain adds a shadow, background, intrinsic width,
     * vertical padding and vertical scrolling, then runs content inside that node. The changed
     * argument must follow the slot layout described below.
     */
    public static final void StyledContainer(StyleColors colors, ViewModifier modifier, ContentBlock content, UiComposer composer, int changed) {
        ViewModifier plainModifier = modifier;
        composer.startRestartGroup(-527864079);
        // Each parameter has a group of bits recording whether it changed
        int dirty;
        // Each parameter has a 3-bit slot in dirty: bits 1-2 for colors, 4-5 for modifier, 7-8 for
        // content. A nonzero slot in changed means the caller already knows, so the check is skipped.
        if ((changed & 6) == 0) {
            // Slot codes: 4 means changed and 2 means unchanged. OR-ing with changed keeps any
            // bits the caller already set, including bit 0.
            dirty = (composer.changed(colors) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(content) ? 256 : 128;
        }
        // The mask 147 keeps bit 0 and the low bit of each slot (2, 16, 128). Example: with
        // colors, modifier and content all unchanged, dirty & 147 is 2 + 16 + 128 = 146, so the
        // second argument is false. If any slot reads 4, its 2 bit is missing and the condition
        // turns true.
        if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            VerticalAlignment alignment = ButtonMetrics.itemAlignment;
            CornerShape shape = CornerShapes.rounded(4.0f);
            boolean hasElevation;
            // hasElevation comes from comparing the fixed 3.0 elevation with zero. The check below
            // uses the same comparison, so the shadow is left out only when the elevation is not
            // above zero.
            if (Dimensions.compare(3.0f, 0.0f) > 0) {
                hasElevation = true;
            } else {
                hasElevation = false;
            }
            long shadowColor = ShadowDefaults.color;
            ViewModifier shadowed;
            if (Dimensions.compare(3.0f, 0.0f) <= 0 && !hasElevation) {
                shadowed = plainModifier;
            } else {
                shadowed = modifier.then(new ShadowElement(shape, hasElevation, shadowColor, shadowColor));
            }
            // Modifiers nest from the inside out: the container-color background on the shadowed
            // modifier, then intrinsic width, then vertical padding of
            // ButtonMetrics.verticalPadding, then vertical scrolling with the state from
            // rememberScrollState.
            ViewModifier scrolled = Scrolling.verticalScroll(LayoutHelpers.paddingSymmetric(Objects2.intrinsicWidth(Backgrounds.background(shadowed, colors.containerColor, Backgrounds.rectangle)), 0.0f, ButtonMetrics.verticalPadding, 1), Scrolling.rememberScrollState(composer), true);
            // Moves content's slot (bits 7-9) up three places to bits 10-12. Example: unchanged
            // content gives 128, which becomes 1024; changed content gives 256, which becomes
            // 2048.
            int contentMask = (dirty << 3) & 7168;
            ColumnPolicy columnPolicy = Columns.measurePolicy(LayoutHelpers.topArrangement, UiConstants.start, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocalMap();
            ViewModifier materialized = ModifierUtils.materialize(composer, scrolled);
            // getClass throws NullPointerException if the factory instance is null, before any
            // node is started.
            UiNodeFactory.instance.getClass();
            composer.startReusableNode();
            // When the composer is inserting, a new node is created; otherwise the node already at
            // this position is used.
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            // The node's measure policy, locals and key hash are written, sync runs, and only then
            // is the modifier set. The content must run after all of this so that what it emits
            // falls inside this node.
            NodeUpdater.set(UiConstants.setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(UiConstants.setLocals, composer, locals);
            Integer valueOf = Integer.valueOf(keyHash);
            NodeUpdater.set(UiConstants.setKeyHash, composer, valueOf);
            NodeUpdater.sync(composer);
            NodeUpdater.set(UiConstants.setModifier, composer, materialized);
            // Example: contentMask 1024 shifted right by 6 and masked with 112 gives 16, so the
            // flags passed are 16 | 6 = 22. With contentMask 2048 the result is 32, giving 38.
            content.invoke(ColumnContext.instance, composer, Integer.valueOf(((contentMask >> 6) & 112) | 6));
            // end(true) closes the node opened by startReusableNode.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        // endRestartGroup gives null when there is no scope to hold a restart block, and then
        // nothing is stored.
        if (scope != null) {
            // The restart block captures the original arguments, including changed, so a recomposition
            // reruns with the same flags.
            scope.block = new RestartLambda(colors, modifier, content, changed, (byte) 3);
        }
    }

    /**
     * This method takes modifier before colors, which is the reverse of StyledContainer, so the
     * slots are swapped when it delegates. Bit 0 of defaults selects EmptyModifier and bit 1
     * selects defaultStyle.
     */
    public static final void StyledContainerWithDefaults(ViewModifier modifier, StyleColors colors, Function1 function1, UiComposer composer, int changed, int defaults) {
        composer.startRestartGroup(-625529233);
        // Bit 0 of defaults selects the default modifier and bit 1 the default colors. A default
        // argument is marked as unchanged, so its slot is not checked.
        int useDefaultModifier = defaults & 1;
        int dirty;
        if (useDefaultModifier != 0) {
            dirty = changed | 6;
        } else {
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        }
        int useDefaultColors = defaults & 2;
        if (useDefaultColors != 0) {
            dirty |= 48;
        } else {
            dirty |= composer.changed(colors) ? 32 : 16;
        }
        // The lambda is compared on every call, whatever changed already holds for its slot.
        if (composer.changedInstance(function1)) {
            dirty |= 256;
        } else {
            dirty |= 128;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            // Defaults are substituted only on the executing path. On the skipped path the
            // variables keep the values passed in.
            if (useDefaultModifier != 0) {
                modifier = EmptyModifier.INSTANCE;
            }
            if (useDefaultColors != 0) {
                colors = defaultStyle;
            }
            // The shifts swap the two slots: modifier's bits go from slot 1 to slot 2 and colors'
            // bits from slot 2 to slot 1, while 384 marks the content slot as known. Example: a
            // default modifier (6) and changed colors (32) give 48 | 4 | 384 = 436.
            StyledContainer(colors, modifier, ContentBlocks.create(-250345048, new ContentLambda(function1, colors, (byte) 1), composer), composer, ((dirty << 3) & 112) | (((dirty >> 3) & 14) | 384));
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The block receives modifier and colors after any defaults were substituted, together
            // with the original changed and defaults masks.
            scope.block = new ContainerRestart(modifier, colors, function1, changed, defaults);
        }
    }

    /**
     * Emits a size-bounded clickable row holding an optional padded box for leadingIcon and a text
     * label, with colors chosen by enabled. Slots in dirty: label bits 1-3, enabled 4-6, colors
     * 7-9, modifier 10-12, leadingIcon 13-15, onClick 16-18.
     */
    public static final void ActionButton(String label, boolean enabled, StyleColors colors, ViewModifier modifier, ColoredContent leadingIcon, Action onClick, UiComposer composer, int changed) {
        composer.startRestartGroup(-2001167027);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changedFlag(enabled) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changed(colors) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composer.changedInstance(leadingIcon) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            dirty |= composer.changedInstance(onClick) ? 131072 : 65536;
        }
        // 74899 keeps bit 0 and each slot's low bit (2, 16, 128, 1024, 8192, 65536). A result of
        // 74898 means every argument is unchanged and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (74899 & dirty) != 74898)) {
            VerticalAlignment alignment = ButtonMetrics.itemAlignment;
            float spacing = ButtonMetrics.horizontalSpacing;
            SpacedArrangement arrangement = new SpacedArrangement(spacing, new ArrangementLambda((byte) 0));
            // The click handler is recreated when enabled or onClick changed
            boolean invalid = ((dirty & 112) == 32) | ((458752 & dirty) == 131072);
            Object remembered = composer.rememberedValue();
            // The EMPTY sentinel means nothing is remembered in this slot yet, so the handler is
            // also built the first time through; otherwise the stored ClickLambda is reused.
            if (invalid || remembered == ComposerSentinel.EMPTY) {
                remembered = new ClickLambda(enabled, onClick, (byte) 1);
                composer.updateRememberedValue(remembered);
            }
            // From the inside out: clickable with enabled, label and the remembered handler, full
            // width at fraction 1.0, size bounds 112, 48, 280 and 48, then horizontal padding of
            // spacing.
            ViewModifier rowModifier = LayoutHelpers.paddingSymmetric(Sizing.sizeIn(Sizing.fillWidth(ModifierUtils.clickable(modifier, enabled, label, (Action) remembered), 1.0f), 112.0f, 48.0f, 280.0f, 48.0f), spacing, 0.0f, 2);
            RowPolicy rowPolicy = Rows.measurePolicy(arrangement, alignment, composer, 54);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocalMap();
            ViewModifier materialized = ModifierUtils.materialize(composer, rowModifier);
            UiNodeFactory.instance.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            // The setters are held in locals because the icon box below writes its node with the
            // same setters.
            NodeSetter setMeasurePolicy = UiConstants.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeSetter setLocals = UiConstants.setLocals;
            NodeUpdater.set(setLocals, composer, locals);
            Integer valueOf = Integer.valueOf(keyHash);
            NodeSetter setKeyHash = UiConstants.setKeyHash;
            NodeUpdater.set(setKeyHash, composer, valueOf);
            NodeUpdater.sync(composer);
            NodeSetter setModifier = UiConstants.setModifier;
            NodeUpdater.set(setModifier, composer, materialized);
            // The two branches use different group keys, so the slots for the icon and the no-icon
            // case stay apart when leadingIcon switches between null and non-null.
            if (leadingIcon == null) {
                composer.startReplaceGroup(-1597947094);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1597947093);
                float iconPadding = ButtonMetrics.iconPadding;
                // Pads the icon by iconPadding in three of the edge arguments and by 0 in the
                // second.
                ViewModifier iconModifier = Sizing.paddingEdges(EmptyModifier.INSTANCE, iconPadding, 0.0f, iconPadding, iconPadding, 2);
                BoxPolicy boxPolicy = Boxes.measurePolicy(UiConstants.topStart, false);
                int iconKeyHash = Long.hashCode(composer.compoundKeyHash);
                LocalMap iconLocals = composer.currentLocalMap();
                ViewModifier iconMaterialized = ModifierUtils.materialize(composer, iconModifier);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode();
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, boxPolicy);
                NodeUpdater.set(setLocals, composer, iconLocals);
                // The key hash is written through a helper here instead of NodeUpdater.set.
                NodeHelpers.updateKeyHash(iconKeyHash, composer, setKeyHash, composer);
                NodeUpdater.set(setModifier, composer, iconMaterialized);
                // Example: when enabled is false, disabledIconColor is used and wrapped in a
                // ColorValue for the icon lambda. The text color below follows the same rule.
                long iconColor = enabled ? colors.iconColor : colors.disabledIconColor;
                leadingIcon.invoke(new ColorValue(iconColor), composer, 0);
                // The first end closes the box node and the second closes the replace group.
                composer.end(true);
                composer.end(false);
            }
            long textColor = enabled ? colors.textColor : colors.disabledTextColor;
            byte labelFlags = ButtonMetrics.labelFlags;
            long labelFontSize = ButtonMetrics.labelFontSize;
            FontSpec labelFont = ButtonMetrics.labelFont;
            long labelLetterSpacing = ButtonMetrics.labelLetterSpacing;
            long labelLineHeight = ButtonMetrics.labelLineHeight;
            TextStyleSpec textStyle = new TextStyleSpec(textColor, labelFontSize, labelFont, labelLineHeight, labelFlags, labelLetterSpacing, 16613240);
            // The label gets a weight of 1.0 and only its own slot bits (dirty & 14) from this
            // method's dirty set.
            Texts.text(label, new WeightModifier(1.0f, true), textStyle, 0, false, 1, 0, composer, (dirty & 14) | 1572864, 952);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // All six arguments are captured exactly as passed, together with the original changed
            // bits.
            scope.block = new ItemRestart(label, enabled, colors, modifier, leadingIcon, onClick, changed);
        }
    }
}
