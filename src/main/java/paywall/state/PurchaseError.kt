/*
 * Purchase error option that wraps a purchase-result error and writes it to a parcel by hand.
 */
package paywall.state

import android.os.Parcel
import android.os.Parcelable
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult

internal data class PurchaseError(
    val type: PaywallSubsPurchaseResult.Error
) : ConfigOption() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the wrapped error; PurchaseErrorCreator reads it back.
        dest.writeParcelable(type, flags)
    }

    override fun toString(): String = "Error(type=$type)"

    companion object {
        /**
         * Static CREATOR field, as the Parcelable contract requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseError> = PurchaseErrorCreator()
    }
}
