/*
 * Supplies subscription data to settings: a flow of the nullable current UserSubscription, a
 * suspend call to refresh that status, and a suspend restore that reports its outcome as a
 * RestorePurchasesResult.
 */
package com.quarinix.feature.settings.api.dependencies

import kotlinx.coroutines.flow.Flow as j_2
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.settings.api.entity.RestorePurchasesResult

public interface SettingsSubsInfoPort {

    public fun observeSubscriptionStatus(): j_2<UserSubscription?>

    public suspend fun updateSubscriptionStatus()

    public suspend fun restoreSubscription(): RestorePurchasesResult
}
