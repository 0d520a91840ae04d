/*
 * Hand-written serializer that maps PushTokenRequest to a structure with a single string element
 * keyed token. Encoding reads the pushToken property, and decoding passes the string it read to
 * the constructor. The link between the serial key token and the property pushToken exists only in
 * this file.
 */
package api

import com.quarinix.scanner.data.api.PushTokenRequest
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object PushTokenRequestSerializer : GeneratedSerializer<PushTokenRequest> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.quarinix.scanner.data.api.PushTokenRequest") {
            // Renaming this element changes the key under which registerPushToken's token is sent
            // and read.
            element("token", String.serializer().descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
    
    override fun serialize(encoder: Encoder, value: PushTokenRequest) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.pushToken)
        }
    }
    
    override fun deserialize(decoder: Decoder): PushTokenRequest {
        // Input without the token key does not throw; it yields a request with an empty token.
        var token = ""
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> token = decodeStringElement(descriptor, 0)
                    // Any index other than 0 or DECODE_DONE throws SerializationException.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        
        return PushTokenRequest(token)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
