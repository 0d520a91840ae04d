package io.gallero.sdk.ui.configuration.json

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonDialogStyleParcelTest {

    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            parcel.setDataPosition(0)
            return read(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /** The ready-to-use screens hand their dialog styles on in the configuration extra's parcel. */
    @Test
    fun dialogStylesSurviveTheConfigurationParcel() {
        val style = JsonDialogStyle(
            JsonColor("#FF000000"), JsonColor("#FFFFFFFF"), JsonBlurEffect.values().last(), 8.0,
            JsonColor("#FF111111"), JsonFont("sans-serif", 17.0), JsonColor("#FF222222"),
            JsonFont("serif", 13.0), JsonColor("#FF333333"), 0.5
        )
        // Only some of the button's optional values are set.
        val button = JsonDialogButtonStyle(JsonFont("sans-serif-medium", 15.0), null, JsonColor("#FF0000FF"), null, JsonColor("#FF00FF00"))

        assertEquals(style, roundTrip({ style.writeToParcel(it, 0) }, JsonDialogStyle.CREATOR::createFromParcel))
        assertEquals(button, roundTrip({ button.writeToParcel(it, 0) }, JsonDialogButtonStyle.CREATOR::createFromParcel))
    }
}
