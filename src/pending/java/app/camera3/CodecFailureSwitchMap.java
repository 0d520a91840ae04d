/*
 * Builds a lookup array with one slot per CodecFailedException.FailureType constant, mapping
 * indices 0, 1 and 2 to 1, 2 and 3; any further slot stays 0. Each assignment has its own
 * NoSuchFieldError guard, so a failure skips only that entry.
 */
package app.camera3;

import io.gallero.sdk.exceptions.camera.CodecFailedException;

public abstract class CodecFailureSwitchMap {
    public static final int[] $SwitchMap$io$gallero$sdk$exceptions$camera$CodecFailedException$FailureType;

    static {
        int[] map = new int[CodecFailedException.FailureType.values().length];
        try {
            CodecFailedException.FailureType type = CodecFailedException.FailureType.ENCODE_FAILED;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CodecFailedException.FailureType type = CodecFailedException.FailureType.ENCODE_FAILED;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CodecFailedException.FailureType type = CodecFailedException.FailureType.ENCODE_FAILED;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$gallero$sdk$exceptions$camera$CodecFailedException$FailureType = map;
    }
}
