package app.support

import app.experiment.RemoteExperimentVariant as ExperimentVariant

abstract class TextSource {
    /**
     * Both texts default to null; subclasses override the ones they supply.
     */
    open fun getTitle(): String? = null
    open fun getSubtitle(): String? = null

    companion object {
        @JvmStatic
        internal fun stripBang(variant: ExperimentVariant): String {
            return variant.rawValue.removePrefix("!")
        }
    }
}

// Callers write it as an extension of the variant: the text without its "!" (forced) prefix.
internal fun ExperimentVariant.stripBang(): String = TextSource.stripBang(this)
