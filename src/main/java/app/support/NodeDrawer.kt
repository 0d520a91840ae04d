package app.support

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Koin parameter holders as the screens build them (R8 had merged these into NodeDrawer, whose
 * layer drawing stays in LayerDrawer).
 */
object NodeDrawer {
    @JvmStatic
    fun ofParameters(vararg parameters: Any?): ParametersHolder {
        return parametersOf(*parameters)
    }

    @JvmStatic
    fun empty(): ParametersHolder {
        return emptyParametersHolder()
    }
}
