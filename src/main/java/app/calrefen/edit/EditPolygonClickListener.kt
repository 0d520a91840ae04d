/*
 * Routes clicks on the polygon edit screen to the cropping view model by an integer action code
 * fixed at construction. Actions 0 and 1 call the model directly, while 2, 3 and any other code
 * launch a suspend job in the model's viewModelScope, so that work is cancelled with the model
 * rather than tied to the click.
 */
package app.calrefen.edit

import android.view.View
import androidx.lifecycle.viewModelScope
import editing.CroppingViewModel as PolygonEditor
import io.gallero.sdk.ui.view.edit.EditPolygonView
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.launch

/**
 * Click handler shared by the edit screen's buttons; [action] selects what a click does.
 */
internal class EditPolygonClickListener(val view: EditPolygonView, val action: Int) : View.OnClickListener {

    override fun onClick(clicked: View) {
        // Every action except 3 first checks the licence state. When it is not valid, it calls
        // onLicenseInvalid and does nothing else.
        when (action) {
            // Action 0 rotates the page.
            0 -> {
                if (!view.sapManager.state().isValid()) {
                    (view.editPolygonViewModel as PolygonEditor).onLicenseInvalid()
                } else {
                    (view.editPolygonViewModel as PolygonEditor).rotate()
                }
            }
            // Action 1 replaces the polygon with the full polygon from PolygonHelper.
            1 -> {
                if (!view.sapManager.state().isValid()) {
                    (view.editPolygonViewModel as PolygonEditor).onLicenseInvalid()
                } else {
                    (view.editPolygonViewModel as PolygonEditor).updatePolygon(PolygonHelper.getFullPolygon())
                }
            }
            // Action 2 starts polygon detection; PolygonLoader returns once its flow is launched,
            // so results arrive later.
            2 -> {
                if (!view.sapManager.state().isValid()) {
                    (view.editPolygonViewModel as PolygonEditor).onLicenseInvalid()
                } else {
                    val viewModel = view.editPolygonViewModel as PolygonEditor
                    viewModel.viewModelScope.launch(block = PolygonLoader(viewModel))
                }
            }
            // With no licence check here, cancelling works even when the licence state is invalid.
            3 -> {
                val viewModel = view.editPolygonViewModel as PolygonEditor
                viewModel.viewModelScope.launch(block = AcceptCollector(viewModel))
            }
            else -> {
                if (!view.sapManager.state().isValid()) {
                    (view.editPolygonViewModel as PolygonEditor).onLicenseInvalid()
                } else {
                    val viewModel = view.editPolygonViewModel as PolygonEditor
                    viewModel.viewModelScope.launch(block = SavePageJob(viewModel))
                }
            }
        }
    }
}
