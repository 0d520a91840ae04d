/*
 * Builds three lookup tables when the class initializes, one each for RestorePurchasesResult,
 * ThemeSetting and StartScreenSetting. Each table maps an enum ordinal to a case number, counting
 * from 1 in the order the constants are listed here. Switch code indexes a table with a value's
 * ordinal and branches on the stored number. Because of that, reordering an enum's declaration
 * doesn't change which case runs.
 */
package app.settings;

import com.quarinix.domain.common.StartScreenSetting;
import com.quarinix.domain.common.ThemeSetting;
import com.quarinix.feature.settings.api.entity.RestorePurchasesResult;

/**
 * Ordinal lookup tables used by switches over the settings enums.
 */
public abstract class SettingsEnumMappings {
    public static final int[] $SwitchMap$com$quarinix$feature$settings$api$entity$RestorePurchasesResult;
    public static final int[] $SwitchMap$com$quarinix$domain$common$ThemeSetting;
    public static final int[] $SwitchMap$com$quarinix$domain$common$StartScreenSetting;

    static {
        // Sized by values().length, so any ordinal is in range; unassigned slots stay 0 and match
        // no case.
        int[] restoreOrdinals = new int[RestorePurchasesResult.values().length];
        try {
            // One try per constant, so a constant missing at run time leaves only its own slot at
            // 0 and the rest are still set.
            restoreOrdinals[RestorePurchasesResult.Ok.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            restoreOrdinals[RestorePurchasesResult.NoPurchases.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            restoreOrdinals[RestorePurchasesResult.Error.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            restoreOrdinals[RestorePurchasesResult.NoConnection.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quarinix$feature$settings$api$entity$RestorePurchasesResult = restoreOrdinals;
        int[] themeOrdinals = new int[ThemeSetting.values().length];
        try {
            // Numbers follow this listing, not the enum: AUTO is 1, ON is 2, OFF is 3; e.g.
            // indexing with OFF.ordinal() yields 3.
            themeOrdinals[ThemeSetting.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            themeOrdinals[ThemeSetting.ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            themeOrdinals[ThemeSetting.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quarinix$domain$common$ThemeSetting = themeOrdinals;
        // Only DOCUMENTS (1) and CAMERA (2) are mapped; any further StartScreenSetting constant
        // would read 0.
        int[] startScreenOrdinals = new int[StartScreenSetting.values().length];
        try {
            startScreenOrdinals[StartScreenSetting.DOCUMENTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            startScreenOrdinals[StartScreenSetting.CAMERA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quarinix$domain$common$StartScreenSetting = startScreenOrdinals;
    }
}
