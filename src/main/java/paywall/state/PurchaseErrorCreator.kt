/*
 * Rebuilds a PurchaseError from a parcel by reading back the single wrapped error that
 * writeToParcel stored.
 */
package paywall.state

import android.os.Parcel
import android.os.Parcelable
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult

internal class PurchaseErrorCreator : Parcelable.Creator<PurchaseError> {
    /**
     * The non-null assertion throws if the parcel holds null there.
     */
    override fun createFromParcel(parcel: Parcel): PurchaseError = PurchaseError(
        parcel.readParcelable<PaywallSubsPurchaseResult.Error>(PurchaseError::class.java.classLoader)!!
    )

    override fun newArray(size: Int): Array<PurchaseError?> = arrayOfNulls(size)
}
