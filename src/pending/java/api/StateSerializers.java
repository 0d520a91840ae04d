package api;

import org.jetbrains.annotations.NotNull;
import serialization.internal.ByteWriter;

public final class StateSerializers {
    @NotNull
    public final ByteWriter serializer() {
        return AccountIdsRequestSerializer.INSTANCE;
    }
}
