/*
 * Rebuilds many unrelated classes from a Parcel through one Parcelable.Creator, picking the class
 * and read layout from the integer type given at construction. Types 0 to 5 and 8 read plain
 * values in a fixed order, and type 7 hands the whole read to CropState's own creator. Type 6,
 * types 9 to 12 and the fallback read a header-bounded record of id-tagged fields, skipping ids
 * they do not know. newArray must map every type to the same class that createFromParcel builds,
 * and any type outside 0 to 12 falls to Status in both methods.
 */
package app.signature3

import android.app.PendingIntent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.connection.FlaggedResult
import app.connection.PendingIntentResult
import app.connection.TimedResult
import app.crop2.CropState
import app.recognition.RecognitionResult
import app.support.ParcelHelper
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import io.gallero.check.model.CheckRecognizerStatus
import result.ResultWrapper

/**
 * A single creator serves many classes. The type selects the read layout and the array type, so it
 * must agree with how the parcel was written.
 */
class SignatureParcelCreator(
    val type: Int,
) : Parcelable.Creator<Any> {
    /**
     * Reading starts at the parcel's current position, so the chosen branch decides how much is
     * consumed; a type that disagrees with the writer misreads this object and everything after
     * it.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        return when (type) {
            // The !! throws NullPointerException if a null string was written, so a null
            // signatureId cannot be read back through this branch.
            0 -> DeleteSignature(
                signatureId = parcel.readString()!!,
            )
            1 -> {
                // The int is read and discarded so the parcel position matches what the singleton
                // wrote.
                parcel.readInt()
                // No fields follow the discarded int, and the same object is returned on every
                // read.
                NoSignatureState
            }
            // Same single non-null string layout as types 0 and 3; only the class built differs.
            2 -> EditSignature(
                settledSignatureId = parcel.readString()!!,
            )
            // A null string here also fails with NullPointerException through the !!.
            3 -> PutSignature(
                signatureId = parcel.readString()!!,
            )
            // Fields are read strictly in write order. Each list is an int count followed by that
            // many parcelables, so a count of 0 yields an empty list.
            4 -> PutSignatureState(
                signature = parcel.readParcelable(PutSignatureState::class.java.classLoader)!!,
                drawings = parcel.readInt().let { count ->
                    buildList(count) { repeat(count) { add(parcel.readParcelable(PutSignatureState::class.java.classLoader)!!) } }
                },
                color = parcel.readInt(),
                trash = parcel.readInt(),
                settledSignatures = parcel.readInt().let { count ->
                    buildList(count) { repeat(count) { add(parcel.readParcelable(PutSignatureState::class.java.classLoader)!!) } }
                },
                detectedSignatures = parcel.readInt().let { count ->
                    buildList(count) { repeat(count) { add(parcel.readParcelable(PutSignatureState::class.java.classLoader)!!) } }
                },
                focusedSignature = parcel.readParcelable(PutSignatureState::class.java.classLoader)!!,
            )
            // valueOf throws if the stored name is not a CheckRecognizerStatus constant.
            5 -> RecognitionResult(
                recognizerStatus = CheckRecognizerStatus.valueOf(parcel.readString()!!),
                genericDocument = parcel.readParcelable(RecognitionResult::class.java.classLoader)!!,
            )
            // This branch, types 9 to 12 and the fallback share one pattern: readHeader gives the
            // end position, then tagged fields are read until the position reaches it.
            6 -> {
                // Fields are read by their id until the end of the object is reached.
                val end = ParcelHelper.readHeader(parcel)
                // Nullable fields stay null when their id never appears, and GoogleSignInAccount
                // receives them as null.
                var idContact: String? = null
                var displayName: String? = null
                var giveName: String? = null
                var familyName: String? = null
                var photoUrl: Uri? = null
                var email: String? = null
                var authToken: String? = null
                var grantedScopes: ArrayList<Scope>? = null
                var obfuscatedIdentifier: String? = null
                var additionalName: String? = null
                // These defaults remain when the matching field id never appears in the parcel.
                var expirationTimeSecs = 0L
                var versionCode = 0
                // The loop ends only if every read or skip moves dataPosition forward past its
                // field.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Only the low 16 bits select the field; for example, header 0x00100003
                    // selects id 3. The full header is passed on for reading or skipping.
                    when (header and 0xFFFF) {
                        // Ids may arrive in any order, and a repeated id is read again, so the
                        // later value wins.
                        1 -> versionCode = ParcelHelper.readInt(parcel, header)
                        2 -> idContact = ParcelHelper.readString(parcel, header)
                        3 -> displayName = ParcelHelper.readString(parcel, header)
                        4 -> giveName = ParcelHelper.readString(parcel, header)
                        5 -> familyName = ParcelHelper.readString(parcel, header)
                        // The Uri is built by Uri.CREATOR, not by this class.
                        6 -> photoUrl = ParcelHelper.readParcelable(parcel, header, Uri.CREATOR)
                        7 -> email = ParcelHelper.readString(parcel, header)
                        8 -> expirationTimeSecs = ParcelHelper.readLong(parcel, header)
                        9 -> authToken = ParcelHelper.readString(parcel, header)
                        // Each Scope in the list is built with Scope.CREATOR rather than type 12
                        // of this creator.
                        10 -> grantedScopes = ParcelHelper.readTypedList(parcel, header, Scope.CREATOR)
                        11 -> obfuscatedIdentifier = ParcelHelper.readString(parcel, header)
                        12 -> additionalName = ParcelHelper.readString(parcel, header)
                        else -> ParcelHelper.skipField(parcel, header)
                    }
                }
                // The end position is checked only after the loop, once every field has been
                // consumed.
                ParcelHelper.ensureAtEnd(parcel, end)
                // Arguments are passed in field-id order 1 through 12, so a change to either the
                // ids or this argument list needs a matching change to the other.
                GoogleSignInAccount(
                    versionCode,
                    idContact,
                    displayName,
                    giveName,
                    familyName,
                    photoUrl,
                    email,
                    expirationTimeSecs,
                    authToken,
                    grantedScopes,
                    obfuscatedIdentifier,
                    additionalName,
                )
            }
            // The layout for type 7 belongs entirely to CropState, and this class does no reading
            // of its own here.
            7 -> CropState.CREATOR.createFromParcel(parcel)
            // Unlike types 0 to 3, code has no !! and may be null; a serialized object that is not
            // a Class fails the cast with ClassCastException, while a null one gives a null extra.
            8 -> ResultWrapper(
                code = parcel.readString(),
                extra = parcel.readSerializable() as Class<*>?,
            )
            // Record with four tagged fields; type 13 reads this same layout nested inside a
            // Status.
            9 -> {
                val end = ParcelHelper.readHeader(parcel)
                // Without id 3 or id 4 the result and signatureId stay null, and without ids 1 or
                // 2 both ints stay 0.
                var result: PendingIntent? = null
                var signatureId: String? = null
                var resolution = 0
                var actionSource = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> resolution = ParcelHelper.readInt(parcel, header)
                        2 -> actionSource = ParcelHelper.readInt(parcel, header)
                        3 -> result = ParcelHelper.readParcelable(parcel, header, PendingIntent.CREATOR)
                        4 -> signatureId = ParcelHelper.readString(parcel, header)
                        else -> ParcelHelper.skipField(parcel, header)
                    }
                }
                // The end check runs before the object is built, so a record that fails it never
                // reaches the constructor.
                ParcelHelper.ensureAtEnd(parcel, end)
                // Constructor order differs from field ids: resolution is id 1 but result is id 3.
                PendingIntentResult(resolution, actionSource, result, signatureId)
            }
            // Record with three tagged fields: a string, an int and a long.
            10 -> {
                val end = ParcelHelper.readHeader(parcel)
                // Stays -1 when field 3 is absent.
                var size = -1L
                // With only id 1 present, the result is TimedResult(0, -1, state).
                var buttonId = 0
                var state: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> state = ParcelHelper.readString(parcel, header)
                        2 -> buttonId = ParcelHelper.readInt(parcel, header)
                        3 -> size = ParcelHelper.readLong(parcel, header)
                        else -> ParcelHelper.skipField(parcel, header)
                    }
                }
                // Run after the loop, like the other tagged branches, so every field up to end has
                // been read or skipped first.
                ParcelHelper.ensureAtEnd(parcel, end)
                // Arguments go in as buttonId, size, state, although ids run state 1, buttonId 2,
                // size 3.
                TimedResult(buttonId, size, state)
            }
            // Record with four tagged fields, one of them a boolean.
            11 -> {
                val end = ParcelHelper.readHeader(parcel)
                // With no fields at all before end, the result is FlaggedResult(0, 0, null,
                // false).
                var process = false
                var description: String? = null
                var token = 0
                var linkUrl = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> process = ParcelHelper.readBoolean(parcel, header)
                        2 -> description = ParcelHelper.readString(parcel, header)
                        3 -> token = ParcelHelper.readInt(parcel, header)
                        4 -> linkUrl = ParcelHelper.readInt(parcel, header)
                        else -> ParcelHelper.skipField(parcel, header)
                    }
                }
                // Same end check as the other tagged branches, made before construction.
                ParcelHelper.ensureAtEnd(parcel, end)
                // Arguments go in as token, linkUrl, description, process, although process has id
                // 1.
                FlaggedResult(token, linkUrl, description, process)
            }
            // Record with only two tagged fields, for a version int and a string.
            12 -> {
                val end = ParcelHelper.readHeader(parcel)
                var scopeUri: String? = null
                var versionCode = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> versionCode = ParcelHelper.readInt(parcel, header)
                        2 -> scopeUri = ParcelHelper.readString(parcel, header)
                        else -> ParcelHelper.skipField(parcel, header)
                    }
                }
                ParcelHelper.ensureAtEnd(parcel, end)
                // scopeUri is passed as null when id 2 is absent; Scope decides what to do with
                // it.
                Scope(versionCode, scopeUri)
            }
            else -> {
                // Reached for type 13 and for every other value outside 0 to 12, including
                // negatives, so an unknown type reads a Status-shaped record instead of failing at
                // once.
                val end = ParcelHelper.readHeader(parcel)
                var appId: String? = null
                var name: PendingIntent? = null
                var resolution: PendingIntentResult? = null
                var versionName = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> versionName = ParcelHelper.readInt(parcel, header)
                        2 -> appId = ParcelHelper.readString(parcel, header)
                        // The PendingIntent is built by PendingIntent.CREATOR, as in type 9.
                        3 -> name = ParcelHelper.readParcelable(parcel, header, PendingIntent.CREATOR)
                        // This nests a full type 9 record inside the Status record.
                        4 -> resolution = ParcelHelper.readParcelable(parcel, header, PendingIntentResult.CREATOR)
                        else -> ParcelHelper.skipField(parcel, header)
                    }
                }
                ParcelHelper.ensureAtEnd(parcel, end)
                // Arguments follow field-id order 1 to 4, and the nested result is null when id 4
                // is absent.
                Status(versionName, appId, name, resolution)
            }
        }
    }

    /**
     * Each branch builds a typed array that is then cast up to Array<Any?>. The branches must
     * mirror those in createFromParcel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // size becomes the array length, so a negative size throws NegativeArraySizeException.
        return when (type) {
            // The array keeps its element class at runtime, so storing an object of any other
            // class in it throws ArrayStoreException despite the Array<Any?> type.
            0 -> arrayOfNulls<DeleteSignature>(size)
            1 -> arrayOfNulls<NoSignatureState>(size)
            2 -> arrayOfNulls<EditSignature>(size)
            3 -> arrayOfNulls<PutSignature>(size)
            4 -> arrayOfNulls<PutSignatureState>(size)
            5 -> arrayOfNulls<RecognitionResult>(size)
            // Must stay GoogleSignInAccount to match the class built by type 6.
            6 -> arrayOfNulls<GoogleSignInAccount>(size)
            7 -> arrayOfNulls<CropState>(size)
            8 -> arrayOfNulls<ResultWrapper>(size)
            // Must stay PendingIntentResult to match type 9, which is also the class nested inside
            // Status records.
            9 -> arrayOfNulls<PendingIntentResult>(size)
            10 -> arrayOfNulls<TimedResult>(size)
            11 -> arrayOfNulls<FlaggedResult>(size)
            // Type 12 builds Scope, the same class the grantedScopes list in type 6 holds.
            12 -> arrayOfNulls<Scope>(size)
            else -> arrayOfNulls<Status>(size)
        } as Array<Any?>
    }
}
