/*
 * Hands out the shared PushTokenRequestSerializer instance as a KSerializer.
 */
package api;

import org.jetbrains.annotations.NotNull;
import kotlinx.serialization.KSerializer;

public final class ItemSerializers {
    @NotNull
    public final KSerializer serializer() {
        return PushTokenRequestSerializer.INSTANCE;
    }
}
