/*
 * Bundles many unrelated one-argument callbacks. The kind code picks a branch that casts the
 * argument and the captured target, then acts on them. The branches launch navigation events,
 * start Koin, draw an overlay, filter list items, set semantics, build navigation graphs and
 * options, and handle layout, pointer input and page lookups. Kind 1 creates a nested instance of
 * the default branch to declare the context module.
 */
package startup

import android.app.Application
import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

import com.quarinix.feature.quabetor.api.quabeTorEntry
import com.quarinix.feature.putsignature.api.putSignatureEntry
import com.quarinix.scanner.ScannerActivity
import com.quarinix.scanner.ScannerApplication

import di.appModules

import events.IndexEvent

import features.FeatureScreen

import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.overlay.OverlayPresenter

import items.ListItem

import java.io.IOException

import kotlinx.coroutines.launch

import navigation.NavEntry
import navigation.NavigationEvent
import navigation.Navigator

import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

import overlay.FrameOverlay

import pages.PagesState

import routing.NavLambdas

import sharing.SharingParams

import signature.SignatureParams

import viewer.EventSink

/**
 * Several single-argument lambdas in one class: [kind] selects the body, [target] is the captured value.
 */
class MultiLambda(
    val target: Any?,
    val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(v: Any?): Any? = when (this.kind) {
        0 -> {
            val event = v as NavigationEvent
            val activity = target as ScannerActivity
            // The event is emitted in a new coroutine on the activity's lifecycle scope, so
            // delivery happens after invoke returns and stops if that scope is cancelled.
            activity.lifecycleScope.launch(block = ScannerEventCollector(activity, event))
            Unit
        }
        1 -> {
            val koinApplication = v as KoinApplication
            val application = target as ScannerApplication
            val koin = koinApplication.koin
            // The message is logged only when the logger accepts INFO.
            if (koin.logger.isAt(Level.INFO)) {
                koin.logger.info("[init] declare Android Context")
            }
            // Declares the application context through the module body of kind 17.
            koin.loadModules(listOf(module(moduleDeclaration = MultiLambda(application, 17) as Module.() -> Unit)), true, false)
            // The context module loads with overriding allowed and eager creation off, before
            // appModules are added, so their definitions can resolve the context.
            koinApplication.modules(appModules)
            Unit
        }
        2 -> {
            val drawScope = v as DrawScope
            val overlay = target as FrameOverlay
            drawScope.drawPath(overlay.outlinePath, overlay.color, style = Stroke(width = overlay.strokeWidth))
            // The fill reuses the stroke color at alpha 0.5 and is drawn after the outline, so it
            // covers the outline's inner half.
            drawScope.drawPath(overlay.fillPath, overlay.color, 0.5f, Fill)
        }
        3 -> {
            val item = v as ListItem
            // The result is true for every item whose id differs from the captured item's id, and
            // false for items that share it.
            item.id != (target as ListItem).id
        }
        4 -> {
            val receiver = v as SemanticsPropertyReceiver
            receiver.contentDescription = target as String
            receiver.role = Role.Image
        }
        5 -> {
            v as IOException
            (target as Y4.f_2).w = true
        }
        6 -> {
            quabeTorEntry(target as SharingParams, v as NavEntry)
        }
        7 -> {
            putSignatureEntry(target as SignatureParams, v as NavEntry)
        }
        8 -> {
            val options = v as NavOptionsBuilder
            val graph = (target as NavController).graph
            // Pops back to the graph's start destination. With single-top and state restoration
            // on, reselecting a destination restores its saved state instead of stacking a copy.
            val startDestinationId = NavGraph.findStartDestination(graph).id
            options.popUpTo(startDestinationId, NavLambdas(25) as PopUpToBuilder.() -> Unit)
            options.launchSingleTop = true
            options.restoreState = true
        }
        9 -> {
            val builder = v as NavGraphBuilder
            // Every FeatureScreen entry registers into the same builder, in declaration order.
            for (feature in FeatureScreen.entries) {
                feature.registration.register(builder, target as Navigator)
            }
            Unit
        }
        10 -> {
            val coordinates = v as LayoutCoordinates
            (target as MutableIntState).intValue = coordinates.size.height / 2
        }
        11 -> {
            CardWebView.a(target as CardWebView, v as IntercomEvent)
        }
        12 -> {
            OverlayPresenter.b(target as OverlayPresenter, v as AppConfig)
        }
        13 -> {
            // An out-of-range index or a missing page yields -1 instead of throwing; for example,
            // index 5 with three pages returns -1.
            val layeredPage = (target as PagesState).pages.getOrNull(v as Int)
            val pageId = layeredPage?.page?.id ?: -1
            pageId
        }
        14 -> {
            g4.J.z(v)
            target as o5.g_2
            throw NullPointerException()
        }
        15 -> {
            val change = v as PointerInputChange
            val delta = change.positionChange()
            (target as (PointerInputChange, Offset) -> Unit).invoke(change, delta)
            // The change is consumed after the callback receives its delta, so later pointer
            // handlers see it as already handled.
            change.consume()
        }
        16 -> {
            val index: Int = v as Int
            val event = IndexEvent(index)
            (target as EventSink).send(event, false)
            Unit
        }
        else -> {
            val module = v as Module
            val context = target as Context
            // An Application is registered once and also bound to Context, so both types resolve
            // to the same instance; any other context registers only as Context.
            if (context is Application) {
                module.single<Application> { context } bind Context::class
            } else {
                module.single<Context> { context }
            }
            Unit
        }
    }
}
