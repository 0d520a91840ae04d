/*
 * Hands out the shared AccountIdsRequestSerializer instance as a KSerializer; nothing is created
 * per call.
 */
package api;

import org.jetbrains.annotations.NotNull;
import kotlinx.serialization.KSerializer;

public final class StateSerializers {
    @NotNull
    public final KSerializer serializer() {
        return AccountIdsRequestSerializer.INSTANCE;
    }
}
