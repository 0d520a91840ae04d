/*
 * Returns a callback whose behaviour is chosen by index, and the companion holds one shared
 * instance for each index from 0 to 15. Indices 0 to 10 and 13 change the
 * DescriptorRendererOptions passed in and return Unit. Indices 11 and 14 take a KotlinType and
 * return a type. Index 12, index 15 and any other value ignore the input and return a fixed
 * string. The only state is index, so the shared instances can be reused freely.
 */
package renderer.options

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.renderer.ClassifierNamePolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.StubTypeForBuilderInference

/** Renderer option presets and small type helpers, selected by index. */
class OptionsConfigurator(@JvmField val index: Int) : Function1<Any?, Any?> {

    override fun invoke(
        p1: Any?,
    ): Any {
        // Option branches fall out of the when and return Unit below; the branches that produce a
        // value return early.
        when (index) {
            0 -> (p1 as DescriptorRendererOptions).apply {
                // An empty set means no modifiers are printed.
                modifiers = emptySet()
            }

            1 -> (p1 as DescriptorRendererOptions).apply {
                textFormat = RenderingFormat.HTML
                modifiers = DescriptorRendererModifier.ALL
            }

            // Unlike its neighbours this branch is a bare assignment, but it still falls through
            // to return Unit.
            2 -> (p1 as DescriptorRendererOptions).withDefinedIn = false
            3 -> (p1 as DescriptorRendererOptions).apply {
                withDefinedIn = false
                modifiers = emptySet()
            }

            4 -> (p1 as DescriptorRendererOptions).apply {
                withDefinedIn = false
                modifiers = emptySet()
                withoutSuperTypes = true
            }

            5 -> (p1 as DescriptorRendererOptions).apply {
                modifiers = emptySet()
                classifierNamePolicy = ClassifierNamePolicy.SHORT
                parameterNameRenderingPolicy =
                    ParameterNameRenderingPolicy.ONLY_NON_SYNTHESIZED
            }

            // The most reduced preset: it drops the container, modifiers, type parameters,
            // parameter names and supertypes, and starts the output at the name with the receiver
            // placed after it.
            6 -> (p1 as DescriptorRendererOptions).apply {
                withDefinedIn = false
                modifiers = emptySet()
                classifierNamePolicy = ClassifierNamePolicy.SHORT
                withoutTypeParameters = true
                parameterNameRenderingPolicy = ParameterNameRenderingPolicy.NONE
                receiverAfterName = true
                renderCompanionObjectName = true
                withoutSuperTypes = true
                startFromName = true
            }

            7 -> (p1 as DescriptorRendererOptions).apply {
                // Same as index 8 except that annotations are left out.
                modifiers = DescriptorRendererModifier.ALL_EXCEPT_ANNOTATIONS
            }

            8 -> (p1 as DescriptorRendererOptions).apply {
                modifiers = DescriptorRendererModifier.ALL
            }

            9 -> (p1 as DescriptorRendererOptions).apply {
                classifierNamePolicy = ClassifierNamePolicy.SHORT
                parameterNameRenderingPolicy =
                    ParameterNameRenderingPolicy.ONLY_NON_SYNTHESIZED
            }

            10 -> (p1 as DescriptorRendererOptions).apply {
                // Pairs debug output with fully qualified classifier names and every modifier.
                debugMode = true
                classifierNamePolicy = ClassifierNamePolicy.FULLY_QUALIFIED
                modifiers = DescriptorRendererModifier.ALL
            }

            11 -> {
                val type = p1 as KotlinType
                // A stub type created during builder inference is replaced by its original type
                // variable; any other type passes through unchanged.
                return if (type is StubTypeForBuilderInference) type.originalTypeVariable else type
            }

            12 -> {
                return ""
            }

            13 -> (p1 as DescriptorRendererOptions).apply {
                // Adds to the existing exclusions rather than replacing them, and because the
                // result is a set, running this twice adds nothing new.
                excludedTypeAnnotationClasses = excludedTypeAnnotationClasses + listOf(
                    StandardNames.FqNames.extensionFunctionType,
                    StandardNames.FqNames.contextFunctionTypeParams
                )
            }

            14 -> {
                val type = p1 as KotlinType
                return type
            }

            else -> return "..."
        }

        return Unit
    }

    companion object {
        @JvmField val noModifiers: OptionsConfigurator = OptionsConfigurator(0)
        @JvmField val htmlAllModifiers: OptionsConfigurator = OptionsConfigurator(1)
        @JvmField val withoutDefinedIn: OptionsConfigurator = OptionsConfigurator(2)
        @JvmField val compactNoModifiers: OptionsConfigurator = OptionsConfigurator(3)
        @JvmField val withoutSuperTypes: OptionsConfigurator = OptionsConfigurator(4)
        @JvmField val shortClassifierNames: OptionsConfigurator = OptionsConfigurator(5)
        @JvmField val compactSignature: OptionsConfigurator = OptionsConfigurator(6)
        @JvmField val allExceptAnnotations: OptionsConfigurator = OptionsConfigurator(7)
        @JvmField val allModifiers: OptionsConfigurator = OptionsConfigurator(8)
        @JvmField val shortNamesOnly: OptionsConfigurator = OptionsConfigurator(9)
        @JvmField val debugFullyQualified: OptionsConfigurator = OptionsConfigurator(10)
        @JvmField val stubUnwrapper: OptionsConfigurator = OptionsConfigurator(11)
        @JvmField val emptyString: OptionsConfigurator = OptionsConfigurator(12)
        @JvmField val excludedAnnotations: OptionsConfigurator = OptionsConfigurator(13)
        @JvmField val identity: OptionsConfigurator = OptionsConfigurator(14)
        /**
         * Index 15 has no branch of its own and lands in else, as would any index outside 0 to 14.
         */
        @JvmField val ellipsis: OptionsConfigurator = OptionsConfigurator(15)
    }
}
