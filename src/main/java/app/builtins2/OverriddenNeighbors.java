/*
 * Supplies the neighbor function for a DFS over callable members, where a member's neighbors are
 * the members that its original descriptor overrides.
 */
package app.builtins2;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public final class OverriddenNeighbors implements DFS.Neighbors {

    public static final OverriddenNeighbors instance = new OverriddenNeighbors();

    @Override
    public final Iterable getNeighbors(Object current) {
        CallableMemberDescriptor descriptor = (CallableMemberDescriptor) current;
        // Goes through getOriginal first, so the overrides come from the original descriptor, not
        // from the given one.
        return (Iterable) descriptor.getOriginal().getOverriddenDescriptors();
    }
}
