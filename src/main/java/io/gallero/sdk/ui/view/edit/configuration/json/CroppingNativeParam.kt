/*
 * A sealed set of native cropping settings, and PageParam wraps the page.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import app.zenlavel.Page

/** [Internal] */
internal sealed class CroppingNativeParam {
    class PageParam(val page: Page) : CroppingNativeParam()
}
