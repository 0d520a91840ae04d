package paywall

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.PeriodUnit
import com.quarinix.domain.common.PaywallScreenResult
import com.quarinix.domain.common.isTrial
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.paywall.api.dependencies.PaywallNavPort
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
import di.viewModelQualifier
import app.events.EventEmitter
import app.events.EventStream
import app.events.SharedEventEmitter
import app.events.SharedEventStream
import java.math.RoundingMode
import kotlin.collections.emptyList
import kotlin.collections.mapIndexed
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import paywall.state.ConfigMode
import paywall.state.EmptyResult
import model.PaywallStore
import paywall.state.PurchaseError
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.paywall.BadgeScreenData
import screen.BadgeStyle
import app.paywall.ErrorScreenState
import app.paywall.PaywallPriceFormatter
import app.paywall.PaywallScreenState
import app.paywall.PlanScreenData
import service.FlowService
import util.bind
import util.bindToStateBackupService

class PaywallViewModel(
    val params: PaywallScreenParams,
    savedStateHandle: SavedStateHandle,
    val navPort: PaywallNavPort
) : ViewModel(), EventEmitter by SharedEventEmitter(), EventStream<PaywallScreenResult> by SharedEventStream(),
    ActionDispatcher {

    /**
     * Not synchronized, so access is expected from one thread. FlowService is resolved on first
     * access.
     */
    private val flowServiceLazy = lazy(LazyThreadSafetyMode.NONE, KoinServiceProvider)

    init {
        // Releases this view model's scope when it is cleared. The lambda reads the lazy only at
        // close time.
        addCloseable { flowServiceLazy.value.closeScope(this) }
    }

    private val flowService: FlowService by flowServiceLazy

    /**
     * The scope is keyed by this view model instance.
     */
    private val paywallScopeLazy = lazy(LazyThreadSafetyMode.NONE) {
        flowService.getScope(this)
    }

    private val paywallScope by paywallScopeLazy

    private val paywallInteractor: PaywallPriceFormatter = paywallScope.get()
    /**
     * Qualified by this instance, so each view model gets its own store.
     */
    val store: PaywallStore = paywallScope.get(PaywallStore::class, viewModelQualifier(this), null)

    /**
     * Placeholder with loader, close button and plans hidden until the first store state arrives.
     */
    private val uiState = MutableStateFlow(
        PaywallScreenState(
            isBigLoaderVisible = false,
            isCloseButtonVisible = false,
            errorScreenState = null,
            plans = emptyList<PlanScreenData>(),
            errorToastMessage = null
        )
    )

    init {
        // Saved state is replayed through dispatch, so restoring goes through the store like any
        // other action.
        bindToStateBackupService(savedStateHandle, store) { dispatch(it) }

        store.bind(viewModelScope)

        store.state().onEach { state ->
            val context = paywallInteractor.context

            // The loader covers store work, a purchase whose result is still empty, and a restore
            // in progress.
            val isBigLoaderVisible = state.isInProgress
                    || state.buyingState is EmptyResult<*>
                    || state.restoringPurchaseState == ConfigMode.InProgress

            val errorScreen = state.errorState?.let { errorData ->
                ErrorScreenState(
                    message = errorData.message ?: context.getString(R.string.error_description),
                    isRetryAvailable = errorData.retryAvailable
                )
            }
            // Reference price for the yearly save badge. The weekly-based price wins, and the
            // monthly-based one is used only when it is null. If both are null, no save badge is
            // shown.
            val weeklyPrice =
                paywallInteractor.priceForPeriod(state.plans, PeriodUnit.Week, 52)
            val monthlyPrice =
                weeklyPrice ?: paywallInteractor.priceForPeriod(
                    state.plans,
                    PeriodUnit.Month,
                    12
                )
            val plans = state.plans.mapIndexed { index, plan ->
                val isSelected = index == state.selectedPlanIndex

                // Units other than year, month and week get an empty unit name.
                val timeUnitName = when (plan.period.unit) {
                    PeriodUnit.Year -> context.getString(R.string.paywall_year_per_unit)
                    PeriodUnit.Month -> context.getString(R.string.paywall_month_per_unit)
                    PeriodUnit.Week -> context.getString(R.string.paywall_week_per_unit)
                    else -> ""
                }

                val priceForPeriod = context.getString(
                    R.string.paywall_price_template,
                    timeUnitName,
                    plan.formattedPrice
                )

                // A trial badge takes precedence over the save badge.
                val badge = when {
                    plan.isTrial -> {
                        // Assumes isTrial implies a non-null trialPeriod; otherwise this throws.
                        val trialPeriod = plan.trialPeriod!!
                        val value = trialPeriod.value
                        val trialPeriodFormatted = paywallInteractor.periodFormatter.format(trialPeriod)
                        BadgeScreenData(
                            text = context.getString(
                                R.string.paywall_trial_period_header_template,
                                if (value == 1) trialPeriodFormatted
                                else "$value $trialPeriodFormatted"
                            ),
                            backgroundColorId = BadgeStyle.TRIAL_BACKGROUND,
                            textColorId = BadgeStyle.TRIAL_TEXT
                        )
                    }

                    plan.period.unit == PeriodUnit.Year && monthlyPrice != null -> {
                        // Example: price 40 with reference 100 gives 0.40, then (1 - 0.40) * 100 =
                        // 60. The quotient keeps two decimals, so the result is in whole percents.
                        // A zero reference makes divide throw ArithmeticException.
                        val percent =
                            (1 - plan.price.value.divide(monthlyPrice, 2, RoundingMode.HALF_EVEN)
                                .toFloat()) * 100
                        val percentRounded =
                            percent.roundToInt()

                        BadgeScreenData(
                            text = context.getString(
                                R.string.paywall_save_percent_header_template,
                                percentRounded.toString()
                            ),
                            backgroundColorId = BadgeStyle.SAVE_BACKGROUND,
                            textColorId = BadgeStyle.SAVE_TEXT
                        )
                    }

                    else -> null
                }

                PlanScreenData(
                    plan = plan,
                    isSelected = isSelected,
                    badge = badge,
                    priceForPeriod = priceForPeriod
                )
            }

            // AlreadyOwned gets its own text. Other purchase errors and a restore UnknownError get
            // the generic text. Otherwise the restore state picks the message, or null.
            val errorToastMessage =
                when {
                    state.buyingState is PurchaseError && (state.buyingState as PurchaseError).error is PaywallSubsPurchaseResult.Error.AlreadyOwned -> {
                        context.getString(R.string.you_already_own_this_plan_message)
                    }

                    state.buyingState !is PurchaseError && state.restoringPurchaseState != ConfigMode.UnknownError -> {
                        when (state.restoringPurchaseState) {
                            ConfigMode.NoPurchasesError -> context.getString(R.string.paywall_restore_error_no_subscription)
                            ConfigMode.NoConnection -> context.getString(R.string.offline_error_message)
                            else -> null
                        }
                    }

                    else -> context.getString(R.string.error_description)
                }

            // A full screen state is rebuilt and emitted on every store state change.
            uiState.emit(
                PaywallScreenState(
                    isBigLoaderVisible = isBigLoaderVisible,
                    isCloseButtonVisible = state.isBackAllowed,
                    errorScreenState = errorScreen,
                    plans = plans,
                    errorToastMessage = errorToastMessage
                )
            )
        }.launchIn(viewModelScope)
    }

    override fun dispatch(action: Action) {
        store.dispatch(action)
    }
}
