/*
 * Declares a marker type for edit-polygon listeners. It has no methods, so any class can implement
 * it.
 */
package app.calrefen.edit;

public interface EditPolygonListener {
}
