/*
 * Packs three captured values and an integer selector into a no-argument function, and invoke runs
 * the branch that kind selects. Kind 0 emits a document id, 1 wires the startup flows for the
 * scanner activity, 2 stores work progress inside database transactions, 3 copies a signature into
 * state and 4 starts an export. Any other kind computes a height value. Each branch casts the
 * values to the types it expects, so a wrong order or type only fails with ClassCastException when
 * invoke runs.
 */
package app.screens

import Bh.F0
import Bh.x0_2
import I4.L_2
import M0.g0_2
import app.util2.Analytics
import android.content.res.Configuration
import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.quarinix.domain.common.RemoteFeatures
import com.quarinix.scanner.ScannerActivity
import export.ExportRequest
import export.SendExportRequest
import flows.TransformedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import network.ConnectivityProducer
import network.LegacyConnectivityProducer
import o0.A0_2
import services.LifecycleStateProducer
import services.LifecycleStateTracker
import services.MonitorFlow
import services.NetworkMonitor
import services.NetworkStateAction
import services.NetworkStateCollector
import services.RemoteKeyLoader
import signature.SignatureViewState
import startup.ActivityStartup
import startup.NetworkStatusHandler
import startup.StartupJob
import startup.StartupWatcher
import startup.StateChangeAction
import app.analytics.EventLogger
import util.FlowHelpers
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Runs one of several actions on the captured values, selected by [kind].
 */
