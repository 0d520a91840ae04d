/*
 * Defers the creation of JvmBuiltIns.Settings by capturing a module descriptor and a flag, so that
 * each invoke call builds a fresh Settings object from those two values.
 */
package app.builtins2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public final class BuiltInsSettingsFactory implements Function0 {
    public final ModuleDescriptor moduleDescriptor;
    public final boolean additionalBuiltIns;

    public BuiltInsSettingsFactory(ModuleDescriptor moduleDescriptor, boolean additionalBuiltIns) {
        this.moduleDescriptor = moduleDescriptor;
        this.additionalBuiltIns = additionalBuiltIns;
    }

    @Override
    public final Object invoke() {
        // A new instance is made on every call, and nothing is cached here.
        return new JvmBuiltIns.Settings(moduleDescriptor, additionalBuiltIns);
    }
}
