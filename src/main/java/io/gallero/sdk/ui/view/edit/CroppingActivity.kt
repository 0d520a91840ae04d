/*
 * Sets up a screen for adjusting a page's crop polygon. It reads a JSON configuration and an
 * optional native configuration from a nested intent bundle, applies each JSON parameter to the
 * cropping views, and binds the view model's flows to the polygon view. initializeSdkAndRun builds
 * the dependency graph from the page in the native configuration and assigns viewModelFactory and
 * sapManager. startScanner reads both of these fields, so that assignment must happen first.
 * configurationHolder is filled at the start of startScanner and read by the parameter loop later
 * in the same method.
 */
package io.gallero.sdk.ui.view.edit

import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.graphics.Bitmap
import android.graphics.PointF
import androidx.core.graphics.ColorUtils as ColorTools
import androidx.lifecycle.ViewModelLazy as LazyViewModel
import androidx.lifecycle.ViewModelProvider.Factory as q0_2
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.calrefen.edit.BitmapUpdater
import app.calrefen.edit.ButtonVisibilityJob
import app.calrefen.edit.CroppingEventHandler
import app.calrefen.edit.PolygonUpdateJob
import app.calrefen.edit.ProgressVisibilityUpdater
import app.calrefen.edit.RotationUpdateJob
import app.calrefen.edit.SuspendCombiner
import app.sdk.ComponentRegistry as ScanbotSdkProvider
import base.BaseCoreActivity
import component.CroppingComponent
import component.CroppingScreenComponent as W0_2
import configuration.ConfigurationHolder
import dagger.internal.Preconditions as ProvisionChecks
import databinding.CroppingActivityBinding
import di.PageModule
import editing.CroppingViewModel
import editing.LicenseStateObserver
import io.gallero.sap.SapManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeParam
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingParameter
import io.gallero.sdk.ui.view.edit.configuration.json.getIterator
import io.gallero.sdk.ui.view.edit.configuration.json.toSdk
import kotlin.math.roundToInt
import modules.CoreModule
import modules.ScreenModule
import orientation.CameraOrientationMode as OrientationLockMode

class CroppingActivity : BaseCoreActivity() {
    companion object {
        const val initialCode = 0
    }

    /** The view model factory. */
    lateinit var viewModelFactory: q0_2

    /**
     * Assigned only in initializeSdkAndRun, from the provider of the component's parent. The
     * license check in startScanner is its only reader here.
     */
    lateinit var sapManager: SapManager

    /**
     * Set in startScanner right after inflation and before setContentView; the same instance is
     * also used there as a local.
     */
    lateinit var binding: CroppingActivityBinding

    /**
     * Built on first access from the activity's ViewModelStore. The factory lambda is evaluated at
     * that moment, so the first access must come after initializeSdkAndRun has set
     * viewModelFactory.
     */
    private val viewModel: CroppingViewModel by LazyViewModel(
        CroppingViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )

    /**
     * json stays null when the bundle has no JSON configuration. native is filled only inside the
     * branch that found json.
     */
    private val configurationHolder = ConfigurationHolder()

    /**
     * Created from this activity when initializeSdkAndRun first reads it; its parent supplies the
     * SapManager provider.
     */
    private val component by lazy { CroppingComponent.create(this) }

    override val galleroSdk = ScanbotSdkProvider(29)

