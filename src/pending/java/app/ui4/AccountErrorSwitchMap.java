/*
 * Builds a lookup array sized to AccountError's constants, with only index 0 mapped to 1; every
 * other slot stays 0.
 */
package app.ui4;

import app.actions.AccountError;

public abstract class AccountErrorSwitchMap {
    public static final int[] $SwitchMap$ja$AccountError;

    static {
        int[] map = new int[AccountError.values().length];
        try {
            AccountError error = AccountError.AccountNotFound;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ja$AccountError = map;
    }
}
