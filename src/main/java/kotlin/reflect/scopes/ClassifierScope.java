/*
 * Lookup contract over a scope of Kotlin reflection descriptors. It fetches contributed functions
 * and variables by Name, fetches a type alias descriptor by Name, and reports the name sets of
 * classifiers, functions and variables.
 */
package kotlin.reflect.scopes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;

public interface ClassifierScope {
    /**
     * Returns nothing, so any descriptors it gathers under the kind filter and name predicate
     * reach the caller through the passed ArrayList.
     */
    void collectDescriptors(ArrayList arrayList, DescriptorKindFilter descriptorKindFilter, Function1 function1, LookupLocation lookupLocation);

    Collection getContributedFunctions(Name name, LookupLocation lookupLocation);

    Set getClassifierNames();

    Set getFunctionNames();

    TypeAliasDescriptor getTypeAliasDescriptor(Name name);

    Collection getContributedVariables(Name name, LookupLocation lookupLocation);

    Set getVariableNames();
}
