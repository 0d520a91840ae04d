/*
 * Viewer action delivering loaded pages; as a plain class, it compares by reference.
 */
package app.viewer

import com.quarinix.domain.document.page.LayeredPage as PageEntity

class PagesLoaded(val pages: List<PageEntity>) : ViewerAction
