/*
 * Lists the three display states a field can be configured with.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class JsonFieldDisplayState {
    HIDDEN,
    VISIBLE_IF_NOT_EMPTY,
    ALWAYS_VISIBLE
}
