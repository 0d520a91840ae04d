/*
 * Runs a text-scanning screen: it reads a JSON and a native configuration from the launching
 * intent, applies each listed parameter to the camera view, its overlays, the window and the
 * analyzer settings, and builds the single scan step. onCreate passes control to
 * initializeSdkAndRun, and onSdkReady injects dependencies through a generated component built
 * from the lazy injector. startScanner wires two view models to the camera view and collects their
 * flows in lifecycleScope. The step flow and the camera-state flow end in handleResult, which
 * either finishes the activity with a result or asks for camera permission. If no step was set up,
 * the screen finishes before the view is bound.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import app.camera4.CameraPreviewMode
import app.holder.ActivityTextDataBinding
import app.provider2.ScannerModule as SdkComponent
import app.sdk.ComponentRegistry
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import app.textdataconfig.ConfigHolder
import com.quarinix.scanner.R
import valsano.ValsaNoStepScanned as StepScannedEvent
import valsano.ValsaNoViewModel
import valsano.ViewModelFactoryProvider
import scanner.textdata.ValsaNoStep
import scanner.textdata.ValsaNoStepResult
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.configuration.json.ValsaNoJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.ValsaNoNativeConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.ValsaNoNativeParam
import io.gallero.sdk.ui.view.generictext.configuration.json.ValsaNoParameter
import io.gallero.sdk.ui.view.generictext.configuration.json.getIterator
import io.gallero.sdk.ui.view.generictext.configuration.json.iterator
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ValsaNoActivity : BaseScannerActivity() {

    /**
     * Holds the two parsed configurations; startScanner fills it from the intent and then reads it
     * back parameter by parameter.
     */
    internal val configHolder = ConfigHolder()
    /**
     * Assigned in startScanner, like genericTextCameraView below; reading either one before that
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityTextDataBinding
    internal lateinit var genericTextCameraView: TextDataCameraView

    /**
     * lateinit and not assigned anywhere in this class; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The viewModels delegate creates this on first access and keeps it in the activity's
     * ViewModelStore, so it outlives configuration changes; the factory comes from
     * ViewModelFactoryProvider with the argument 0, cast to a function returning a factory.
     */
    @Suppress("UNCHECKED_CAST")
    internal val viewModel: ValsaNoViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this, 0) as () -> ViewModelProvider.Factory)
    @Suppress("UNCHECKED_CAST")
    private val cameraViewModel: CameraPermissionViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this, 1) as () -> ViewModelProvider.Factory)
    /**
     * lazy builds the component once, on first read, and in this class that first read is in
     * onSdkReady.
     */
    @Suppress("UNCHECKED_CAST")
    private val injector: SdkComponent by lazy(ViewModelFactoryProvider(this, 2) as () -> SdkComponent)
    /**
     * Returned by galleroSdk, so every caller gets this one instance.
     */
    private val dependencyHolder = ComponentRegistry(29)

    @Suppress("LongMethod")
    public final override fun startScanner(bundle: Bundle?) {
        // This class's onCreate hands off to initializeSdkAndRun instead of calling super, so the
        // platform onCreate is called here.
        super.onCreate(bundle)
        // The extra and the parcelable inside it share the key Configuration; the native
        // configuration is read only when the JSON one exists, so without it neither field of
        // configHolder is assigned here.
        val configuration = intent.getBundleExtra(Configuration)
        configuration?.getParcelable<ValsaNoJsonConfiguration>(Configuration)?.let { jsonConfiguration ->
            val nativeConfiguration = configuration.getParcelable<ValsaNoNativeConfiguration>(NativeConfiguration)
            configHolder.jsonConfiguration = jsonConfiguration
            configHolder.nativeConfiguration = nativeConfiguration
        }
        // The camera view must be stored before the flows below start, because the events
        // collector calls into genericTextCameraView.
        binding = ActivityTextDataBinding.inflate(layoutInflater)
        val cameraView = binding.genericTextCameraView
        this.genericTextCameraView = cameraView

        val cameraSetupSettings = cameraUiSettings

        // The camera view is CameraX's (GalleroCameraXView), bound to its own window's lifecycle.
        cameraView.binding.galleroCameraView
            .apply {
                setPreviewMode(CameraPreviewMode.FILL_IN)
                // onCameraOpened runs on the camera view once the camera reports that it is open.
                setCameraOpenCallback { cameraView.onCameraOpened() }
            }
        // The content view is set before the parameter loop, so the loop styles views that are
        // already attached.
        setContentView(binding.root)
        // Both event flows feed handleResult and, like the permission state the camera view
        // shows, are collected in lifecycleScope, so collection ends when the activity is destroyed.
        cameraViewModel.events
            .onEach { viewModel.isBusy.value = it; genericTextCameraView.onPermissionEvent(it) }
            .launchIn(lifecycleScope)
        // Scanned-step results reach handleResult from here, which finishes the activity with
        // RESULT_OK.
        viewModel.stepChannel.flow
            .onEach { handleResult(it) }
            .launchIn(lifecycleScope)
        cameraViewModel.cameraState.flow
            .onEach { handleResult(it) }
            .launchIn(lifecycleScope)
        // The screen's view model, not the camera view's, inside the block below.
        val viewModel = viewModel
        with(genericTextCameraView) {
            // Recognition settings such as the pattern and the frame limits go to this scanner
            // object of the view model.
            val analyzerSettings = viewModel.scanner
            // Inside with, this.binding is the camera view's own binding, and it shadows the
            // activity's binding for the rest of the block.
            val binding = this.binding
            // Each list is empty when its configuration is absent, so the loop then applies
            // nothing.
            val jsonParams = configHolder
                .jsonConfiguration
                ?.getIterator()
                ?: emptyList()
            val nativeParams = configHolder.nativeConfiguration
                ?.iterator
                ?: emptyList()

            // Parameters are applied in list order, and every branch reads its value with !!, so a
            // listed parameter whose value is null throws NullPointerException.
            for (param in jsonParams) {
                when (param) {
                    // A null from toSdk leaves the camera module unchanged.
                    ValsaNoParameter.CameraModule -> configHolder.jsonConfiguration?.cameraModule?.let { cameraModule ->
                        cameraModule.toSdk()?.let(this::setCameraModule)
                    }

                    ValsaNoParameter.CameraOverlayColor -> configHolder.jsonConfiguration?.cameraOverlayColor!!
                        .toSdk()
                        .let(binding.finderOverlay::setOverlayColor)

                    ValsaNoParameter.CancelButtonTitle ->
                        binding.cancelView.setText(configHolder.jsonConfiguration?.cancelButtonTitle!!)

                    ValsaNoParameter.EnableCameraButtonTitle ->
                        permissionBinding.enableCameraButton.text = configHolder.jsonConfiguration?.enableCameraButtonTitle

                    ValsaNoParameter.EnableCameraExplanationText ->
                        permissionBinding.enableCameraExplanation.text = configHolder.jsonConfiguration?.enableCameraExplanationText

                    ValsaNoParameter.FinderLineColor -> configHolder.jsonConfiguration?.finderLineColor!!
                        .toSdk()
                        .let(binding.finderOverlay::setStrokeColor)

                    // The width is converted to Int first, so any fraction is dropped before
                    // scaling; for example, 2 dp at a density of 2.5 gives 5.0, and setStrokeWidth
                    // gets 5 pixels.
                    ValsaNoParameter.FinderLineWidth -> configHolder.jsonConfiguration?.finderLineWidth!!.toInt()
                        .run {
                            val context = binding.finderOverlay.context
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                toFloat(),
                                context.resources.displayMetrics
                            )
                        }
                        .roundToInt()
                        .let(binding.finderOverlay::setStrokeWidth)

                    ValsaNoParameter.FinderTextHintColor -> configHolder.jsonConfiguration?.finderTextHintColor!!
                        .toSdk()
                        .let(descriptionBinding.finderDescription::setTextColor)

                    ValsaNoParameter.FlashEnabled -> configHolder.jsonConfiguration?.flashEnabled!!
                        .let { value ->
                            viewModel.isDone.value = value
                        }

                    // A null from toSdk skips the call, keeping the current orientation mode.
                    ValsaNoParameter.OrientationLockMode -> configHolder.jsonConfiguration?.orientationLockMode!!
                        .toSdk()
                        ?.let(this::setCameraOrientationMode)

                    // The one color goes to the status bar, the top toolbar and the permission
                    // screen background, in that order.
                    ValsaNoParameter.TopBarBackgroundColor -> configHolder.jsonConfiguration?.topBarBackgroundColor!!
                        .toSdk()
                        .also { topColor ->
                            val window = window
                            // statusBarColor takes effect only while this flag is set.
                            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            window?.statusBarColor = topColor
                            // Light backgrounds get dark status bar icons
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                ColorUtils.calculateLuminance(topColor) > DEGREE_OF_BRIGHTNESS_THRESHOLD
                            ) {
                                // Light status bar icons exist from API 23; a luminance above 0.5,
                                // such as white at 1.0, turns the icons dark, while black at 0.0
                                // leaves them alone. The assignment replaces any other
                                // systemUiVisibility flags.
                                @Suppress("DEPRECATION")
                                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                        .also(binding.cameraTopToolbar::setBackgroundColor)
                        .let(permissionBinding.root::setBackgroundColor)

                    // Both parameters share this branch, so it runs once for each one that is
                    // present. Each run works out both colors, using a resource color for
                    // whichever is missing; with only the active color set, the configured active
                    // color is paired with the resource inactive color.
                    ValsaNoParameter.TopBarButtonsActiveColor,
                    ValsaNoParameter.TopBarButtonsInactiveColor,
                    -> {
                        val activeColor =
                            if (jsonParams.contains(ValsaNoParameter.TopBarButtonsActiveColor)) {
                                configHolder.jsonConfiguration?.topBarButtonsActiveColor!!
                                    .toSdk()
                            } else {
                                ContextCompat.getColor(binding.galleroCameraView.context, 2131100459)
                            }
                        val inActiveColor =
                            if (jsonParams.contains(ValsaNoParameter.TopBarButtonsInactiveColor)) {
                                configHolder.jsonConfiguration?.topBarButtonsInactiveColor!!
                                    .toSdk()
                            } else {
                                ContextCompat.getColor(binding.galleroCameraView.context, 2131100457)
                            }

                        // ColorStateList picks the first state set that matches: pressed or
                        // checked gives activeColor, unchecked gives inActiveColor, and a pressed
                        // but unchecked button shows active because pressed is listed first.
                        val tint = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_pressed),
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked),
                            ),
                            intArrayOf(activeColor, activeColor, inActiveColor)
                        )

                        binding.flashButton.setColorFilter(tint)
                        binding.cancelView.setColors(tint, activeColor)
                        // The permission screen's texts and icon take only the active color.
                        permissionBinding.enableCameraExplanation.setTextColor(activeColor)
                        permissionBinding.enableCameraButton.setTextColor(activeColor)
                        permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                    }

                    ValsaNoParameter.WordBoxHighlightColor -> {
                        val color = configHolder.jsonConfiguration?.wordBoxHighlightColor!!.toSdk()
                        binding.wordboxPreview.setColor(color)
                    }

                    ValsaNoParameter.WordBoxHighlightEnabled -> {
                        val isEnabled = configHolder.jsonConfiguration?.wordBoxHighlightEnabled!!
                        // GONE removes the preview from the layout rather than just hiding it.
                        binding.wordboxPreview.visibility = if (isEnabled) View.VISIBLE else View.GONE
                    }

                    ValsaNoParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult ->
                        configHolder.jsonConfiguration?.minimumNumberOfRequiredFramesWithEqualRecognitionResult!!
                            .let(analyzerSettings::setMinimumNumberOfRequiredFramesWithEqualRecognitionResult)

                    ValsaNoParameter.MaximumNumberOfAccumulatedFrames ->
                        configHolder.jsonConfiguration?.maximumNumberOfAccumulatedFrames!!
                            .let(analyzerSettings::setMaximumNumberOfAccumulatedFrames)

                    ValsaNoParameter.OcrResolutionLimit ->
                        configHolder.jsonConfiguration?.ocrResolutionLimit!!
                            .toInt()
                            .let(analyzerSettings::setOcrResolutionLimit)

                    ValsaNoParameter.UseButtonsAllCaps ->
                        configHolder.jsonConfiguration?.useButtonsAllCaps!!.let { isAllCaps ->
                            permissionBinding.enableCameraButton.setAllCaps(isAllCaps)
                            binding.cancelView.setAllCaps(isAllCaps)
                        }

                    // Only true changes the cancel view to the cross icon; false leaves it as it
                    // is.
                    ValsaNoParameter.ReplaceCancelButtonWithIcon ->
                        configHolder.jsonConfiguration?.replaceCancelButtonWithIcon!!.let { needsToReplaceButton ->
                            if (needsToReplaceButton) {
                                binding.cancelView.setImageDrawableResource(R.drawable.sb_ic_cross_text_detection)
                            }
                        }

                    ValsaNoParameter.CameraPreviewMode -> configHolder.jsonConfiguration?.cameraPreviewMode!!
                        .toSdk()
                        .let(this::setCameraPreviewMode)

                    // Builds the screen's only step and gives each nullable field a default:
                    // substring matching off, finder height -1f, no allowed symbols, shake delay
                    // 0.
                    ValsaNoParameter.ValsaNoStep -> configHolder.jsonConfiguration?.valsaNoStep!!
                        .run {
                            val guidance = guidanceText
                            val pattern = pattern
                            val shouldMatch = shouldMatchSubstring ?: false
                            val zoom = preferredZoom.toFloat()
                            val aspectRatio = aspectRatio.toSdk()
                            val finderHeight = unzoomedFinderHeight?.toFloat() ?: -1f
                            // Each allowed symbol becomes its string form; any duplicates collapse
                            // in the set.
                            val allowed = allowedSymbols?.map { it.toString() }?.toSet() ?: emptySet()
                            val shakeDelay = significantShakeDelay ?: 0L
                            // WAITS: app.callback.CallbackBinder, which binds the native
                            // configuration's validation and clean-up callback classes (created by
                            // reflection with a no-argument constructor), is in no file.

                            val step = ValsaNoStep(
                                stepTag = StepName,
                                title = StepName,
                                guidanceText = guidance,
                                pattern = pattern,
                                shouldMatchSubstring = shouldMatch,
                                preferredZoom = zoom,
                                aspectRatio = aspectRatio,
                                unzoomedFinderHeight = finderHeight,
                                allowedSymbols = allowed,
                                significantShakeDelay = shakeDelay,
                            )
                            // currentStep is replaced by a new flow holding the step, which uses
                            // StepName as both its tag and its title.
                            viewModel.currentStep = MutableStateFlow(step)
                            // The analyzer gets the same matching flag, pattern and symbol set as
                            // the step, with resetValidator called between the pattern and the
                            // symbols.
                            analyzerSettings.setMatchSubstring(shouldMatch)
                            analyzerSettings.setPattern(pattern)
                            analyzerSettings.resetValidator()
                            analyzerSettings.setAllowedSymbols(allowed)
                        }

                    ValsaNoParameter.TouchToFocusEnabled -> configHolder.jsonConfiguration?.touchToFocusEnabled!!
                        .let(binding.galleroCameraView::setAutoFocusOnTouch)

                    else -> Unit
                }
                // This runs inside the parameter loop, so native parameters are applied again
                // after each JSON parameter; a native cancel icon is therefore set last and
                // overrides ReplaceCancelButtonWithIcon.
                nativeParams
                    .forEach { nativeParam ->
                        @Suppress("WhenWithOnlyElse")
                        when (nativeParam) {
                            // Callback classes are instantiated while building the step
                            is ValsaNoNativeParam.CleanResultCallback -> {
                            }

                            is ValsaNoNativeParam.TextValidationCallbackParam -> {
                            }

                            is ValsaNoNativeParam.CancelButtonIcon -> {
                                // nativeParam.value is a drawable resource that goes straight to
                                // the cancel view.
                                binding.cancelView.setImageDrawableResource(nativeParam.value)
                            }

                            else -> Unit
                        }
                    }
            }

            // Checked after all parameters are applied, because the ValsaNoStep branch is the only
            // place here that sets currentStep; without a step, the screen logs, finishes and
            // returns before the view is bound to either view model.
            if (!viewModel.hasCurrentStep) {
                LoggerProvider.getLogger().e(TAG, "TextData scanning was not initialized: steps are empty!")
                finish()
                return
            }
        }

        // Binding comes last, after the step and analyzer settings are in place; the permission
        // view model is attached right after.
        genericTextCameraView.bindViewModel(viewModel)
        genericTextCameraView.permissionViewModel = cameraViewModel
    }

    override val galleroSdk: ComponentRegistry
        get() = dependencyHolder

    /**
     * Builds the generated component from the lazy injector and injects this activity; reading
     * injector here is what creates it.
     */
    override fun onSdkReady() {
        DaggerValsaNoComponent.builder()
            .sdkComponent(injector)
            .build()
            .inject(this)
    }

    override fun onCreate(bundle: Bundle?) {
        // super.onCreate is not called here; the only call to it in this class is at the top of
        // startScanner.
        initializeSdkAndRun(bundle)
    }

    @Suppress("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission state is collected again only for request code 2726; any other request
        // code reaches super alone.
        if (requestCode == 2726) {
            cameraViewModel.collectPermissionState()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including each return from the background.
        cameraViewModel.collectDistinctPermissionState()
    }

    override fun onStop() {
        // isReady is cleared before super.onStop runs.
        viewModel.isReady.value = false

        super.onStop()
    }

    private fun handleResult(result: ScannerEvent) {
        // Back events cancel and finish, front events finish with a camera error, a scanned step
        // finishes with its result, and the two permission events request camera permission
        // (ShowPermissionEvent only if needed); any other event is ignored.
        when (result) {
            is ScanBackEvent -> cancelAndFinish()
            is ScanFrontEvent -> finishWithCameraError()
            is StepScannedEvent ->
                finishWithResults(
                    result = result.stepResult
                ).let { intent ->
                    setResult(RESULT_OK, intent)
                    finish()
                }

            is ShowPermissionEvent -> {
                requestCameraPermissionIfNeeded()
            }

            is ResetEvent -> {
                requestCameraPermission()
            }

            else -> Unit
        }
    }

    private companion object {
        /**
         * Luminance runs from 0 to 1, so 0.5 separates light top bar colors from dark ones.
         */
        const val DEGREE_OF_BRIGHTNESS_THRESHOLD = 0.5
        const val TAG = "ValsaNo"
        /**
         * Used as both the tag and the title of the step built from the JSON configuration.
         */
        const val StepName = "stepFromJson"
        /**
         * The key of the intent extra and also of the JSON configuration inside it.
         */
        const val Configuration = "CUSTOM_CONFIGURATION"
        const val NativeConfiguration = "NATIVE_CUSTOM_CONFIGURATION"

        fun finishWithResults(result: ValsaNoStepResult): Intent {
            return Intent().apply {
                // The result is wrapped in a one-element array under rtuResult, so readers get an
                // array even for a single step.
                putExtra("rtuResult", arrayOf(result))
            }
        }
    }
}
