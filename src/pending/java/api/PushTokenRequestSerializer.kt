package api

import com.quarinix.scanner.data.api.PushTokenRequest
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PushTokenRequestSerializer : GeneratedSerializer<PushTokenRequest> {
    /**
     * One element, "token", at index 0.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.quarinix.scanner.data.api.PushTokenRequest", this, 1).apply {
            addElement("token", false)
        }

    /**
     * The token is a non-null String, so a null token in the input fails decoding.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
    
    override fun serialize(encoder: Encoder, value: PushTokenRequest) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.token)
        }
    }
    
    override fun deserialize(decoder: Decoder): PushTokenRequest {
        // If token is absent, the result holds an empty string instead of failing.
        var token = ""
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> token = decodeStringElement(descriptor, 0)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        
        return PushTokenRequest(token)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
