package org.koin.ksp.generated

import app.di4.ConfigBlock
import app.di4.DefinitionFactory
import app.talmevia.PageTextRecognizer
import app.talmevia.ShareIntentNavigator
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenModule
import com.quarinix.feature.textrecognizer.api.dependencies.SharingNavPort
import com.quarinix.feature.textrecognizer.api.dependencies.TextRecognizerPort
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * The Koin module the annotation processor makes for [TextRecognizerScreenModule]: the on-device
 * page recognizer, the text share navigator, and the first commit's registrations (ConfigBlock 5):
 * the view model, and in its scope the store (in progress, no page yet), the presenter and the
 * effects. The scope's definitions take the screen params and the view model (navigation and
 * result dispatcher) from the parameters the view model passes.
 */
val TextRecognizerScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(22)(this, it) as PageTextRecognizer } bind TextRecognizerPort::class
        factory { DefinitionFactory(21)(this, it) as ShareIntentNavigator } bind SharingNavPort::class
        ConfigBlock(5)(this)
    }
