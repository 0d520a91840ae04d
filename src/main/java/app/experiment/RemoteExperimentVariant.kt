/*
 * Wraps a raw remote variant string; data-class equality compares only that string.
 */
package app.experiment

internal data class RemoteExperimentVariant(val rawValue: String)
