@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(KoinInternalApi::class)

package app.di4

import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import androidx.navigation.PopUpToBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleCollector
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

// The library members that ConfigBlock's compiled code calls by their minified names. R8 named the
// fields of each class in their declaration order (JsonBuilder as in kotlinx-serialization 1.7.0).

/** The Json of [ViewModelFactoryProvider] kind 23, configured by ConfigBlock 24. */
typealias ConfigureBlock = ConfigBlock

/** The viewer's view model, as ViewModelFactoryProvider kind 6 names it. */
typealias ViewerViewModel = viewer.ViewerViewModel

/** Indexes a definition's factory under its primary type. */
fun Module.a(factory: InstanceFactory<*>) = indexPrimaryType(factory)

/** Whether the module's singles are created at start. */
val Module.a: Boolean get() = _createdAtStart

/** Creates a single with the module's other start-up singles. */
fun Module.b(factory: SingleInstanceFactory<*>) = prepareForCreationAtStart(factory)

/** The qualifiers of the scopes the module declares. */
val Module.e: MutableSet<Qualifier> get() = this.scopes

var JsonBuilder.b: Boolean
    get() = explicitNulls
    set(value) { explicitNulls = value }

var JsonBuilder.c: Boolean
    get() = ignoreUnknownKeys
    set(value) { ignoreUnknownKeys = value }

var JsonBuilder.d: Boolean
    get() = isLenient
    set(value) { isLenient = value }

var JsonBuilder.f: Boolean
    get() = prettyPrint
    set(value) { prettyPrint = value }

var JsonBuilder.p: SerializersModule
    get() = serializersModule
    set(value) { serializersModule = value }

/** Hands every serializer of the module to [collector]. */
fun SerializersModule.M(collector: SerializersModuleCollector) = dumpTo(collector)

var HttpTimeout.HttpTimeoutCapabilityConfiguration.a: Long?
    get() = requestTimeoutMillis
    set(value) { requestTimeoutMillis = value }

var HttpTimeout.HttpTimeoutCapabilityConfiguration.b: Long?
    get() = connectTimeoutMillis
    set(value) { connectTimeoutMillis = value }

var HttpTimeout.HttpTimeoutCapabilityConfiguration.c: Long?
    get() = socketTimeoutMillis
    set(value) { socketTimeoutMillis = value }

/** A timeout must be positive (or null, no timeout), as the configuration's setters require. */
fun HttpTimeout.HttpTimeoutCapabilityConfiguration.Companion.a(value: Long?): Long? {
    require(value == null || value > 0) { "Only positive timeout values are allowed, for infinite timeout use HttpTimeout.INFINITE_TIMEOUT_MS" }
    return value
}

var Logging.Config.d: LogLevel
    get() = level
    set(value) { level = value }

/** Whether popping saves the popped destinations' state (the builder's second flag, after inclusive). */
var PopUpToBuilder.b: Boolean
    get() = saveState
    set(value) { saveState = value }

/** Seeds the product cache (DefinitionFactory2 kind 27), the compiled form of setting its products. */
fun billing.connect.CachedProductsRepository.setCachedProducts(products: List<com.android.billingclient.api.ProductDetails>) {
    this.products = products
}
