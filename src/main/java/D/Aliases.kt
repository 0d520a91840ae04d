@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
// kotlinx-serialization's serializers module builder and its module, merged by R8 under one
// minified name, as the first commit's compiled code (app.di4.ConfigBlock 24) uses them: the
// builder's five maps (a to e) and the module made from them.
package D

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.ContextualProvider
import kotlinx.serialization.modules.SerialModuleImpl
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleCollector

/**
 * The builder: contextual serializers by class (a), polymorphic serializers by base and class (b),
 * default serializer providers (c), polymorphic serializers by base and serial name (d) and default
 * deserializer providers (e).
 */
@Suppress("UNUSED_PARAMETER")
class m_2(capacity: Int) : SerializersModuleCollector {
    val a = HashMap<KClass<*>, Any>()
    val b = HashMap<KClass<*>, HashMap<KClass<*>, KSerializer<*>>>()
    val c = HashMap<KClass<*>, Function1<*, SerializationStrategy<*>?>>()
    val d = HashMap<KClass<*>, HashMap<String, KSerializer<*>>>()
    val e = HashMap<KClass<*>, Function1<String?, DeserializationStrategy<*>?>>()

    /** Registers [serializer] as the contextual serializer of [kClass]. */
    fun <T : Any> n(kClass: KClass<T>, serializer: KSerializer<T>) = contextual(kClass, serializer)

    override fun <T : Any> contextual(kClass: KClass<T>, serializer: KSerializer<T>) {
        a[kClass] = ContextualProvider.Argless(serializer)
    }

    override fun <T : Any> contextual(kClass: KClass<T>, provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) {
        a[kClass] = ContextualProvider.WithTypeArguments(provider)
    }

    override fun <Base : Any, Sub : Base> polymorphic(baseClass: KClass<Base>, actualClass: KClass<Sub>, actualSerializer: KSerializer<Sub>) {
        b.getOrPut(baseClass, ::HashMap)[actualClass] = actualSerializer
        d.getOrPut(baseClass, ::HashMap)[actualSerializer.descriptor.serialName] = actualSerializer
    }

    override fun <Base : Any> polymorphicDefaultSerializer(baseClass: KClass<Base>, defaultSerializerProvider: (value: Base) -> SerializationStrategy<Base>?) {
        c[baseClass] = defaultSerializerProvider
    }

    override fun <Base : Any> polymorphicDefaultDeserializer(baseClass: KClass<Base>, defaultDeserializerProvider: (className: String?) -> DeserializationStrategy<Base>?) {
        e[baseClass] = defaultDeserializerProvider
    }
}

/** The module made from a builder's five maps. */
fun m_2(a: HashMap<*, *>, b: HashMap<*, *>, c: HashMap<*, *>, d: HashMap<*, *>, e: HashMap<*, *>): SerializersModule =
    SerialModuleImpl(
        a as Map<KClass<*>, ContextualProvider>,
        b as Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
        c as Map<KClass<*>, (Any) -> SerializationStrategy<*>?>,
        d as Map<KClass<*>, Map<String, KSerializer<*>>>,
        e as Map<KClass<*>, (String?) -> DeserializationStrategy<*>?>,
        false,
    )
