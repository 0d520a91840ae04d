/*
 * Page items count as polygon elements and add no members.
 */
package app.barcode.ui;

import polygon.PolygonElement;

public interface PageItem extends PolygonElement
{
}
