/*
 * Stores a DocumentSettingsState's enabled value as the send-document-to-analytics setting and
 * resets the request-send-document-to-analytics setting to false, both through the feature's
 * AppPreferences gateway. create makes a fresh instance for each value and keeps that value in
 * event. invoke runs create and then invokeSuspend at once, and nothing in the body suspends.
 */
package app.documents.entry;

import com.quarinix.domain.common.Settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import preference.AppPreferences;

import prefs.TypedPreferencesKt;

import state.DocumentSettingsState;

public final class AnalyticsSettingsSyncAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend casts it back to DocumentSettingsState.
     */
    public Object event;
    public final DocumentAnalyticsFeature viewModel;

    public AnalyticsSettingsSyncAction(DocumentAnalyticsFeature viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        AnalyticsSettingsSyncAction action = new AnalyticsSettingsSyncAction(this.viewModel, completion);
        action.event = value;
        return action;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // A first argument that is not a DocumentSettingsState fails here with ClassCastException
        // before any setting changes.
        return ((AnalyticsSettingsSyncAction) create((DocumentSettingsState) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so neither preference is written.
        ResultKt.throwOnFailure(result);
        DocumentSettingsState state = (DocumentSettingsState) this.event;
        DocumentAnalyticsFeature viewModel = this.viewModel;
        AppPreferences preferenceGateway = viewModel.getPreferenceGateway();
        Settings settings = Settings.INSTANCE;
        // The request flag is set to false before the send flag takes the state's value.
        TypedPreferencesKt.requireTypedPreference(preferenceGateway, settings.getRequestSendDocumentToAnalytics()).set(Boolean.FALSE);
        TypedPreferencesKt.requireTypedPreference(viewModel.getPreferenceGateway(), settings.getSendDocumentToAnalytics()).set(state.getEnabled());
        return Unit.INSTANCE;
    }
}
