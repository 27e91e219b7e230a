/*
 * Implements a two-argument function whose behaviour is picked by variant and which holds up to
 * three captured values whose types depend on that variant. Most branches treat the arguments as a
 * composer and an int of change flags. Some of them pass the captured values straight to another
 * composable. Others remember a callback or effect in the composer and rebuild it only when its
 * inputs change, and variant 7 turns a markdown string into styled text. Variants 8 and 10 instead
 * take two floats, launching a threshold job or applying a scroll delta. Every branch returns
 * UnitResult.INSTANCE, and a captured value of the wrong type fails with ClassCastException at its
 * cast.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeEffectLambda implements Function2 {
    /**
     * Selects the branch of invoke. Values 0 to 12 have their own cases, and any other value runs
     * the default branch, which expects a ScreenController in first.
     */
    public final byte variant;
    /**
     * The three captured values are stored untyped and cast inside invoke, so their meaning and
     * order differ per variant; for example, variant 1 reads its callback from third.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ComposeEffectLambda(Object first, Object second, Object third, int i, byte variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Sentinel returned by rememberedValue that the branches compare by identity to decide
        // whether their remembered object must be created.
        Object empty = ComposeDefaults.EMPTY;
        switch (this.variant) {
            case 0:
                ComposerScope composer0 = (ComposerScope) p0;
                ((Integer) p1).intValue();
                // Variants 0, 1, 4, 5, 6, 9 and 12 only unbox the incoming flags and pass the
                // captured values on with a fixed value from ComposeSupport.changedFlags. The
                // unboxing still fails if p1 is null.
                EffectApis.render((ItemSource) this.first, (Function1) this.second, (Callback) this.third, composer0, ComposeSupport.changedFlags(1));
                return UnitResult.INSTANCE;
            case 1:
                ComposerScope composer1 = (ComposerScope) p0;
                ((Integer) p1).intValue();
                ComposableParts.show((Callback) this.third, (DisplayOptions) this.first, (ComposableBlock) this.second, composer1, ComposeSupport.changedFlags(385));
                return UnitResult.INSTANCE;
            case 2:
                ComposerScope composer2 = (ComposerScope) p0;
                int flags2 = (Integer) p1;
                // The composer and the low bits of the flags decide whether this pass runs;
                // otherwise the else branch skips to the end of the group without emitting
                // anything.
                if (composer2.shouldRun(flags2 & 1, (flags2 & 3) != 2)) {
                    Object callback2 = composer2.rememberedValue();
                    // The HolderCallback is built only when the sentinel comes back. Later passes
                    // reuse it even if second now holds a different StateBox, because no change
                    // check guards it.
                    if (callback2 == empty) {
                        callback2 = new HolderCallback((StateBox) this.second, (byte) 0);
                        composer2.updateRememberedValue(callback2);
                    }
                    UiModifier wrapped2 = CoroutineLauncher.wrapModifier((UiModifier) this.first, (Function1) callback2);
                    MeasureRule rule2 = LayoutPolicies.forAlignment(LayoutKeys.defaultAlignment, true);
                    int keyHash2 = Long.hashCode(composer2.compoundKeyHash);
                    LocalValueMap locals2 = composer2.currentLocalMap();
                    UiModifier materialized2 = StateFlows.materialize(composer2, wrapped2);
                    // Node emission keeps a fixed order: start the node, then create it while
                    // inserting or reuse it otherwise, then apply the measure rule, locals and key
                    // hash, finish setup, and set the modifier. The content block is invoked
                    // before end(true), so it runs while this node is open; reordering these calls
                    // would apply the setters or the content outside it.
                    composer2.startNode();
                    if (composer2.inserting) {
                        composer2.createNode();
                    } else {
                        composer2.useNode();
                    }
                    NodeUpdater.update(LayoutKeys.SET_MEASURE_RULE, composer2, rule2);
                    NodeUpdater.update(LayoutKeys.SET_LOCALS, composer2, locals2);
                    NodeUpdater.update(LayoutKeys.SET_KEY_HASH, composer2, Integer.valueOf(keyHash2));
                    NodeUpdater.finishSetup(composer2);
                    NodeUpdater.update(LayoutKeys.SET_MODIFIER, composer2, materialized2);
                    ((ComposableBlock) this.third).invoke(composer2, Integer.valueOf(0));
                    composer2.end(true);
                } else {
                    composer2.skipToGroupEnd();
                }
                return UnitResult.INSTANCE;
            case 3:
                ComposerScope composer3 = (ComposerScope) p0;
                int flags3 = (Integer) p1;
                if (composer3.shouldRun(flags3 & 1, (flags3 & 3) != 2)) {
                    // The bitwise | rather than || makes both change checks run on every pass. The
                    // action is rebuilt when the function or the entry changed or nothing is
                    // remembered; the StateBox in third is not checked, so a new box alone does
                    // not rebuild it.
                    boolean functionChanged3 = composer3.changed((Function1) this.second);
                    boolean changed3 = functionChanged3 | composer3.changedInstance((ListEntry) this.first);
                    Object action3 = composer3.rememberedValue();
                    if (changed3 || action3 == empty) {
                        action3 = new SelectAction((Function1) this.second, (ListEntry) this.first, (StateBox) this.third, (byte) 2);
                        composer3.updateRememberedValue(action3);
                    }
                    StateFlows.button((Callback) action3, null, false, null, null, null, Objects2.entryButtonContent, composer3, 805306368, 510);
                } else {
                    composer3.skipToGroupEnd();
                }
                return UnitResult.INSTANCE;
            case 4:
                ComposerScope composer4 = (ComposerScope) p0;
                ((Integer) p1).intValue();
                LayoutComposables.container((PanelState) this.first, (PanelStyle) this.second, (ComposableBlock) this.third, composer4, ComposeSupport.changedFlags(1));
                return UnitResult.INSTANCE;
            case 5:
                ComposerScope composer5 = (ComposerScope) p0;
                ((Integer) p1).intValue();
                CollectionsUtil.frame((UiModifier) this.first, (SurfaceStyle) this.second, (ComposableBlock) this.third, composer5, ComposeSupport.changedFlags(385));
                return UnitResult.INSTANCE;
            case 6:
                ComposerScope composer6 = (ComposerScope) p0;
                ((Integer) p1).intValue();
                TextComposables.textBlock((String) this.first, (String) this.second, (String) this.third, composer6, ComposeSupport.changedFlags(1));
                return UnitResult.INSTANCE;
            case 7:
                ComposerScope composer7 = (ComposerScope) p0;
                int flags7 = (Integer) p1;
                AppColors colors = (AppColors) this.second;
                if (composer7.shouldRun(flags7 & 1, (flags7 & 3) != 2)) {
                    // Renders simple markdown: fenced code blocks, headings, numbered and bulleted lists.
                    StyledTextBuilder builder = new StyledTextBuilder();
                    // Each line takes exactly one of four paths: fence, line inside a code block,
                    // heading, or plain, numbered or bulleted line. Every path appends a newline
                    // after every line except the last, so the output keeps the input's line
                    // breaks without a trailing one. An opening fence adds one extra newline.
                    List lines = TextUtils.split((String) this.first, new char[]{'\n'});
                    Iterator lineIterator = lines.iterator();
                    int i = 0;
                    boolean inCodeBlock = false;
                    while (lineIterator.hasNext()) {
                        Object next = lineIterator.next();
                        int nextIndex = i + 1;
                        // Guards the running index against wrapping negative; execution does not
                        // continue past this block.
                        if (i < 0) {
                            CollectionsUtil.throwIndexOverflow();
                            throw null;
                        }
                        String line = (String) next;
                        // A fence is any line whose trimmed text starts with three backticks.
                        // Fences toggle inCodeBlock, so the first opens a block and the next
                        // closes it, and a block that is never closed styles every remaining line
                        // as code.
                        if (StringChecks.startsWith(TextUtils.trim(line).toString(), "```")) {
                            if (inCodeBlock) {
                                inCodeBlock = false;
                            } else {
                                // The label after the backticks is not written to the output.
                                // Tracing the three lines ```, code, ```: the first appends a
                                // newline plus its separator, the second appends code in the code
                                // style plus a newline, and the closing fence is the last line, so
                                // it appends nothing.
                                String language = TextUtils.trim(line).toString();
                                if (language.startsWith("```")) {
                                    language = language.substring(3);
                                }
                                TextUtils.trim(language).toString();
                                builder.append("\n");
                                inCodeBlock = true;
                            }
                            if (i < lines.size() - 1) {
                                builder.append("\n");
                            }
                        } else if (inCodeBlock) {
                            // Code lines are appended untrimmed in the code font, coloured with
                            // the text colour at alpha 0.2. The style is popped in finally so that
                            // a failing append does not leave it pushed for later lines.
                            long codeColor = ColorUtils.withAlpha(0.2f, colors.textColor);
                            int codeStyle = builder.pushStyle(new SpanStyleSpec(0L, 0L, null, null, null, FontFamilies.CODE, null, 0L, null, null, null, codeColor, null, null, 63455));
                            try {
                                builder.append(line);
                            } finally {
                                builder.pop(codeStyle);
                            }
                            if (i < lines.size() - 1) {
                                builder.append("\n");
                            }
                        } else if (StringChecks.startsWith(TextUtils.trim(line).toString(), "#")) {
                            // The run of '#' is counted from index 0 of the raw line, not the
                            // trimmed one. '## Setup' gives a count of 2 and the title Setup,
                            // while '  # A' gives a count of 0 and the title '# A'.
                            int length = line.length();
                            int hashEnd = 0;
                            String hashes;
                            while (true) {
                                // A line made only of '#' characters counts all of them and leaves
                                // an empty title.
                                if (hashEnd >= length) {
                                    hashes = line;
                                    break;
                                } else if (line.charAt(hashEnd) != '#') {
                                    hashes = line.substring(0, hashEnd);
                                    break;
                                } else {
                                    hashEnd++;
                                }
                            }
                            int hashCount = hashes.length();
                            String title = TextUtils.trim(line.substring(hashCount)).toString();
                            // One '#' gives 20sp and two give 18sp, both emphasized. Any other
                            // count, including 0 and 3 or more, gives regular 16sp.
                            FontWeightValue weight = hashCount != 1 ? hashCount != 2 ? FontWeightValue.REGULAR : FontWeightValue.EMPHASIZED : FontWeightValue.EMPHASIZED;
                            long textSize = hashCount != 1 ? hashCount != 2 ? Units.sp(16) : Units.sp(18) : Units.sp(20);
                            int headingStyle = builder.pushStyle(new SpanStyleSpec(0L, textSize, weight, null, null, null, null, 0L, null, null, null, 0L, null, null, 65529));
                            try {
                                InlineMarkdown.appendInline(builder, title, colors);
                            } finally {
                                builder.pop(headingStyle);
                            }
                            if (i < lines.size() - 1) {
                                builder.append("\n");
                            }
                        } else {
                            // Leading whitespace is stripped by hand and its length kept as
                            // indent. The indent is re-emitted as one space per stripped
                            // character, so a tab becomes a single space. A line of only
                            // whitespace yields an empty trimmed text.
                            int lineLength = line.length();
                            int textStart = 0;
                            CharSequence rest;
                            while (true) {
                                if (textStart >= lineLength) {
                                    rest = "";
                                    break;
                                } else {
                                    if (!CoroutineAwaits.isWhitespace(line.charAt(textStart))) {
                                        rest = line.subSequence(textStart, line.length());
                                        break;
                                    }
                                    textStart++;
                                }
                            }
                            String trimmed = rest.toString();
                            int indent = line.length() - trimmed.length();
                            // Numbered items start with digits, a dot and at least one whitespace
                            // character. For '  12. Buy milk' the indent is 2 and the match ends
                            // at index 3, so the prefix '12. ' is appended as is and only 'Buy
                            // milk' gets inline formatting.
                            Pattern numberedItem = Pattern.compile("^\\d+\\.\\s+");
                            Matcher matcher = numberedItem.matcher(trimmed);
                            RegexMatch match = Units.find(matcher, 0, trimmed);
                            if (match != null) {
                                for (int i5 = 0; i5 < indent; i5++) {
                                    builder.appendChar(' ');
                                }
                                String numberPrefix = trimmed.substring(0, match.range().last + 1);
                                builder.append(numberPrefix);
                                String itemText = trimmed.substring(match.range().last + 1);
                                InlineMarkdown.appendInline(builder, itemText, colors);
                            } else if (!trimmed.startsWith("- ") && !trimmed.startsWith("* ")) {
                                for (int i6 = 0; i6 < indent; i6++) {
                                    builder.appendChar(' ');
                                }
                                InlineMarkdown.appendInline(builder, trimmed, colors);
                            } else {
                                for (int i7 = 0; i7 < indent; i7++) {
                                    builder.appendChar(' ');
                                }
                                builder.append("• ");
                                // substring(2) removes exactly the marker and one space, so any
                                // further spaces after the marker stay in the item text.
                                String bulletText = trimmed.substring(2);
                                InlineMarkdown.appendInline(builder, bulletText, colors);
                            }
                            if (i < lines.size() - 1) {
                                builder.append("\n");
                            }
                        }
                        i = nextIndex;
                    }
                    // The built text is rendered with the modifier from third and the body style
                    // read from the composer through TextStyleLocals.LOCAL.
                    RichTextView.render(builder.build(), (UiModifier) this.third, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, ((TextStyles) composer7.consume(TextStyleLocals.LOCAL)).body, composer7, 0);
                } else {
                    composer7.skipToGroupEnd();
                }
                return UnitResult.INSTANCE;
            case 8:
                // The first float is passed into a new ThresholdSyncJob launched in the TaskScope
                // held in first; the second float is only unboxed.
                float threshold = (Float) p0;
                ((Float) p1).floatValue();
                CoroutineLauncher.launch((TaskScope) this.first, null, null, new ThresholdSyncJob(threshold, (AnimatedValue) this.second, (Target) this.third, null), 3);
                return UnitResult.INSTANCE;
            case 9:
                ComposerScope composer9 = (ComposerScope) p0;
                ((Integer) p1).intValue();
                CollectionsUtil.labeledRow((IconRef) this.first, (String) this.second, (String) this.third, composer9, ComposeSupport.changedFlags(1));
                return UnitResult.INSTANCE;
            case 10:
                ValueHolder holder = (ValueHolder) this.first;
                ScrollLogic logic = (ScrollLogic) this.second;
                ScrollDispatcher dispatcher = (ScrollDispatcher) this.third;
                float newValue = (Float) p0;
                ((Float) p1).floatValue();
                // The change since the last applied value is turned into an offset and scrolled
                // through the dispatcher's logic, and only the amount reported back as consumed is
                // added to holder.value. For example, with holder.value 10 and newValue 25 the
                // delta is 15. If 5 comes back as consumed, holder.value becomes 15, and a later
                // call with 25 sends the remaining 10.
                long offset = logic.toOffset(logic.reverse(newValue - holder.value));
                ScrollLogic targetLogic = dispatcher.logic;
                float consumed = logic.reverse(logic.offsetToFloat(targetLogic.performScroll(targetLogic.mode, offset, 1)));
                holder.value += consumed;
                return UnitResult.INSTANCE;
            case 11:
                ComposerScope composer11 = (ComposerScope) p0;
                int flags11 = (Integer) p1;
                if (composer11.shouldRun(flags11 & 1, (flags11 & 3) != 2)) {
                    // Only the function in second is checked for changes. The two StateBoxes are
                    // captured when the action is built and kept until second changes.
                    boolean changed11 = composer11.changed((Function1) this.second);
                    Object action11 = composer11.rememberedValue();
                    if (changed11 || action11 == empty) {
                        action11 = new SelectAction((Function1) this.second, (StateBox) this.first, (StateBox) this.third, (byte) 12);
                        composer11.updateRememberedValue(action11);
                    }
                    StateFlows.button((Callback) action11, null, false, null, null, null, ComposableParts.buttonContent, composer11, 805306368, 510);
                } else {
                    composer11.skipToGroupEnd();
                }
                return UnitResult.INSTANCE;
            case 12:
                ComposerScope composer12 = (ComposerScope) p0;
                ((Integer) p1).intValue();
                SettingsSections.QuickPromptsSection((Set) this.first, (Function1) this.second, (Function1) this.third, composer12, ComposeSupport.changedFlags(1));
                return UnitResult.INSTANCE;
            default:
                ComposerScope composer13 = (ComposerScope) p0;
                int flags13 = (Integer) p1;
                if (composer13.shouldRun(flags13 & 1, (flags13 & 3) != 2)) {
                    // Two ControllerEffect objects, variants 0 and 1, are remembered in turn and
                    // rebuilt when the controller instance changes. Their rememberedValue reads
                    // come from the composer in this fixed order, so the two blocks must keep it.
                    // Both effects run keyed by the controller's effectKey, and the content slot
                    // in second shows the block from third under the same key.
                    ScreenController controller = (ScreenController) this.first;
                    EffectKey effectKey = controller.effectKey;
                    boolean changed13 = composer13.changedInstance(controller);
                    Object effect = composer13.rememberedValue();
                    if (changed13 || effect == empty) {
                        effect = new ControllerEffect(controller, null, (byte) 0);
                        composer13.updateRememberedValue(effect);
                    }
                    EffectApis.runEffect((Function2) effect, composer13, effectKey);
                    boolean changed14 = composer13.changedInstance(controller);
                    Object secondEffect = composer13.rememberedValue();
                    if (changed14 || secondEffect == empty) {
                        secondEffect = new ControllerEffect(controller, null, (byte) 1);
                        composer13.updateRememberedValue(secondEffect);
                    }
                    EffectApis.runEffect((Function2) secondEffect, composer13, effectKey);
                    ((ContentSlot) this.second).show(effectKey, (ComposableBlock) this.third, composer13, 0);
                } else {
                    composer13.skipToGroupEnd();
                }
                return UnitResult.INSTANCE;
        }
    }

    /**
     * Fixes variant 1 and stores the callback in third, the options in first and the content in
     * second, the layout that case 1 casts back.
     */
    public ComposeEffectLambda(Callback callback, DisplayOptions options, ComposableBlock content, int i) {
        this.variant = 1;
        this.third = callback;
        this.first = options;
        this.second = content;
    }

    public ComposeEffectLambda(Object first, Object second, Object third, byte variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the function in second and the StateBox in third, the layout that cases 3 and 11
     * expect. The value in first is case 3's ListEntry or case 11's StateBox.
     */
    public ComposeEffectLambda(Function1 function1, Object first, StateBox box, byte variant) {
        this.variant = variant;
        this.second = function1;
        this.first = first;
        this.third = box;
    }
}
