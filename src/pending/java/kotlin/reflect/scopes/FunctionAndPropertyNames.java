/*
 * Function0 that computes a set of member names: kind 0 yields function names, and any other kind
 * yields property names. Each name is resolved from its proto entry's name index through the
 * context's NameResolver. The names are collected in a LinkedHashSet, which keeps first-seen order
 * and drops duplicates. The result is then merged with the scope's non-declared names of the same
 * category.
 */
package kotlin.reflect.scopes;

import java.util.LinkedHashSet;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope;

public final class FunctionAndPropertyNames implements Function0 {
    public final int kind;
    public final ProtoMemberData proto;
    public final DeserializedMemberScope scope;

    public FunctionAndPropertyNames(ProtoMemberData protoMemberData, DeserializedMemberScope deserializedMemberScope, int i) {
        this.kind = i;
        this.proto = protoMemberData;
        this.scope = deserializedMemberScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ProtoMemberData protoMemberData = this.proto;
        DeserializedMemberScope deserializedMemberScope = this.scope;
        switch (this.kind) {
            case 0:
                // The cast assumes functions holds ProtoBuf.Function entries; an empty list leaves
                // only the non-declared names in the result.
                Iterable<ProtoBuf.Function> iterable = (Iterable) protoMemberData.functions;
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                for (ProtoBuf.Function function : iterable) {
                    ProtoDeserializationComponents protoDeserializationComponents = protoMemberData.context;
                    linkedHashSet.add(NameResolverUtilKt.getName(protoDeserializationComponents.components.getNameResolver(), function.getName()));
                }
                // SetsKt.plus builds a new set and leaves linkedHashSet untouched. For example,
                // declared {a, b} plus non-declared {b, c} gives {a, b, c}, in that order.
                return SetsKt.plus(linkedHashSet, (Iterable) deserializedMemberScope.getNonDeclaredFunctionNames());
            default:
                // Any nonzero kind, not only 1, takes this property branch.
                Iterable<ProtoBuf.Property> iterable2 = (Iterable) protoMemberData.properties;
                LinkedHashSet linkedHashSet2 = new LinkedHashSet();
                for (ProtoBuf.Property property : iterable2) {
                    ProtoDeserializationComponents protoDeserializationComponents2 = protoMemberData.context;
                    linkedHashSet2.add(NameResolverUtilKt.getName(protoDeserializationComponents2.components.getNameResolver(), property.getName()));
                }
                // The same merge as the function branch, but against the scope's non-declared
                // variable names.
                return SetsKt.plus(linkedHashSet2, (Iterable) deserializedMemberScope.getNonDeclaredVariableNames());
        }
    }
}
