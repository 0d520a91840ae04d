/*
 * Filters, converts or reshapes values on their way from an upstream flow into a downstream
 * FlowCollector. The integer selector fixed at construction picks one branch, and each emit runs
 * only that branch. Type-check branches silently drop values that do not match. Cast branches
 * throw ClassCastException on an unexpected type or null. Two branches turn Compose draw sizes or
 * layout constraints into Coil request sizes. At most one value is forwarded per call, in arrival
 * order.
 */
package app.cyravio

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import app.common.Event
import app.dashboard.DashboardEvent
import app.onboarding.ActionInput
import app.onboarding.PageInput
import app.onboarding.StateInput
import app.settings2.ClearCacheAction
import app.settings2.LogoutAction
import app.settings2.MarkReadAction
import app.settings2.OpenAboutAction
import app.settings2.OpenFeedbackAction
import app.settings2.OpenHelpAction
import app.settings2.OpenLicensesAction
import app.settings2.OpenPrivacyAction
import app.settings2.OpenTermsAction
import app.settings2.RefreshSettingsAction
import app.settings2.ResetSettingsAction
import app.settings2.SelectStartScreenSettingAction
import app.settings2.SelectThemeSettingAction
import app.settings2.SetAnalyticSettingAction
import app.settings2.SyncSettingsAction
import app.settings2.UpdateAccentThemeSettingAction
import app.settings2.UpdateAnalyticSettingAction
import app.settings2.UpdateBoundEmailAction
import app.settings2.UpdateStartScreenSettingAction
import app.settings2.UpdateSubscriptionAction
import app.settings2.UpdateThemeSettingAction
import app.imagesize.Dimension
import coil.size.Size as ImageSize
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import com.quarinix.domain.common.subscription.UserSubscription
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

/**
 * Because selector is immutable, an instance keeps one behaviour for its whole life, and every
 * forwarded value goes to the same downstream collector.
 */
class SettingsEventMapper(
    private val downstream: FlowCollector<Any?>,
    private val selector: Int
) : FlowCollector<Any?> {

    /**
     * Nothing is buffered: the caller suspends until downstream.emit returns, so downstream
     * backpressure reaches the producer directly.
     */
    override suspend fun emit(value: Any?) {
        when (selector) {

            // Branches 0 to 7, 12 to 16, 20 to 22, 27 and 28 use `is` checks, so any other type,
            // including null, is dropped without error.
            0 -> {
                if (value is LogoutAction) {
                    downstream.emit(value)
                }
            }

            1 -> {
                if (value is ClearCacheAction) {
                    downstream.emit(value)
                }
            }

            2 -> {
                if (value is SyncSettingsAction) {
                    downstream.emit(value)
                }
            }

            3 -> {
                if (value is OpenHelpAction) {
                    downstream.emit(value)
                }
            }

            4 -> {
                if (value is OpenTermsAction) {
                    downstream.emit(value)
                }
            }

            5 -> {
                if (value is OpenFeedbackAction) {
                    downstream.emit(value)
                }
            }

            6 -> {
                if (value is OpenAboutAction) {
                    downstream.emit(value)
                }
            }

            7 -> {
                if (value is OpenLicensesAction) {
                    downstream.emit(value)
                }
            }

            8 -> {
                // Branches 8 to 11, 18 and 19 wrap the raw value in an action using `as`, so a
                // value of the wrong type or null throws instead of being skipped.
                downstream.emit(UpdateThemeSettingAction(value as ThemeSetting))
            }

            9 -> {
                downstream.emit(UpdateAccentThemeSettingAction(value as AccentThemeSetting))
            }

            10 -> {
                downstream.emit(UpdateStartScreenSettingAction(value as StartScreenSetting))
            }

            11 -> {
                downstream.emit(UpdateAnalyticSettingAction(value as Boolean))
            }

            12 -> {
                if (value is OpenPrivacyAction) {
                    downstream.emit(value)
                }
            }

            13 -> {
                if (value is RefreshSettingsAction) {
                    downstream.emit(value)
                }
            }

            14 -> {
                if (value is ResetSettingsAction) {
                    downstream.emit(value)
                }
            }

            15 -> {
                if (value is SelectThemeSettingAction) {
                    downstream.emit(value)
                }
            }

            16 -> {
                if (value is SelectStartScreenSettingAction) {
                    downstream.emit(value)
                }
            }

            17 -> {
                // Only non-empty strings pass, and they pass unchanged. A null fails the cast to
                // non-null String and throws.
                if ((value as String).length > 0) downstream.emit(value)
            }

            18 -> {
                downstream.emit(UpdateSubscriptionAction(value as UserSubscription))
            }

            19 -> {
                downstream.emit(UpdateBoundEmailAction(value as String))
            }

            20 -> {
                if (value is SetAnalyticSettingAction) {
                    downstream.emit(value)
                }
            }

            21 -> {
                if (value is MarkReadAction) {
                    downstream.emit(value)
                }
            }

            22 -> {
                if (value is Event) {
                    downstream.emit(value)
                }
            }

            23 -> {
                // Draw size to image request size; sizes below half a pixel are skipped
                val size = value as Size
                // Size.Unspecified asks for the original image size rather than a measured one.
                val imageSize = if (size == Size.Unspecified) {
                    ImageSize.ORIGINAL
                } else if (size.width >= 0.5f && size.height >= 0.5f) {
                    val width: Dimension =
                        if (size.width.isFinite()) Dimension.Pixels(size.width.roundToInt()) else Dimension.Undefined
                    val height: Dimension =
                        if (size.height.isFinite()) Dimension.Pixels(size.height.roundToInt()) else Dimension.Undefined
                    ImageSize(width, height)
                } else {
                    null
                }
                // A null result means the size is unusable, and nothing is emitted for it.
                if (imageSize != null) downstream.emit(imageSize)
            }

            24 -> {
                // Layout constraints to image request size; unbounded sides stay undefined
                val constraints = value as Constraints
                // isZero is true when maxWidth or maxHeight is 0, and such constraints emit
                // nothing. With a bounded maxWidth of 300 and an unbounded height, the result is
                // Pixels(300) and Undefined, built from the max values rather than the min values.
                val imageSize = if (!constraints.isZero) {
                    val width: Dimension =
                        if (constraints.hasBoundedWidth) Dimension.Pixels(constraints.maxWidth) else Dimension.Undefined
                    val height: Dimension =
                        if (constraints.hasBoundedHeight) Dimension.Pixels(constraints.maxHeight) else Dimension.Undefined
                    ImageSize(width, height)
                } else {
                    null
                }
                if (imageSize != null) downstream.emit(imageSize)
            }

            25 -> {
                // The ActionInput itself is forwarded, and only while enabled is true.
                if ((value as ActionInput).enabled) downstream.emit(value)
            }

            26 -> {
                // Emits only the page property and ignores enabled. Any other type throws on the
                // cast.
                downstream.emit((value as ActionInput).page)
            }

            27 -> {
                if (value is PageInput) {
                    downstream.emit(value)
                }
            }

            28 -> {
                if (value is StateInput) {
                    downstream.emit(value)
                }
            }

            else -> {
                // Every selector outside 0 to 28, negatives included, lands here and forwards
                // DashboardEvent values only.
                if (value is DashboardEvent) {
                    downstream.emit(value)
                }
            }
        }
    }
}
