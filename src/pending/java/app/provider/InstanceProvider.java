/*
 * A provider that builds a new BitmapBinarizer on every get call and never reuses one.
 */
package app.provider;

import app.di5.Provider;

public final class InstanceProvider implements Provider {
    @Override
    public final Object get() {
        return new BitmapBinarizer();
    }
}
