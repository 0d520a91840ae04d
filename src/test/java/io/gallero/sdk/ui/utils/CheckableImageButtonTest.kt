package io.gallero.sdk.ui.utils

import android.app.Application
import android.os.Parcelable
import android.util.SparseArray
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckableImageButtonTest {

    private fun button() = CheckableImageButton(
        ApplicationProvider.getApplicationContext(),
        Robolectric.buildAttributeSet().build()
    )

    @Test
    fun checkedStateTogglesAndSurvivesSavedState() {
        val button = button()
        button.toggle()
        assertTrue(button.isChecked)
        assertTrue(button.drawableState.contains(android.R.attr.state_checked))

        val saved = SparseArray<Parcelable>()
        button.id = 7
        button.saveHierarchyState(saved)
        val restored = button().apply { id = 7 }
        restored.restoreHierarchyState(saved)
        assertTrue(restored.isChecked)

        restored.toggle()
        assertFalse(restored.isChecked)
        assertFalse(restored.drawableState.contains(android.R.attr.state_checked))
    }
}
