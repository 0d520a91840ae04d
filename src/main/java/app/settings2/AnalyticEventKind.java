package app.settings2;

import app.mvi.Action;

public final class AnalyticEventKind implements Action {

    /**
     * Four distinct instances with no fields; they differ only by identity.
     */
    public static final AnalyticEventKind FIRST = new AnalyticEventKind();
    public static final AnalyticEventKind SECOND = new AnalyticEventKind();
    public static final AnalyticEventKind THIRD = new AnalyticEventKind();
    public static final AnalyticEventKind FOURTH = new AnalyticEventKind();
    /** Upload consent was asked for while it was already on / was just switched on. */
    public static final AnalyticEventKind ALREADY_ENABLED = new AnalyticEventKind();
    public static final AnalyticEventKind JUST_ENABLED = new AnalyticEventKind();

}
