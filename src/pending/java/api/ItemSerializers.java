package api;

import org.jetbrains.annotations.NotNull;
import serialization.internal.ByteWriter;

public final class ItemSerializers {
    @NotNull
    public final ByteWriter serializer() {
        return PushTokenRequestSerializer.INSTANCE;
    }
}
