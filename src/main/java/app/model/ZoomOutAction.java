/*
 * Carries no data and keeps Object's identity equality, so callers share INSTANCE.
 */
package app.model;

import app.mvi.Action;

public final class ZoomOutAction implements Action { public static final ZoomOutAction INSTANCE = new ZoomOutAction(); }
