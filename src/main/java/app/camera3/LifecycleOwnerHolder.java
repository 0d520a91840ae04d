/*
 * Minimal LifecycleOwner backed by its own LifecycleRegistry; callers move its state through the
 * public registry field.
 */
package app.camera3;

public final class LifecycleOwnerHolder implements androidx.lifecycle.LifecycleOwner {
    public final androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

    @Override
    public final androidx.lifecycle.Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
