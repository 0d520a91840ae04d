/*
 * Builds a single shared ModuleFactory when the class loads, by passing ModuleDefinitions(9) to
 * buildModule.
 */
package app.modules;

import app.di.ModuleDefinitions;
import app.inject.ModuleFactory;
import app.util2.SubscriptionMappingKt;

public abstract class CoreModules {
    public static final ModuleFactory modules = SubscriptionMappingKt.buildModule(new ModuleDefinitions(9));
}
