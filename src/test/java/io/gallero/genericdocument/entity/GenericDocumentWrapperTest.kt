/*
 * Builds GenericDocument objects by hand and checks two things: the typed
 * EuropeanHealthInsuranceCard wrapper, and the JSON round trip through toJson and
 * GenericDocumentJson.fromJson. The field and document helpers give every field the same
 * confidence, polygon and Valid status, so only names and texts vary. The JSONObject output is
 * turned into plain maps and lists before fromJson reads it.
 */
package io.gallero.genericdocument.entity

import android.app.Application
import android.graphics.PointF
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GenericDocumentWrapperTest {

    /**
     * Field names that the wrapper looks up by name; removing one, as the second test does with
     * Surname, makes construction fail.
     */
    private val ehicFields = mapOf(
        "BirthDate" to "1980-04-02", "ExpiryDate" to "2030-01-31", "CardNumber" to "80276001234567890123",
        "CountryCode" to "DE", "GivenNames" to "ANNA", "IssuerName" to "AOK", "IssuerNumber" to "108310400",
        "PersonalNumber" to "A123456789", "Surname" to "MUSTER"
    )

    /**
     * The second and third type arguments both carry the name prefixed with the card type, and the
     * polygon is a two-point line in normalised coordinates.
     */
    private fun field(name: String, text: String) = Field(
        Field.Type(name, "EuropeanHealthInsuranceCard.$name", "EuropeanHealthInsuranceCard.$name", null, null),
        OcrResult(text, 0.9f), null, listOf(PointF(0.1f, 0.2f), PointF(0.9f, 0.2f)), ValidationStatus.Valid
    )

    /**
     * GenericDocument.Type repeats one string three times; every document built here has an empty
     * list as its third argument and null for its last two.
     */
    private fun document(type: String, fields: Map<String, String>) = GenericDocument(
        GenericDocument.Type(type, type, type), fields.map { (name, text) -> field(name, text) },
        emptyList(), 0.8f, 1f, null, null
    )

    @Test
    fun healthCardWrapperReadsTheRecognizedFields() {
        val card = EuropeanHealthInsuranceCard(document(EuropeanHealthInsuranceCard.DOCUMENT_TYPE, ehicFields))

        // surname is required and so is non-null; its OCR text is read through field.value.
        assertEquals("MUSTER", card.surname.field.value!!.text)
        assertEquals("80276001234567890123", card.cardNumber.field.value!!.text)
        assertEquals(ValidationStatus.Valid, card.expiryDate.field.validationStatus)
        // Optional fields that the card lacks stay null.
        assertNull(card.signature)
    }

    @Test
    fun wrapperRefusesAnotherTypeAndADocumentMissingARequiredField() {
        // The fields are the same, but the type is the passport's, so the wrapper rejects the
        // document with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            EuropeanHealthInsuranceCard(document(DePassport.DOCUMENT_TYPE, ehicFields))
        }
        // The type is right, but Surname is missing, so the required lookup ends in a
        // NullPointerException.
        assertThrows(NullPointerException::class.java) {
            EuropeanHealthInsuranceCard(document(EuropeanHealthInsuranceCard.DOCUMENT_TYPE, ehicFields - "Surname"))
        }
    }

    /**
     * keys() yields the key names, and each value is converted recursively, so nested JSON becomes
     * nested Kotlin maps and lists.
     */
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { plain(get(it)) }
    /**
     * Anything that is neither an object nor an array, such as a string, a number or
     * JSONObject.NULL, is returned as it stands.
     */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.toMap()
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        else -> value
    }

    @Test
    fun documentSurvivesItsJsonForm() {
        val original = document(EuropeanHealthInsuranceCard.DOCUMENT_TYPE, ehicFields)

        // toJson yields a JSONObject, while fromJson takes a plain Map, hence the toMap
        // conversion.
        val back = GenericDocumentJson.fromJson(original.toJson().toMap())

        assertEquals(original.type, back.type)
        // Types and OCR values are compared pairwise in field order, so the round trip has to keep
        // the order.
        assertEquals(original.fields.map { it.type to it.value }, back.fields.map { it.type to it.value })
        assertEquals(original.fields.map { it.validationStatus }, back.fields.map { it.validationStatus })
        // Coordinates are compared as (x, y) pairs rather than as PointF objects.
        assertEquals(original.fields[0].polygonInRoot.map { it.x to it.y }, back.fields[0].polygonInRoot.map { it.x to it.y })
    }

    @Test
    fun documentCornerPointsSurviveItsJsonForm() {
        val corners = listOf(PointF(0.1f, 0.1f), PointF(0.9f, 0.1f), PointF(0.9f, 0.6f), PointF(0.1f, 0.6f))
        val original = document(EuropeanHealthInsuranceCard.DOCUMENT_TYPE, ehicFields)
            .copy(quad = corners, quadInRoot = corners.map { PointF(it.x * 2, it.y * 2) })

        val back = GenericDocumentJson.fromJson(original.toJson().toMap())

        // Through ?., a quad lost in the round trip compares as null and fails against the
        // non-null list.
        assertEquals(original.quad!!.map { it.x to it.y }, back.quad?.map { it.x to it.y })
        assertEquals(original.quadInRoot!!.map { it.x to it.y }, back.quadInRoot?.map { it.x to it.y })
    }
}
