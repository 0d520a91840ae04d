package com.bumptech.glide;

import android.content.Context;
import com.quarinix.scanner.data.glide.GlideModule;

/**
 * What Glide's annotation processor generates for the app's GlideModule (the processor does not
 * run under Maven): Glide looks this class up by name at its first use and hands the module its
 * options and registry.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModule appGlideModule = new GlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }
}