    /**
     * Runs in four steps: it fills the configuration holder, inflates and shows the layout, checks
     * the license, applies every configured parameter to the views, and finally starts collecting
     * the view model's flows into the polygon view.
     */
    override fun startScanner(savedInstanceState: Bundle?) {
        // The native configuration is read only inside the JSON branch. A bundle that carries
        // native data but no JSON configuration therefore leaves both holder fields null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<CroppingJsonConfiguration>(
                "CUSTOM_CONFIGURATION"
            )?.let {
                configurationHolder.json = it
                configurationHolder.native =
                    bundle.getParcelable<CroppingNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
            }
        }
        // The superclass onCreate is called from here rather than from onCreate, which only
        // delegates to createWithSdk.
        super.onCreate(savedInstanceState)

        val binding = CroppingActivityBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        // ----- License check -----
        if (!sapManager.licenseStatus().isValid()) {
            // When the license status is not valid, the caller receives result code 501 and the
            // activity is asked to finish.
            setResult(501)
            finish()
        }
        // Every value emitted by hasAcceptableLicense is passed to a LicenseStateObserver holding
        // this activity, for as long as the activity's lifecycle scope lives.
        viewModel.state.hasAcceptableLicense.onEach(LicenseStateObserver(this)).launchIn(lifecycleScope)
        // ----------------------------
        val avc = binding.editPolygonView
        // The buttons, bars, hint and polygon view configured below all live in this inner
        // binding. Only the background color goes to the outer root layout.
        val croppingBindings = avc.binding

        configurationHolder.apply {
            // A null configuration becomes an empty list, so its loop below does nothing.
            val jParams = json?.getIterator() ?: emptyList()
            val nParams = native?.getIterator() ?: emptyList()
            // Parameters are applied in the order getIterator returns. The two button-color cases
            // read swapTopBottomButtons directly, so their result does not depend on whether the
            // swap parameter is handled before or after them.
            jParams.forEach { parameter ->
                when (parameter) {
                    CroppingParameter.CancelButtonTitle ->
                        croppingBindings.cancelBn.text = json?.cancelButtonTitle
                    CroppingParameter.HintTitle -> {
                        // Each case asserts with !! that its value is present, so a listed
                        // parameter with a null value throws NullPointerException. An empty hint
                        // title hides the text view instead of showing blank space.
                        val hintTitle = json?.hintTitle!!
                        croppingBindings.hintTextView.apply {
                            visibility = if (hintTitle.isNotEmpty()) View.VISIBLE else View.GONE
                            text = hintTitle
                        }
                    }
                    CroppingParameter.HintTitleColor ->
                        croppingBindings.hintTextView.setTextColor(json?.hintTitleColor!!.toSdk())
                    // The background goes on the outer root layout rather than on the inner
                    // cropping view.
                    CroppingParameter.BackgroundColor ->
                        binding.rootLayout.setBackgroundColor(json?.backgroundColor!!.toSdk())
                    CroppingParameter.RotateButtonTitle ->
                        croppingBindings.rotate.text = json?.rotateButtonTitle
                    CroppingParameter.ResetButtonTitle ->
                        croppingBindings.resetBn.text = json?.resetButtonTitle
                    CroppingParameter.DetectButtonTitle ->
                        croppingBindings.detectBn.text = json?.detectButtonTitle
                    CroppingParameter.DoneButtonTitle ->
                        croppingBindings.acceptBn.text = json?.doneButtonTitle
                    CroppingParameter.RotateButtonHidden ->
                        croppingBindings.rotate.visibility = if (json?.rotateButtonHidden!!) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    CroppingParameter.DetectResetButtonHidden ->
                        if (json?.detectResetButtonHidden!!) {
                            croppingBindings.detectBn.visibility = View.GONE
                            croppingBindings.detectBn.isEnabled = false
                            croppingBindings.resetBn.visibility = View.GONE
                            croppingBindings.resetBn.isEnabled = false
                        } else {
                            croppingBindings.detectBn.visibility = View.VISIBLE
                            croppingBindings.resetBn.visibility = View.GONE
                        }
                    CroppingParameter.OrientationLockMode -> {
                        // Locked modes follow the sensor within their orientation; anything else unlocks it
                        requestedOrientation = when (json?.orientationLockMode?.toSdk()) {
                            OrientationLockMode.PORTRAIT ->
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            OrientationLockMode.LANDSCAPE ->
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            else ->
                                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        }
                    }
                    CroppingParameter.PolygonColor ->
                        croppingBindings.polygonView.setEdgeColor(json?.polygonColor!!.toSdk())
                    CroppingParameter.AnchorPointsColor ->
                        croppingBindings.polygonView.setAnchorPointsColor(json?.anchorPointsColor!!.toSdk())
                    CroppingParameter.PolygonColorMagnetic ->
                        croppingBindings.polygonView.setEdgeColorOnLine(json?.polygonColorMagnetic!!.toSdk())
                    CroppingParameter.PolygonLineWidth -> {
                        val context = croppingBindings.polygonView.context
                        // The configured width goes through toInt(), is treated as dp and scaled
                        // by display density, then rounded to whole pixels. For example, a width
                        // of 2 at density 2.625 gives 5.25, which rounds to 5 px.
                        val lineWidth = json?.polygonLineWidth!!
                        croppingBindings.polygonView.setEdgeWidth(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                lineWidth.toInt().toFloat(),
                                context.resources.displayMetrics
                            ).roundToInt()
                        )
                    }
                    CroppingParameter.TopBarBackgroundColor -> {
                        val color = json?.topBarBackgroundColor!!.toSdk()
                        val activityWindow = window
                        // statusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        // is set on the window.
                        activityWindow?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        activityWindow?.statusBarColor = color
                        // Light status bar icons are needed on a bright top bar
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorTools.calculateLuminance(color) > 0.5) {
                            // calculateLuminance returns a value from 0 to 1. White gives 1.0 and
                            // sets the flag; black gives 0.0 and leaves it unset. Assigning
                            // systemUiVisibility replaces any other flags already on the decor
                            // view. The API check limits this to Android 6.0 and newer, where the
                            // flag exists.
                            activityWindow?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        croppingBindings.topBar.setBackgroundColor(color)
                    }
                    CroppingParameter.TopBarButtonsActiveColor -> {
                        val color = json?.topBarButtonsActiveColor!!.toSdk()
                        // The swap flag chooses which button group gets this color.
                        // BottomBarButtonsColor makes the opposite choice, so in either layout the
                        // two parameters color different groups.
                        if (json?.swapTopBottomButtons == true) {
                            // SRC_IN tints the spinner's indeterminate drawable with the color
                            // while keeping its shape.
                            croppingBindings.progressView.indeterminateDrawable
                                .setColorFilter(color, PorterDuff.Mode.SRC_IN)
                            croppingBindings.rotate.setTextColor(color)
                            croppingBindings.resetBn.setTextColor(color)
                            croppingBindings.detectBn.setTextColor(color)
                        } else {
                            croppingBindings.cancelBn.setTextColor(color)
                            croppingBindings.acceptBn.setTextColor(color)
                        }
                    }
                    CroppingParameter.BottomBarBackgroundColor ->
                        croppingBindings.bottomBar.setBackgroundColor(json?.bottomBarBackgroundColor!!.toSdk())
                    CroppingParameter.BottomBarButtonsColor -> {
                        val color = json?.bottomBarButtonsColor!!.toSdk()
                        if (json?.swapTopBottomButtons == true) {
                            croppingBindings.cancelBn.setTextColor(color)
                            croppingBindings.acceptBn.setTextColor(color)
                        } else {
                            croppingBindings.progressView.indeterminateDrawable
                                .setColorFilter(color, PorterDuff.Mode.SRC_IN)
                            croppingBindings.rotate.setTextColor(color)
                            croppingBindings.resetBn.setTextColor(color)
                            croppingBindings.detectBn.setTextColor(color)
                        }
                    }
                    CroppingParameter.UseButtonsAllCaps -> {
                        val allCaps = json?.useButtonsAllCaps!!
                        croppingBindings.cancelBn.isAllCaps = allCaps
                        croppingBindings.resetBn.isAllCaps = allCaps
                        croppingBindings.detectBn.isAllCaps = allCaps
                        croppingBindings.acceptBn.isAllCaps = allCaps
                        croppingBindings.rotate.isAllCaps = allCaps
                    }

                    CroppingParameter.SwapTopBottomButtons -> {
                        // Only child 0 of each bar is moved. Both children are removed before
                        // either is added, because addView throws IllegalStateException for a view
                        // that still has a parent. A false value leaves the layout as inflated.
                        if (json?.swapTopBottomButtons!!) {
                            // Exchange the contents of the top and bottom bars
                            val topBar = croppingBindings.topBar
                            val topBarContent = topBar.getChildAt(0)
                            val bottomBar = croppingBindings.bottomBar
                            val bottomBarContent = bottomBar.getChildAt(0)
                            topBar.removeView(topBarContent)
                            bottomBar.removeView(bottomBarContent)
                            topBar.addView(bottomBarContent)
                            bottomBar.addView(topBarContent)
                        }
                    }

                    CroppingParameter.AccessibilityConfiguration -> {
                        // Each button's content description is built from its own label and hint
                        // through ConfigurationHolder.accessibilityDescription.
                        val accessibilityConfig = json?.accessibilityConfiguration!!
                        croppingBindings.cancelBn.contentDescription =
                            ConfigurationHolder.accessibilityDescription(
                                accessibilityConfig.cancelButtonAccessibilityLabel,
                                accessibilityConfig.cancelButtonAccessibilityHint
                            )
                        croppingBindings.resetBn.contentDescription =
                            ConfigurationHolder.accessibilityDescription(
                                accessibilityConfig.resetButtonAccessibilityLabel,
                                accessibilityConfig.resetButtonAccessibilityHint
                            )
                        croppingBindings.detectBn.contentDescription =
                            ConfigurationHolder.accessibilityDescription(
                                accessibilityConfig.detectButtonAccessibilityLabel,
                                accessibilityConfig.detectButtonAccessibilityHint
                            )
                        croppingBindings.acceptBn.contentDescription =
                            ConfigurationHolder.accessibilityDescription(
                                accessibilityConfig.doneButtonAccessibilityLabel,
                                accessibilityConfig.doneButtonAccessibilityHint
                            )
                        croppingBindings.rotate.contentDescription =
                            ConfigurationHolder.accessibilityDescription(
                                accessibilityConfig.rotateButtonAccessibilityLabel,
                                accessibilityConfig.rotateButtonAccessibilityHint
                            )
                    }

                    else -> {}
                }
            }
            // The native parameters are iterated, but the single branch, PageParam, does nothing.
            // The page is used in initializeSdkAndRun instead.
            nParams.forEach { parameter ->
                when (parameter) {
                    is CroppingNativeParam.PageParam -> {
                        //ignore
                    }
                }
            }
        }

        // View bindings
        val viewModel = viewModel
        // The polygon view receives the view model directly. The flows below push state the other
        // way, from the view model to the view.
        avc.editPolygonViewModel = viewModel
        // Without a view-tree lifecycle owner, none of the flows below are collected and the view
        // never gets an image, polygon, rotation or events. With one, collection lasts as long as
        // that owner's lifecycle.
        val lifecycleOwner = avc.findViewTreeLifecycleOwner()
        if (lifecycleOwner != null) {
            val scope = lifecycleOwner.lifecycleScope
            // filterNotNull drops null images, so BitmapUpdater only receives bitmaps.
            viewModel.image.filterNotNull().onEach(BitmapUpdater(avc)).launchIn(scope)
            // Each cast gives the job the suspend function type that onEach expects for that
            // flow's values.
            viewModel.polygon.onEach(PolygonUpdateJob(avc, null) as suspend (List<PointF>) -> Unit).launchIn(scope)
            viewModel.processing.onEach(ProgressVisibilityUpdater(avc)).launchIn(scope)
            // Whether the polygon is the default one picks the detect or the reset button.
            viewModel.defaultPolygonState.onEach(ButtonVisibilityJob(avc, null) as suspend (Boolean) -> Unit).launchIn(scope)
            viewModel.rotation.onEach(RotationUpdateJob(avc, null) as suspend (Float) -> Unit).launchIn(scope)
            // The detected page edges' lines, which the dragged corners snap to.
            combine(viewModel.horizontalLines, viewModel.verticalLines, SuspendCombiner(avc, 0)).launchIn(scope)
            // Every view model event is handed to a CroppingEventHandler holding this activity.
            viewModel.events.onEach(CroppingEventHandler(this)).launchIn(scope)
        }
    }

    override fun initializeSdkAndRun() {
        // The page comes from the same nested bundle that startScanner reads. Without a page,
        // viewModelFactory and sapManager are never assigned, and reading a lateinit
        // field then throws UninitializedPropertyAccessException.
        val pageFile = intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<CroppingNativeConfiguration>(
                "NATIVE_CUSTOM_CONFIGURATION"
            )?.page
        pageFile?.let { pageFile1 ->
            val pageModule = PageModule(pageFile1)
            // Reading component here triggers its lazy creation on the first call.
            val sdkComponent = component
            // The screen component is assembled from fresh core, page and screen modules plus the
            // activity's component, and viewModelFactory is taken from it.
            val croppingComponent = W0_2(CoreModule(), pageModule, ScreenModule(), sdkComponent)
            viewModelFactory = croppingComponent.c.get()
            // The manager comes from the parent of the activity's component, not from the newly
            // built screen component.
            val manager = sdkComponent.parent.sapManagerProvider.get() as SapManager
            ProvisionChecks.checkNotNullFromProvides(manager)
            sapManager = manager
        }
    }

    /**
     * onCreate only delegates to the base class's createWithSdk. The superclass onCreate is
     * reached through startScanner, not called here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        createWithSdk(savedInstanceState)
    }
}
