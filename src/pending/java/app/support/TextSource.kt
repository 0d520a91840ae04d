package app.support

import app.experiment.ExperimentVariant
import kotlin.text.StringsKt

abstract class TextSource {
    /**
     * Both texts default to null; subclasses override the ones they supply.
     */
    open fun getTitle(): String? = null
    open fun getSubtitle(): String? = null

    companion object {
        @JvmStatic
        fun stripBang(variant: ExperimentVariant): String {
            return StringsKt.P(variant.rawValue, "!")
        }
    }
}
