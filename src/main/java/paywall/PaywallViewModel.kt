/*
 * Turns the paywall store's state into the screen state the UI reads, and forwards user actions to
 * the store. The FlowService is resolved through KoinServiceProvider, a scope for this view model
 * is taken from it, and the price formatter and store are pulled from that scope while the view
 * model is built. That scope is closed when the view model is cleared. At construction the store
 * is bound to the saved state handle and started on viewModelScope, and each state it emits is
 * mapped into a new PaywallScreenState on uiState. Subscribe taps are handed to SubscribeLauncher.
 */
package paywall

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.period.PeriodUnit
import com.quarinix.scanner.R
import kotlinx.coroutines.launch
import com.quarinix.domain.common.PaywallScreenResult
import com.quarinix.domain.common.isTrial
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.paywall.api.dependencies.PaywallNavPort
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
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
import flows.FlowService
import app.mvi.start as bind
import app.util2.bindStateBackup

class PaywallViewModel(
    val params: PaywallScreenParams,
    savedStateHandle: SavedStateHandle,
    val navPort: PaywallNavPort
) : ViewModel(), EventEmitter by SharedEventEmitter(), ActionDispatcher {

    /** The paywall's result for the screen that opened it (an EventEmitter too, so held apart). */
    val results: EventStream<PaywallScreenResult> = SharedEventStream()

    /**
     * Kept as a Lazy object, not just a delegate, so the closeable below can reach the same
     * instance; NONE skips locking.
     */
    private val flowServiceLazy = lazy(LazyThreadSafetyMode.NONE, KoinServiceProvider)

    init {
        // When the view model is cleared, this closes the scope obtained for it, matching the
        // getScope(this) call below.
        addCloseable { flowServiceLazy.value.closeScope(this) }
    }

    private val flowService: FlowService by flowServiceLazy

    private val paywallScopeLazy = lazy(LazyThreadSafetyMode.NONE) {
        flowService.getScope(this)
    }

    private val paywallScope by paywallScopeLazy

    /**
     * Both fields are read during construction, so the service and scope are resolved as soon as
     * the view model is created.
     */
    private val paywallInteractor: PaywallPriceFormatter = paywallScope.get()
    internal val store: PaywallStore = paywallScope.get(PaywallStore::class, null, null)

    /**
     * Placeholder until the store's first emission: no loader, no close button, no error and no
     * plans.
     */
    internal val uiState = MutableStateFlow(
        PaywallScreenState(
            isBigLoaderVisible = false,
            isCloseButtonVisible = false,
            errorState = null,
            plans = emptyList<PlanScreenData>(),
            toastErrorMessage = null
        )
    )

    init {
        bindStateBackup(savedStateHandle, store)

        // start, imported under the name bind, is given viewModelScope, after the state backup is
        // attached.
        store.bind(viewModelScope)

        // Every emitted store state is mapped afresh into a full screen state, and nothing from
        // the previous screen state is carried over.
        store.stateFlow().onEach { state ->
            val context = paywallInteractor.context

            // The big loader shows while general work, a purchase (buyingState EmptyResult) or a
            // restore is under way.
            val isBigLoaderVisible = state.isInProgress
                    || state.buyingState == EmptyResult
                    || state.restoringPurchaseState == ConfigMode.InProgress

            // A null errorState gives no error screen, and an error without a message falls back
            // to the generic error text.
            val errorScreen = state.errorState?.let { errorData ->
                ErrorScreenState(
                    message = errorData.message ?: context.getString(R.string.error_description),
                    showRepeat = errorData.retryAvailable
                )
            }
            // Reference price for the yearly saving badge: taken from the week plans with factor
            // 52, or from the month plans with factor 12 only when that gives null.
            val weeklyPrice =
                PaywallPriceFormatter.priceForPeriod(state.plans, PeriodUnit.WEEK, 52)
            val monthlyPrice =
                weeklyPrice ?: PaywallPriceFormatter.priceForPeriod(
                    state.plans,
                    PeriodUnit.MONTH,
                    12
                )
            // One entry per plan, in store order; a plan is selected only when its index equals
            // selectedPlanIndex, so an out-of-range index selects none.
            val plans = state.plans.mapIndexed { index, plan ->
                val isSelected = index == state.selectedPlanIndex

                // Any period unit other than year, month or week gets an empty unit name.
                val timeUnitName = when (plan.period.unit) {
                    PeriodUnit.YEAR -> context.getString(R.string.paywall_year_per_unit)
                    PeriodUnit.MONTH -> context.getString(R.string.paywall_month_per_unit)
                    PeriodUnit.WEEK -> context.getString(R.string.paywall_week_per_unit)
                    else -> ""
                }

                val priceForPeriod = context.getString(
                    R.string.paywall_price_template,
                    timeUnitName,
                    plan.formattedPrice
                )

                // The trial badge wins over the saving badge, so a plan gets at most one badge.
                val badge = when {
                    plan.isTrial() -> {
                        // Taken as non-null once isTrial() returned true.
                        val trialPeriod = plan.trialPeriod!!
                        // A value of 1 shows only the formatted period; a value of 3 gives "3 "
                        // followed by the formatted period.
                        val value = trialPeriod.value
                        val trialPeriodFormatted = paywallInteractor.periodFormatter.format(trialPeriod)
                        BadgeScreenData(
                            text = context.getString(
                                R.string.paywall_trial_period_header_template,
                                if (value == 1) trialPeriodFormatted
                                else "$value $trialPeriodFormatted"
                            ),
                            background = BadgeStyle.TRIAL_BACKGROUND,
                            textColor = BadgeStyle.TRIAL_TEXT
                        )
                    }

                    // Only yearly plans get a saving badge, and only when a reference price
                    // exists.
                    plan.period.unit == PeriodUnit.YEAR && monthlyPrice != null -> {
                        // The yearly price is divided by the reference to 2 decimals, half-even,
                        // and turned into the percent saved. For example, 40.00 / 52.00 gives
                        // 0.77, so (1 - 0.77) * 100 rounds to 23; a yearly price above the
                        // reference gives a negative percent.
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
                            background = BadgeStyle.SAVE_BACKGROUND,
                            textColor = BadgeStyle.SAVE_TEXT
                        )
                    }

                    else -> null
                }

                PlanScreenData(
                    plan = plan,
                    isSelected = isSelected,
                    badge = badge,
                    priceText = priceForPeriod
                )
            }

            // An already-owned purchase error gets its own message. With no purchase error and a
            // restore state other than UnknownError, only NoPurchasesError and NoConnection
            // produce a message, and all other states there give none. Any other purchase error,
            // or a restore UnknownError, shows the generic error text.
            val errorToastMessage =
                when {
                    state.buyingState is PurchaseError && (state.buyingState as PurchaseError).type is PaywallSubsPurchaseResult.Error.AlreadyOwned -> {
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

            uiState.emit(
                PaywallScreenState(
                    isBigLoaderVisible = isBigLoaderVisible,
                    isCloseButtonVisible = state.isBackAllowed,
                    errorState = errorScreen,
                    plans = plans,
                    toastErrorMessage = errorToastMessage
                )
            )
        }.launchIn(viewModelScope)
    }

    /**
     * UI actions go straight to the store, and SubscribeLauncher reports its failures through here
     * too.
     */
    override fun dispatch(action: Action) {
        store.dispatch(action)
    }

    /** The subscribe button: launches the store's purchase flow for the selected plan. */
    fun subscribe(activity: Activity) {
        // Each tap starts a new launcher on viewModelScope, so it is cancelled if the view model
        // is cleared mid-launch; taps are not deduplicated here.
        viewModelScope.launch { SubscribeLauncher(this@PaywallViewModel, activity).launch() }
    }
}
