/*
 * Text node with selection support that wraps a PreferenceReader delegate built from the same
 * text, style and layout arguments. Measurement, all four intrinsic sizes and drawing are
 * forwarded unchanged to that delegate. The node's own work is tracking position: onSelectionEvent
 * stores the new layout coordinates in the controller's snapshot, marks the registry unsorted and
 * notifies the registry's position-change listener with the controller's selectable id.
 * Construction requires a non-null selection controller and throws otherwise.
 */
package app.text.selection;

import text.selection.SelectionRegistry;

import text.model.TextContent;
import text.model.TextStyle;

import focus.FocusResult;

import font.FontResolver;

import drawing.DrawContext;

import java.util.List;

import kotlin.jvm.functions.Function1;

import layout.ComposeLocals;
import layout.IntrinsicScope;
import layout.MeasureResult;
import layout.UpdateDetectionStatus;

import node.DelegatingNode;
import node.DrawingNode;
import node.LayoutNodeCoordinator;
import node.MeasuringNode;
import node.PositionAwareNode;

public final class SelectableTextModifier extends DelegatingNode implements PositionAwareNode, MeasuringNode, DrawingNode {
    public final PreferenceReader delegate;
    public final Function1 callback;
    /**
     * Checked non-null at the end of the constructor, so a constructed node always starts with a
     * controller.
     */
    public SelectionController selectionController;

    public SelectableTextModifier(

            TextContent textContent,
            TextStyle textStyle,
            FontResolver fontResolver,
            Function1 onTextLayout,
            int overflowBehavior,
            boolean softWrap,
            int minLines,
            int badMinNormMaxWidth,
            List placeholders,
            Function1 onPlaceholders,
            SelectionController selectionController,
            FocusResult focusRequest
    ) {
        // Assigned first so the null check at the end of the constructor can read it.
        this.selectionController = selectionController;
        this.callback = null;

        // Layout and drawing are handed to the delegate node.
        PreferenceReader delegate = new PreferenceReader(
                textContent,
                textStyle,
                fontResolver,
                onTextLayout,
                overflowBehavior,
                softWrap,
                minLines,
                badMinNormMaxWidth,
                placeholders,
                onPlaceholders,
                selectionController,
                focusRequest,
                null
        );
        // Registers the delegate with this node before keeping the reference used for forwarding.
        delegate(delegate);
        this.delegate = delegate;

        // The check runs after the delegate has been created and registered, so a null controller
        // fails only after that work.
        if (this.selectionController == null) {
            throw new IllegalArgumentException(
                    "Do not use SelectionCapableStaticTextModifier unless selectionController != null".toString()
            );
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onSelectionEvent(LayoutNodeCoordinator coordinates) {
        // Does nothing when the controller has been set to null after construction.
        SelectionController controller = this.selectionController;
        if (controller != null) {
            // Mask 2 keeps the existing text layout and replaces the selection coordinates with
            // the new ones.
            controller.snapshot = SelectionSnapshot.copy(controller.snapshot, coordinates, null, 2);
            SelectionRegistry state = (SelectionRegistry) controller.registrar;
            // The flag is cleared because this selectable's position has just changed.
            state.sorted = false;
            Function1 callback = state.onPositionChange;
            if (callback != null) {
                // Listener receives the controller's selectable id, not the coordinates.
                callback.invoke(controller.selectableId);
            }
        }
    }

    /**
     * Each measuring and drawing method below returns the delegate's result directly, adding no
     * behaviour of its own.
     */
    @Override
    public MeasureResult measure(UpdateDetectionStatus measureScope, ComposeLocals measurable, long constraints) {
        return delegate.measure(measureScope, measurable, constraints);
    }

    @Override
    public int minIntrinsicWidth(IntrinsicScope intrinsicMeasurable, ComposeLocals measurable, int height) {
        return delegate.minIntrinsicWidth(intrinsicMeasurable, measurable, height);
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicScope intrinsicMeasurable, ComposeLocals measurable, int height) {
        return delegate.maxIntrinsicWidth(intrinsicMeasurable, measurable, height);
    }

    @Override
    public int minIntrinsicHeight(IntrinsicScope intrinsicMeasurable, ComposeLocals measurable, int width) {
        return delegate.minIntrinsicHeight(intrinsicMeasurable, measurable, width);
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicScope intrinsicMeasurable, ComposeLocals measurable, int width) {
        return delegate.maxIntrinsicHeight(intrinsicMeasurable, measurable, width);
    }

    @Override
    public void draw(DrawContext contentDrawScope) {
        delegate.draw(contentDrawScope);
    }
}
