/*
 * Carries no data and keeps Object's identity equality, so callers share INSTANCE.
 */
package app.model;

import app.mvi.Action;

public final class DeleteAction implements Action { public static final DeleteAction INSTANCE = new DeleteAction(); }
