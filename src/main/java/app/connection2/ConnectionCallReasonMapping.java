/*
 * Builds a table once, when the class initializes, that maps each ConnectionCallExceptionReason
 * ordinal to a fixed case number from 1 to 5. Switches use that number, so they keep picking the
 * right branch even if the enum's constants are reordered.
 */
package app.connection2;

import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallExceptionReason;

/**
 * Ordinal lookup table used by switches over {@link ConnectionCallExceptionReason}.
 */
public abstract class ConnectionCallReasonMapping {
    public static final int[] $SwitchMap$com$quarinix$multiplatform$common$storage$api$entity$ConnectionCallExceptionReason;

    static {
        // Sized by values().length, so every ordinal is a valid index; any slot never assigned
        // stays 0, which matches none of the case numbers 1 to 5.
        int[] ordinals = new int[ConnectionCallExceptionReason.values().length];
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError only for its own slot, which stays 0, while the other slots are still
        // filled.
        try {
            ordinals[ConnectionCallExceptionReason.Timeout.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ConnectionCallExceptionReason.NoConnection.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ConnectionCallExceptionReason.ParsingError.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ConnectionCallExceptionReason.Cancelled.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ConnectionCallExceptionReason.Unknown.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quarinix$multiplatform$common$storage$api$entity$ConnectionCallExceptionReason = ordinals;
    }
}
