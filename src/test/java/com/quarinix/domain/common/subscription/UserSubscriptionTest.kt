/*
 * Round-trips an active UserSubscription through a Parcel and checks that isActive holds for it
 * alone, including on a null receiver.
 */
package com.quarinix.domain.common.subscription

import android.app.Application
import android.os.Parcel
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSubscriptionTest {

    @Test
    fun activeSubscriptionSurvivesParcelAndOnlyItIsActive() {
        val active = UserSubscription.Active(UserSubscription.Details("premium", Date(1_700_000_000_000), true))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(active, 0)
        // Reading starts at the current position, so the parcel is rewound after the write.
        parcel.setDataPosition(0)
        // The class loader lets the parcel find the Parcelable's class.
        val read = parcel.readParcelable<UserSubscription>(javaClass.classLoader)
        parcel.recycle()

        assertEquals(active, read)
        assertTrue(read.isActive())
        assertEquals("premium", read?.details?.productId)
        assertFalse(UserSubscription.Expired.isActive())
        // isActive can be called on a nullable receiver and gives false for null.
        assertFalse((null as UserSubscription?).isActive())
        assertNull(UserSubscription.Inactive.details)
    }
}
