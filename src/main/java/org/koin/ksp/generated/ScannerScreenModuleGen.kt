package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.camera2.ComposedAction
import app.camera2.ScannerState
import app.geometry.ContextHolder
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.scanner.viewmodel.ScannerViewModel
import app.store.StoreFunction
import com.quarinix.feature.scanner.api.ScannerScreenModule
import document.SimpleDeleteState
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import scanner.CameraSettingsActor
import scanner.DocumentActor
import scanner.ScannerMiddleware
import scanner.ScannerActor
import scanner.nav.ScannerNavAdapter
import com.quarinix.feature.scanner.api.dependencies.ScannerNavigationPort
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [ScannerScreenModule]: the scanner's view
 * model and, in its scope, the store with its reducer and epics.
 */
val ScannerScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { params -> ScannerViewModel(params.get(), get()) }
        factory<ScannerNavigationPort> { DefinitionFactory(13)(this, it) as ScannerNavAdapter }
        scope<ScannerViewModel> {
            // The scanner starts with the camera and its controls on, auto-capture and flash off,
            // detection status OK, no pages and no camera permission yet.
            scoped {
                ComposedAction(
                    ExecutionScope(
                        ScannerState(
                            true, true, false, false, false, DocumentDetectionStatus.OK, 0, null,
                            SimpleDeleteState(false), false, null,
                        )
                    ),
                    StoreFunction(14),
                    listOf(EpicMiddleware(listOf(get<DocumentActor>(), get<ScannerMiddleware>(), get<CameraSettingsActor>(), get<ScannerActor>()))),
                )
            } bind Store2::class
            factory { ContextHolder(androidContext()) }
            factory { DocumentActor(get(), get(), get(), get()) }
            factory { ScannerMiddleware(get(), get(), get(), get()) }
            factory { CameraSettingsActor(get()) }
            // The view model is the scope's source: the actor navigates through it.
            factory { ScannerActor(get(), get(), get(), get(), get()) }
        }
    }
