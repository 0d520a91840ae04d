/*
 * Empty document action that, unlike most sibling actions, declares no INSTANCE singleton.
 */
package app.document.actions;

public final class NoOpDocumentAction implements DocumentAction {
}
