/*
 * Creates a Koin scope for a view model, choosing the scope's type qualifier from a numeric kind.
 * Every branch looks up the global Koin instance when invoked and names the scope by the view
 * model's toString. It then registers a CameraOpenCallback, which holds the scope, the service and
 * the kind, as a closeable on that view model, so the callback is closed when the view model is
 * cleared. Kinds 0 through 21 each map to one view model class, and any other value falls to the
 * RearrangeViewModel qualifier.
 */
package app.scanlist

import androidx.lifecycle.ViewModel
import app.coroutine.CoroutineViewModel
import app.coroutines.PreviewViewModel
import app.crop.CropViewModel
import app.editor.EditorViewModel
import app.experiments.ExperimentsViewModel
import app.flow.FlowViewModel
import app.core.CoreService
import app.importfrom.ImportFromViewModel
import app.mainscreen.MainScreenViewModel
import app.pageformat.PageFormatViewModel
import app.puttext.PutTextViewModel
import rearrange.RearrangeViewModel
import app.settings3.SettingsViewModel
import app.textrecognizer.TextRecognizerSelection
import app.textrecognizer.TextRecognizerViewModel
import app.scanner.viewmodel.ScannerViewModel
import authentication.AuthViewModel
import authentication.EmailAuthViewModel
import feature.onboarding.internal.OnboardingViewModel
import feature.signature.internal.SignatureViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import paywall.PaywallViewModel
import viewer.ViewerViewModel
import webview.viewmodel.WebViewViewModel

/**
 * Holds three things: the view model that names the scope and owns its closeable, the service
 * handed to each CameraOpenCallback, and the kind that selects the qualifier. Nothing is cached,
 * so each invoke call creates a new scope and registers another closeable.
 */
internal class DependencyProvider(
    private val viewModel: ViewModel,
    private val service: CoreService,
    private val kind: Int,
) : () -> Scope {

    /**
     * The kind is matched once per call. For example, kind 1 yields a scope qualified by
     * ScannerViewModel, kind 7 one qualified by TextRecognizerViewModel, and kind 40 or -1 one
     * qualified by RearrangeViewModel.
     */
    override fun invoke(): Scope = when (kind) {
        0 -> {
            // Koin is read inside the branch rather than at construction, so a provider can be
            // built before Koin starts; invoking it before then throws IllegalStateException with
            // this message.
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            // The scope id is whatever the view model's toString returns, and TypeQualifier of the
            // view model class selects which scoped definitions Koin resolves in that scope.
            koin.createScope(viewModel.toString(), TypeQualifier(ScanListViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        // Branches 1 through 21 repeat branch 0 except for the class given to TypeQualifier, and
        // the kind passed to CameraOpenCallback equals the branch number.
        1 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(ScannerViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        2 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(SettingsViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        3 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(ImportFromViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        4 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(OnboardingViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        5 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(SignatureViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        6 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(PageFormatViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        7 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(TextRecognizerViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        8 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(PaywallViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        9 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(MainScreenViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        10 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(ViewerViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        // Kinds 11 and 12 give the two authentication view models separate qualifiers, so each
        // gets its own scope definitions even though both come from one package.
        11 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(AuthViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        12 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(EmailAuthViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        13 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(ExperimentsViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        14 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(FlowViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        15 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(WebViewViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        // Kind 16 uses PreviewViewModel from app.coroutines, while kind 21 uses CoroutineViewModel
        // from app.coroutine; the two package names differ by one letter.
        16 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(PreviewViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        17 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(EditorViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        18 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(CropViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        19 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(PutTextViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        // Kind 20 qualifies by TextRecognizerSelection, a type separate from the
        // TextRecognizerViewModel used by kind 7, so the two get distinct scope definitions.
        20 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(TextRecognizerSelection::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        // Kind 21 is the last explicit branch; 22 and every value outside 0 through 21 take the
        // else branch.
        21 -> {
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(CoroutineViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, kind)) }
        }

        else -> {
            // Unlike the other branches, this one passes the constant 22 to CameraOpenCallback
            // instead of kind, so a kind of 99 or -3 still reaches the callback as 22, together
            // with the RearrangeViewModel qualifier.
            val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
            koin.createScope(viewModel.toString(), TypeQualifier(RearrangeViewModel::class))
                .also { viewModel.addCloseable(CameraOpenCallback(it, service, 22)) }
        }
    }
}
