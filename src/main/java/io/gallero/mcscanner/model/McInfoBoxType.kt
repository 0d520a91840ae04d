/*
 * Two-value enum separating patient-info rectangles from checkbox rectangles.
 */
package io.gallero.mcscanner.model

enum class McInfoBoxType {
    McRectPatientInfoBox,
    McRectCheckbox
}