class MultiTaskAction(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    /**
     * Reorders its arguments so the request becomes first, the scope second and the event flow
     * third, which is the order kind 4 reads them in.
     */
    constructor(scope: Dh.e_2, eventFlow: x0_2, request: ExportRequest) : this(request, scope, eventFlow, 4)

    /**
     * Branches 0, 1, 3 and 4 return Unit, branch 2 returns null, and the fallback branch returns
     * the result of a subtraction.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val documentId = (first as RearrangeScreenState).documentId
                // A null document id skips the launch entirely, so nothing is emitted.
                if (documentId != null) {
                    val eventFlow = third as x0_2
                    (second as CoroutineScope).launch {
                        eventFlow.emit(documentId)
                    }
                }
                Unit
            }
            1 -> {
                (first as Ref.BooleanRef).element = true
                val startup = second as ActivityStartup
                val activity = third as ScannerActivity
                val scope = activity.lifecycleScope
                startup.connector.connect(activity)

                // Connectivity updates of the network monitor
                val networkMonitor = startup.networkMonitor as NetworkMonitor
                val context = networkMonitor.context
                // API level 24 and above uses ConnectivityProducer, and older devices fall back to
                // LegacyConnectivityProducer; both are built from the monitor's context.
                val connectivity = if (Build.VERSION.SDK_INT >= 24) {
                    F0.h(ConnectivityProducer(context, null))
                } else {
                    F0.h(LegacyConnectivityProducer(context, null))
                }
                val distinctConnectivity = F0.o(TransformedFlow(connectivity, 20))
                val firstStep = MonitorFlow(distinctConnectivity, networkMonitor, 0)
                val firstMapped = TransformedFlow(firstStep, 9)
                val secondStep = MonitorFlow(firstMapped, networkMonitor, 1)
                val secondMapped = TransformedFlow(secondStep, 9)
                val stateAction = NetworkStateAction(networkMonitor, null)
                val withStateAction = Bh.I_2(secondMapped, stateAction, 4)
                val filtered = TransformedFlow(withStateAction, 21)
                val stateCollector = NetworkStateCollector(networkMonitor, null)
                // This pipeline and every one below receive the same activity lifecycleScope.
                F0.z(Bh.I_2(filtered, stateCollector), scope)

                val statusFlow = TransformedFlow(networkMonitor.statusFlow, 9)
                val statusHandler = NetworkStatusHandler(startup, null)
                F0.z(Bh.I_2(statusFlow, statusHandler, 4), scope)

                yh.I_2.A(scope, null, null, StartupJob(startup, null), 3)
                yh.I_2.A(scope, null, null, StartupWatcher(startup, null), 3)

                val stateTracker = startup.stateTracker as LifecycleStateTracker
                val stateProducer = LifecycleStateProducer(activity, stateTracker, null)
                F0.z(Bh.e_2(stateProducer, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND, 0), scope)

                val stateHandler = startup.stateHandler
                val state = (stateHandler.tracker as LifecycleStateTracker).state
                val stateChangeAction = StateChangeAction(stateHandler, activity, null)
                F0.z(FlowHelpers.wrap(Bh.I_2(state, stateChangeAction, 4)), scope)

                // Loads the remotely configured keys
                val keyLoader = startup.keyLoader as RemoteKeyLoader
                // Requests five keys one after another, each with the same scope.
                val features = RemoteFeatures
                keyLoader.load(features.galleroSdkKey, scope)
                keyLoader.load(features.intercomKey, scope)
                keyLoader.load(features.intercomAppId, scope)
                keyLoader.load(features.appsflyerKey, scope)
                keyLoader.load(features.amplitudeKey, scope)
                Unit
            }
            2 -> {
                val updater = first as S4.n_2
                val id = second as UUID
                val workSpecId = id.toString()
                val logger = I4.B_2.e()
                val data = third as I4.l_2
                val message = "Updating progress for $id ($data)"
                val tag = S4.n_2.c
                logger.a(tag, message)
                val database = updater.a
                // database.c() is paired with database.p() after the work, and database.k() in the
                // finally block runs on every path, including thrown ones.
                database.c()
                try {
                    // A missing work spec throws IllegalStateException, which the catch below logs
                    // and rethrows.
                    val workSpec = database.w().q(workSpecId)
                        ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    // Progress is stored only for a RUNNING spec; in any other state the call just
                    // logs that the update was ignored.
                    if (workSpec.b == L_2.RUNNING) {
                        val progress = R4.k(workSpecId, data)
                        val progressDao = database.v()
                        val roomDatabase = progressDao.a as s4.v_2
                        roomDatabase.b()
                        roomDatabase.c()
                        // The progress write runs its own b, c, p and k sequence on the inner
                        // database, with k in a finally block.
                        try {
                            (progressDao.b as La.b_2).j(progress)
                            roomDatabase.p()
                        } finally {
                            roomDatabase.k()
                        }
                    } else {
                        I4.B_2.e()
                            .h(tag, "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.")
                    }
                    database.p()
                } catch (e: Throwable) {
                    I4.B_2.e().d(tag, "Error updating Worker progress", e)
                    // Rethrowing after logging means the caller still sees the failure.
                    throw e
                } finally {
                    database.k()
                }
                null
            }
            3 -> {
                // A null view state or a null signature leaves second unchanged.
                val value = (first as g0_2).value as SignatureViewState?
                if (value != null) {
                    val signature = value.item.signature
                    if (signature != null) {
                        (second as g0_2).value = signature
                    }
                }
                (third as g0_2).value = true
                Unit
            }
            4 -> {
                // The event is logged before the export coroutine starts, so it is recorded on
                // every tap.
                EventLogger.log(Analytics, "Tap export document", emptyList<Any>())
                val exportTask = SendExportRequest(third as x0_2, first as ExportRequest, null)
                // SendExportRequest receives the event flow and the request, and invoke returns
                // Unit without waiting for it.
                yh.I_2.A(second as CoroutineScope, null, null, exportTask, 3)
                Unit
            }
            else -> {
                // Any kind outside 0 to 4 lands here; screenHeightDp is an Int converted to Float,
                // so 800 becomes 800f.
                val screenHeight = (second as Configuration).screenHeightDp.toFloat()
                val density = first as S1.b_2
                // The result is density.R applied to that height minus third's b value for the
                // same density, for example R(800f) minus b(density).
                density.R(screenHeight) - (third as A0_2).b(density)
            }
        }
    }
}
