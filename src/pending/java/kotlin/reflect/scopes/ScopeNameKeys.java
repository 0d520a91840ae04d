/*
 * Function0 that returns a name set. Kind 0 merges the keys of map.functions with the scope's
 * non-declared function names. Any other kind merges the keys of map.properties with the scope's
 * non-declared variable names.
 */
package kotlin.reflect.scopes;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope;

public final class ScopeNameKeys implements Function0 {
    public final int kind;
    public final NameMaps map;
    public final DeserializedMemberScope scope;

    public ScopeNameKeys(NameMaps nameMaps, DeserializedMemberScope deserializedMemberScope, int i) {
        this.kind = i;
        this.map = nameMaps;
        this.scope = deserializedMemberScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // SetsKt.plus copies the keySet view into a fresh set, so later changes to the map
                // do not alter the returned set.
                return SetsKt.plus(this.map.functions.keySet(), (Iterable) this.scope.getNonDeclaredFunctionNames());
            default:
                return SetsKt.plus(this.map.properties.keySet(), (Iterable) this.scope.getNonDeclaredVariableNames());
        }
    }
}
