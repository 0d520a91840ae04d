package app.settings;

import dialogs.ClosePopup;
import app.action.ProcessingIdleAction;
import editor.model.SignatureColor;
//~ import input.PrimaryInput;
//~ import input.SecondaryInput;
//~ import input.StateInput;
import app.mvi.ActionDispatcher;
//~ import pagestate.NextPage;
//~ import pagestate.PreviousPage;
//~ import pagestate.ResetPageState;
//~ import pagestate.ShowPageThumbnails;
//~ import app.settings2.AnalyticEventKind;
import app.settings2.MarkReadAction;
import app.settings2.OpenAboutAction;
import app.settings2.OpenFeedbackAction;
import app.settings2.OpenHelpAction;
import app.settings2.OpenLicensesAction;
import app.settings2.OpenPrivacyAction;
import app.settings2.RefreshSettingsAction;
import app.settings2.SelectStartScreenSettingAction;
import app.signature.SetStrokeColorAction;
import app.util2.EventDispatch;

import com.quarinix.domain.common.StartScreenSetting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

//~ import state.EmptyState;
//~ import state.ErrorState;
//~ import state.IdleState;
//~ import state.SuccessState;

/**
 * Click handler shared by several settings items; {@code kind} selects the action to dispatch.
 */
public final class SettingsClickAction implements Function0<Unit> {
    public final int kind;
    public final ActionDispatcher $navigator;

    /**
     * The navigator comes first and the int kind second. Valid kinds are 0 to 28. Any other value,
     * including negatives, reaches the default branch.
     */
    public SettingsClickAction(ActionDispatcher navigator, int i) {
        this.kind = i;
        this.$navigator = navigator;
    }

    @Override
    public final Unit invoke() {
        // WAITS: the kinds marked //~ come back with the classes they dispatch (AnalyticEventKind
        // DEFAULT/ALTERNATE, input.*, pagestate.*, state.*), which no file holds.
        // Callers select the action by a bare int, so renumbering or reordering cases silently
        // changes what every existing caller dispatches. Every branch returns Unit.INSTANCE.
        switch (this.kind) {
            //~ case 0: {
            //~ // Kind 0 sends the DEFAULT analytic kind. Kinds 12 and 13 both send ALTERNATE.
            //~ AnalyticEventKind action = AnalyticEventKind.DEFAULT;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            case 1: {
                OpenFeedbackAction action = OpenFeedbackAction.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 2: {
                OpenHelpAction action = OpenHelpAction.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 3: {
                MarkReadAction action = MarkReadAction.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 4: {
                OpenPrivacyAction action = OpenPrivacyAction.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 5: {
                RefreshSettingsAction action = RefreshSettingsAction.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 6: {
                OpenAboutAction action = OpenAboutAction.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 7: {
                OpenLicensesAction action = OpenLicensesAction.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 8: {
                // Kinds 8 and 9 build a new action on every click, fixing the start screen to
                // DOCUMENTS or CAMERA respectively.
                SelectStartScreenSettingAction action = new SelectStartScreenSettingAction(StartScreenSetting.DOCUMENTS);
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 9: {
                SelectStartScreenSettingAction action = new SelectStartScreenSettingAction(StartScreenSetting.CAMERA);
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 10: {
                // Kinds 10 and 11 (the start screen and theme sheets' dismissal) dispatch the same
                // action, so either number gives identical behaviour.
                ClosePopup action = ClosePopup.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 11: {
                ClosePopup action = ClosePopup.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            //~ case 12: {
            //~ AnalyticEventKind action = AnalyticEventKind.ALTERNATE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 13: {
            //~ AnalyticEventKind action = AnalyticEventKind.ALTERNATE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            case 14: {
                // Kinds 14, 15 and 16 select black, blue and red stroke colors in that order.
                SetStrokeColorAction action = new SetStrokeColorAction(SignatureColor.Black);
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 15: {
                SetStrokeColorAction action = new SetStrokeColorAction(SignatureColor.Blue);
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            case 16: {
                SetStrokeColorAction action = new SetStrokeColorAction(SignatureColor.Red);
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            //~ case 17: {
            //~ // Kinds 17 and 20 both dispatch PrimaryInput.
            //~ PrimaryInput action = PrimaryInput.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 18: {
            //~ SecondaryInput action = SecondaryInput.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 19: {
            //~ StateInput action = StateInput.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 20: {
            //~ PrimaryInput action = PrimaryInput.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            case 21: {
                ProcessingIdleAction action = ProcessingIdleAction.INSTANCE;
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            }
            //~ case 22: {
            //~ // Kinds 22 to 25 dispatch page-state actions: next page, show thumbnails, reset
            //~ // and previous page.
            //~ NextPage action = NextPage.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 23: {
            //~ ShowPageThumbnails action = ShowPageThumbnails.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 24: {
            //~ ResetPageState action = ResetPageState.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 25: {
            //~ PreviousPage action = PreviousPage.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 26: {
            //~ EmptyState action = EmptyState.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 27: {
            //~ SuccessState action = SuccessState.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            //~ case 28: {
            //~ ErrorState action = ErrorState.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            // Covered every kind outside 0 to 28 by dispatching IdleState (WAITS, as above).
            //~ default: {
            //~ IdleState action = IdleState.INSTANCE;
            //~ EventDispatch.dispatch(this.$navigator, action);
            //~ return Unit.INSTANCE;
            //~ }
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
