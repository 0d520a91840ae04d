/*
 * Function0 that dispatches on kind. With 0, it asks the ScopeOwner for all of its descriptors,
 * with no kind or name restriction. With any other value, it asks the owner's refiner to refine
 * the supertypes of the owner's type.
 */
package kotlin.reflect.scopes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public final class ScopeAllDescriptors implements Function0 {
    public final int kind;
    public final ScopeOwner owner;

    public ScopeAllDescriptors(ScopeOwner scopeOwner, int i) {
        this.kind = i;
        this.owner = scopeOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        ScopeOwner scopeOwner = this.owner;
        switch (i) {
            case 0:
                DescriptorKindFilter descriptorKindFilter = DescriptorKindFilter.ALL;
                Function1<Name, Boolean> function1 = MemberScope.Companion.getALL_NAME_FILTER();
                // This location tags the request as a full enumeration rather than a lookup of one
                // name.
                NoLookupLocation noLookupLocation = NoLookupLocation.WHEN_GET_ALL_DESCRIPTORS;
                return scopeOwner.getDescriptors(descriptorKindFilter, function1, noLookupLocation);
            // Every nonzero kind lands here, so 1 and 7 behave the same.
            default:
                ScopeOwner scopeOwner2 = scopeOwner;
                return scopeOwner2.refiner.refineSupertypes(scopeOwner2.type);
        }
    }
}
