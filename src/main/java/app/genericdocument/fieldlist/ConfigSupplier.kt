/*
 * Exposes the list view's configuration as a Provider, so every get() returns the view's
 * configuration at that moment.
 */
package app.genericdocument.fieldlist

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import javax.inject.Provider

/**
 * Supplies the current configuration of the [GenericDocumentFieldListView].
 */
internal class ConfigSupplier(private val listView: GenericDocumentFieldListView)
    : Provider<FieldListState> {
    override fun get(): FieldListState = listView.configuration
}
