/*
 * Lists the two values a JSON barcode dialog format can take.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeDialogFormat {
    CODE,
    TYPE_AND_CODE,
}
