/*
 * Hand-written kotlinx.serialization serializer for AccountIdsRequest that writes and reads four
 * fields by fixed index: three nullable strings and a Boolean. The descriptor, childSerializers,
 * serialize and deserialize all rely on the same index order, 0 to 3. Adding or reordering a field
 * therefore means changing all four together. Decoding loops over whatever element indices the
 * format reports and builds the request only after DECODE_DONE.
 */
package api

import com.quarinix.scanner.data.api.AccountIdsRequest
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AccountIdsRequestSerializer : GeneratedSerializer<AccountIdsRequest> {
    /**
     * The serial name and element names are the keys a format writes and reads, so renaming one
     * changes the wire format.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.quarinix.scanner.data.api.AccountIdsRequest") {
            element("idfa", String.serializer().nullable.descriptor, isOptional = false)
            element("appsflyerId", String.serializer().nullable.descriptor, isOptional = false)
            element("firebaseId", String.serializer().nullable.descriptor, isOptional = false)
            element("isProduction", Boolean.serializer().descriptor, isOptional = false)
        }

    /**
     * Keep this list in descriptor order, because formats may look serializers up by element
     * index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer()
    )
    
    override fun serialize(encoder: Encoder, value: AccountIdsRequest) {
        encoder.encodeStructure(descriptor) {
            // 0 to 2 are String?
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.idfa)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.appsflyerId)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.firebaseId)
            encodeBooleanElement(descriptor, 3, value.isProduction)
        }
    }
    
    override fun deserialize(decoder: Decoder): AccountIdsRequest {
        var idfa: String? = null
        var appsflyerId: String? = null
        var firebaseId: String? = null
        // These defaults survive when a key is absent from the input. The decode loop does not
        // enforce isOptional = false, so a missing isProduction decodes as false and a missing id
        // decodes as null.
        var isProduction = false
        
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // If a key repeats, each occurrence is decoded again and assigned, so the last
                    // one is kept.
                    0 -> idfa = decodeNullableSerializableElement(descriptor, 0, String.serializer(), idfa)
                    1 -> appsflyerId = decodeNullableSerializableElement(descriptor, 1, String.serializer(), appsflyerId)
                    2 -> firebaseId = decodeNullableSerializableElement(descriptor, 2, String.serializer(), firebaseId)
                    3 -> isProduction = decodeBooleanElement(descriptor, 3)
                    // DECODE_DONE ends the loop, and any other index outside 0 to 3 throws instead
                    // of being skipped.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        
        return AccountIdsRequest(
            idfa = idfa,
            appsflyerId = appsflyerId,
            firebaseId = firebaseId,
            isProduction = isProduction
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
