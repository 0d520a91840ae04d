/*
 * Wraps the cancel button icon value given natively for this screen.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

sealed class GenericDocumentRecognizerNativeParam {
    class CancelButtonIcon(val value: Int) : GenericDocumentRecognizerNativeParam()
}
