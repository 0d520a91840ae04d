/*
 * Builds a checked kotlinx.serialization Json from a builder lambda and adds two coroutine
 * channel-producer helpers. Json rejects conflicting options before creating the JsonImpl, then
 * checks a non-empty module against the configuration. produceFlow runs a producer that sends into
 * its own channel. awaitClose, called inside that producer, suspends until the channel closes and
 * then runs cleanup.
 */
package app.support

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.json.JsonImpl
import kotlinx.serialization.modules.EmptySerializersModule

public fun Json(builderAction: JsonBuilder.() -> Unit): Json {
    // Starting from the default instance means every option the lambda does not touch keeps its
    // default.
    val builder = JsonBuilder(Json.Default)
    builder.builderAction()

    // Verify Json configuration for possible inconsistencies.
    if (builder.useArrayPolymorphism) {
        // "type" is the default discriminator, so any custom discriminator name fails together
        // with array polymorphism.
        require(builder.classDiscriminator == "type") {
            "Class discriminator should not be specified when array polymorphism is specified"
        }

        // Prohibit unsafe state of array polymorphism
        require(builder.classDiscriminatorMode == ClassDiscriminatorMode.POLYMORPHIC) {
            "useArrayPolymorphism option can only be used if classDiscriminatorMode in a default POLYMORPHIC state."
        }
    }

    // Four spaces is the default indent. Without pretty printing, any other indent fails. With it,
    // a custom indent may hold only space, tab, CR and LF, so "\t" passes and "--" fails on its
    // first character.
    if (!builder.prettyPrint) require(builder.prettyPrintIndent == "    ") {
        "Indent should not be specified when default printing mode is used"
    } else if (builder.prettyPrintIndent != "    ") {
        for (char in builder.prettyPrintIndent) {
            require(char == ' ' || char == '\t' || char == '\r' || char == '\n') {
                "Only whitespace, tab, newline and carriage return are " +
                    "allowed as pretty print symbols. Had ${builder.prettyPrintIndent}"
            }
        }
    }

    // Build an instance with new global configuration
    val conf = with(builder) {
        JsonConfiguration(
                encodeDefaults = encodeDefaults,
                ignoreUnknownKeys = ignoreUnknownKeys,
                isLenient = isLenient,
                allowStructuredMapKeys = allowStructuredMapKeys,
                prettyPrint = prettyPrint,
                explicitNulls = explicitNulls,
                prettyPrintIndent = prettyPrintIndent,
                coerceInputValues = coerceInputValues,
                useArrayPolymorphism = useArrayPolymorphism,
                classDiscriminator = classDiscriminator,
                allowSpecialFloatingPointValues = allowSpecialFloatingPointValues,
                useAlternativeNames = useAlternativeNames,
                decodeEnumsCaseInsensitive = decodeEnumsCaseInsensitive,
                allowTrailingComma = allowTrailingComma,
                classDiscriminatorMode = classDiscriminatorMode
        )
    }
    val json = JsonImpl(conf, builder.serializersModule)
    // Validate polymorphic registrations of a non-empty module against the configuration
    if (builder.serializersModule != EmptySerializersModule()) {
        builder.serializersModule.dumpTo(A6.P_2(builder.useArrayPolymorphism, builder.classDiscriminator))
    }
    return json
}

public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // Only the producer coroutine itself passes this check. A call from a nested launch sees a
    // different Job and fails.
    val cont = coroutineContext[Job]
    if (cont !== this) throw IllegalStateException("awaitClose() can only be invoked from the producer context")

    try {
        // This resumes only on close. If the producer is cancelled, the suspension throws, and the
        // finally block still runs block.
        suspendCancellableCoroutine<Unit> { continuation ->
            invokeOnClose { continuation.resume(Unit) }
        }
    } finally {
        block()
    }
}

public fun <E> CoroutineScope.produceFlow(capacity: Int = Channel.RENDEZVOUS, block: suspend ProducerScope<E>.() -> Unit): ProducerCoroutine<E> {
    // With the default RENDEZVOUS capacity, each send waits for a receiver. SUSPEND makes a full
    // buffer block the sender instead of dropping elements.
    val channel = Channel<E>(capacity, BufferOverflow.SUSPEND)
    val newContext: CoroutineContext = newCoroutineContext(EmptyCoroutineContext)
    val coroutine = ProducerCoroutine(newContext, channel)
    // DEFAULT schedules block at once. The returned coroutine is also the channel that consumers
    // read.
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    return coroutine
}
