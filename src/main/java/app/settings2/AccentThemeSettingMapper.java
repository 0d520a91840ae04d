/*
 * Builds at class load a table from AccentThemeSetting ordinal to switch case number: ON gives 1,
 * OFF gives 2, any other constant stays 0.
 */
package app.settings2;

import com.quarinix.domain.common.AccentThemeSetting;

public abstract class AccentThemeSettingMapper {
    public static final int[] $SwitchMap$com$quarinix$domain$common$AccentThemeSetting;

    static {
        int[] mapping = new int[AccentThemeSetting.values().length];
        // Each store has its own try, so a constant absent at runtime only leaves its slot at 0.
        try {
            mapping[AccentThemeSetting.ON.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[AccentThemeSetting.OFF.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$quarinix$domain$common$AccentThemeSetting = mapping;
    }
}
