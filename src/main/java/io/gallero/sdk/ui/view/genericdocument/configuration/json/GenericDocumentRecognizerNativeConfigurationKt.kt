/*
 * Yields a one-item list holding CancelButtonIcon with the icon value when it is set, otherwise an
 * empty list.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

val GenericDocumentRecognizerNativeConfiguration.iterator: List<GenericDocumentRecognizerNativeParam>
    get() {
        return listOfNotNull(cancelButtonIcon?.let {
            GenericDocumentRecognizerNativeParam.CancelButtonIcon(it)
        })

    }
