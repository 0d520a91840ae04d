/*
 * Parcelable snapshot of the paywall screen: progress and back flags, an optional error, the plans
 * with the selected index, and the buying and restoring states.
 */
package paywall.state

import android.os.Parcelable
import com.quarinix.domain.common.SubscriptionPlan
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class PaywallState(
    val isInProgress: Boolean,
    val isBackAllowed: Boolean,
    val errorState: ErrorState?,
    val plans: List<SubscriptionPlan>,
    val selectedPlanIndex: Int,
    val buyingState: ConfigOption?,
    val restoringPurchaseState: ConfigMode?
): Parcelable
