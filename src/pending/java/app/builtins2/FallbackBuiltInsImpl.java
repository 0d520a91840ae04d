/*
 * Provides one shared KotlinBuiltIns instance, built at class load on its own lock-based storage
 * manager. Every platform-dependent declaration is let through.
 */
package app.builtins2;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.FallbackBuiltIns$Companion;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class FallbackBuiltInsImpl extends KotlinBuiltIns {
    public static final FallbackBuiltIns$Companion companion = new FallbackBuiltIns$Companion(null);
    public static final FallbackBuiltInsImpl instance;

    static {
        // createBuiltInsModule runs before instance is assigned, so any reader of instance gets an
        // object whose module is already created.
        FallbackBuiltInsImpl fallback = new FallbackBuiltInsImpl(new LockBasedStorageManager("FallbackBuiltIns"));
        fallback.createBuiltInsModule(true);
        instance = fallback;
    }

    public FallbackBuiltInsImpl(StorageManager storage) {
        super(storage);
    }

    @Override
    public final PlatformDependentDeclarationFilter getPlatformDependentDeclarationFilter() {
        // Returns the All filter, so no declaration is removed on platform grounds.
        return PlatformDependentDeclarationFilter.All.INSTANCE;
    }
}
