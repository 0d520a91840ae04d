package paywall.state

import android.os.Parcelable

/**
 * The paywall's purchase state ([PaywallState.buyingState]): [EmptyResult] while a launched
 * purchase waits for its result, [PurchaseError] when it failed; null when there is none.
 */
internal abstract class ConfigOption : Parcelable
