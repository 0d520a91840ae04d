/*
 * Click handler that builds a SelectThemeSettingAction and dispatches it through the navigator.
 * The theme comes from kind, and the accent comes from the second element of the held Pair.
 */
package app.settings;

import app.mvi.ActionDispatcher;
import app.settings2.SelectThemeSettingAction;
import app.util2.EventDispatch;

import com.quarinix.domain.common.AccentThemeSetting;
import com.quarinix.domain.common.ThemeSetting;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.settings3.SettingsViewModel;

public final class ThemeSettingClickAction implements Function0<Unit> {
    public final int kind;
    public final ActionDispatcher $navigator;
    public final Pair $accentSetting;

    /**
     * Stores the SettingsViewModel in an ActionDispatcher field, which compiles only because the
     * view model is an ActionDispatcher.
     */
    public ThemeSettingClickAction(SettingsViewModel navigator, Pair accentSetting, int i) {
        this.kind = i;
        this.$navigator = navigator;
        this.$accentSetting = accentSetting;
    }

    @Override
    public final Unit invoke() {
        SelectThemeSettingAction action;
        switch (this.kind) {
            // Kind 0 selects AUTO and kind 1 selects OFF, so ON is not 1 here.
            case 0:
                Pair pair = this.$accentSetting;
                // A null pair gives a null accent; otherwise the second element is cast to
                // AccentThemeSetting, and another type there throws ClassCastException.
                action = new SelectThemeSettingAction(ThemeSetting.AUTO, pair != null ? (AccentThemeSetting) pair.getSecond() : null);
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            case 1:
                Pair pair2 = this.$accentSetting;
                action = new SelectThemeSettingAction(ThemeSetting.OFF, pair2 != null ? (AccentThemeSetting) pair2.getSecond() : null);
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
            // Every other kind, including negatives, selects ON; e.g. kind 2 and kind 7 both
            // dispatch ThemeSetting.ON.
            default:
                Pair pair3 = this.$accentSetting;
                action = new SelectThemeSettingAction(ThemeSetting.ON, pair3 != null ? (AccentThemeSetting) pair3.getSecond() : null);
                EventDispatch.dispatch(this.$navigator, action);
                return Unit.INSTANCE;
        }
    }
}
