/*
 * Carries no data and keeps Object's identity equality, so callers share INSTANCE.
 */
package app.model;

import app.mvi.Action;

public final class ZoomInAction implements Action { public static final ZoomInAction INSTANCE = new ZoomInAction(); }
