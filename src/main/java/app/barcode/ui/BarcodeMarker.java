/*
 * Empty marker interface; implementers take this type but gain no members.
 */
package app.barcode.ui;

public interface BarcodeMarker
{
}
