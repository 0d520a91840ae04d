/*
 * Links a text input session, a layout state and the core field state, and keeps the latest layout
 * coordinator in observable state. attachSession binds this node into the session, and
 * detachSession hands it back through unbind, so the two calls must alternate.
 */
package app.core2;

import app.modifier.BaseModifierNode;

import app.node.FocusAwareNode;
import app.node.LayoutAwareNode;
import app.node.LayoutNodeCoordinator;
import app.node.SemanticsNode;

import app.runtime.ComposeRuntime;
import app.runtime.EmptyMarker;
import androidx.compose.runtime.MutableState;

import app.text.LayoutState;

import text.selection.TextFieldState;

public final class TextInputModifierNode extends BaseModifierNode implements FocusAwareNode, SemanticsNode, LayoutAwareNode {
    public LayoutState layoutState;
    public final MutableState layoutResult;
    public TextInputSession session;
    public TextFieldState coreState;

    public TextInputModifierNode(TextInputSession textInputSession, LayoutState layoutState, TextFieldState textFieldState) {
        this.session = textInputSession;
        this.layoutState = layoutState;
        this.coreState = textFieldState;
        // Starts as null, and setTextLayoutResult replaces it with each coordinator passed in.
        this.layoutResult = ComposeRuntime.mutableStateOf(null, EmptyMarker.neverEqualPolicy);
    }

    @Override
    public final void setTextLayoutResult(LayoutNodeCoordinator textLayoutResult) {
        this.layoutResult.setValue(textLayoutResult);
    }

    @Override
    public final void attachSession() {
        TextInputSession textInputSession = this.session;
        // Throws when the session already holds a node, so a second attach needs a detach in
        // between.
        if (textInputSession.modifierNode != null) {
            throw new IllegalStateException("Expected textInputModifierNode to be null".toString());
        }
        textInputSession.modifierNode = this;
    }

    @Override
    public final void detachSession() {
        this.session.unbind(this);
    }
}
