/*
 * Holds a text layout result and selection coordinates together; copy builds a new snapshot that
 * keeps each field whose mask bit is set and takes the given new value otherwise.
 */
package app.text.selection;

import text.model.TextLayoutResult;

import layout.Coordinates;

import node.LayoutNodeCoordinator;

/**
 * Immutable snapshot of the current selection state.
 */
public final class SelectionSnapshot {
    public final TextLayoutResult textState;
    public final Coordinates selection;

    /**
     * Both fields are null in the shared empty snapshot.
     */
    public static final SelectionSnapshot EMPTY = new SelectionSnapshot(null, null);

    public SelectionSnapshot(

            TextLayoutResult textState,
            Coordinates selection
    ) {
        this.selection = selection;
        this.textState = textState;
    }

    public static SelectionSnapshot copy(
            SelectionSnapshot source,
            LayoutNodeCoordinator newSelection,
            TextLayoutResult newTextState,
            int mask
    ) {
        // Bit 1 keeps the selection and bit 2 keeps the text state; mask 2 replaces only the
        // selection, mask 3 copies both unchanged.
        Coordinates selection = (mask & 1) != 0 ? source.selection : newSelection;
        TextLayoutResult textState = (mask & 2) != 0 ? source.textState : newTextState;
        return new SelectionSnapshot(textState, selection);
    }
}
