/*
 * Function1 with two behaviours picked by kind. Kind 0 fills a lazy-list builder with one entry
 * spanning all items, plus a header entry when the list is empty. Any other kind reacts to a new
 * selection handle node: it updates the selection state cells and forwards the changed range to a
 * registered relation. The constructor only stores the captured values, and each is cast to its
 * kind-specific type inside invoke, so callers must pass them in the positions the chosen branch
 * reads.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DispatchLambda implements Function1 {
    public final byte kind;
    public final Object payload;
    /**
     * Kind 0 passes it to each item's content. In the other kind it gates every state update after
     * the pointer and bounds start are set.
     */
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchLambda(Object payload, boolean flag, Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object invoke(Object input) {
        switch (kind) {
            case 0:
                final List items = (List) payload;
                final Domain domain = (Domain) first;
                final Function1 onSelect = (Function1) second;
                final StateHolder headerState = (StateHolder) third;
                final Summary summary = (Summary) fourth;
                ListScope lazyList = (ListScope) input;
                final ItemKeys keyProvider = new ItemKeys((byte) 27);
                // One entry covering count items is added even when count is 0, with keys taken
                // from ListKeyFactory over the same list.
                final int count = items.size();
                final ItemProvider countProvider = new ItemProvider(keyProvider, items, (byte) 3);
                final ItemContent contentFactory = new ItemContent(items, flag, domain, onSelect);
                final ComposableLambdaImpl itemContent = new ComposableLambdaImpl(802480018, true, contentFactory);
                final ItemEntry entry = new ItemEntry(countProvider, new ListKeyFactory(items, (byte) 0), itemContent, (byte) 11);
                lazyList.builder.add(count, entry);
                final boolean empty = items.isEmpty();
                // An empty list gets a single extra entry (count 1) that shows header content
                // built from domain, headerState and summary, with no count provider; e.g. zero
                // items yields an entry of 0 items followed by this one.
                if (empty) {
                    final HeaderContent headerFactory = new HeaderContent(domain, headerState, summary, (byte) 0);
                    final ComposableLambdaImpl headerContent = new ComposableLambdaImpl(1917609583, true, headerFactory);
                    final StatusUpdate statusCallback = new StatusUpdate((byte) 29);
                    final WrapperLambda itemWrapper = new WrapperLambda(headerContent, (byte) 2);
                    final ComposableLambdaImpl headerItem = new ComposableLambdaImpl(-857469575, true, itemWrapper);
                    final ItemEntry headerEntry = new ItemEntry(null, statusCallback, headerItem, (byte) 11);
                    final int headerCount = 1;
                    lazyList.builder.add(headerCount, headerEntry);
                }
                return Unit.INSTANCE;
            default:
                final SelectionState outer = (SelectionState) payload;
                final StateHolder anchor = outer.anchor;
                final Probe layoutProbe = (Probe) first;
                final Session textSelector = (Session) second;
                final Query query = (Query) third;
                final LayoutInfo layoutInfo = (LayoutInfo) fourth;
                Node handle = (Node) input;
                // pointer and the current bounds' start are updated unconditionally, before flag
                // is checked.
                outer.pointer = handle;
                final Bounds currentRange = outer.currentBounds();
                if (currentRange != null) {
                    currentRange.start = handle;
                }
                if (flag) {
                    // In Selection mode, the selector is selected only when the node's selection
                    // cell is true and the guard is active; otherwise it is cleared. applySelect
                    // is then called with true and then false, and the results go into startHandle
                    // and endHandle. In Cursor mode only anchor is set, from applySelect with
                    // true. Other modes skip both.
                    Mode currentMode = outer.mode();
                    if (currentMode == Mode.Selection) {
                        final boolean isNodeSelected = (Boolean) ((StateCell) outer.selection).getValue();
                        if (isNodeSelected) {
                            final Guard inputGuard = (Guard) layoutProbe;
                            boolean isEnabled = inputGuard.isActive();
                            if (isEnabled) {
                                textSelector.select();
                            } else {
                                textSelector.clear();
                            }
                        } else {
                            textSelector.clear();
                        }
                        final boolean endSelected = ResultUtils.applySelect(textSelector, true);
                        final Boolean validEndNode = Boolean.valueOf(endSelected);
                        ((StateCell) outer.startHandle).setValue(validEndNode);
                        final boolean startSelected = ResultUtils.applySelect(textSelector, false);
                        final Boolean validStartNode = Boolean.valueOf(startSelected);
                        ((StateCell) outer.endHandle).setValue(validStartNode);
                        final Boolean handlesEqual = Flags.check(query.flag);
                        ((StateCell) anchor).setValue(handlesEqual);
                    } else {
                        currentMode = outer.mode();
                        if (currentMode == Mode.Cursor) {
                            final boolean endSelected = ResultUtils.applySelect(textSelector, true);
                            final Boolean validEndNode = Boolean.valueOf(endSelected);
                            ((StateCell) anchor).setValue(validEndNode);
                        }
                    }
                    // refresh runs after the cells are set and before bounds are read again, so
                    // the range step below sees whatever refresh leaves in currentBounds.
                    SelectionNodes.refresh(outer, query, layoutInfo);
                    final Bounds bounds = outer.currentBounds();
                    if (bounds != null) {
                        final Relation relation = outer.relation;
                        // The change is applied only when bounds, a relation, a ready start node
                        // and an end node all exist; if any is missing, the relation is left
                        // untouched.
                        if (relation != null && outer.hasRelation()) {
                            final Node startNode = bounds.start;
                            if (startNode != null) {
                                final boolean startVisible = startNode.isReady();
                                if (startVisible) {
                                    final Node endNode = bounds.end;
                                    if (endNode != null) {
                                        final Edge dir = bounds.edge;
                                        final Filter onRangeCallback = new Filter(startNode, (byte) 6);
                                        final Range oldRange = StateFlows.rangeOf(startNode);
                                        final boolean inclusive = false;
                                        // newRange runs from startNode to endNode with inclusive
                                        // false, while oldRange is taken from
                                        // StateFlows.rangeOf(startNode).
                                        final Range newRange = startNode.rangeTo(endNode, inclusive);
                                        // only the relation still registered with its owner may apply the change
                                        if (Objects2.equalsRef((Relation) relation.owner.entries.get(), relation)) {
                                            relation.handler.apply(query, layoutInfo, dir, onRangeCallback, oldRange, newRange);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
