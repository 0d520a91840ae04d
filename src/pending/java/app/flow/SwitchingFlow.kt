/*
 * Dispatches collection on caseIndex, a number fixed at construction. Most cases collect the
 * single upstream flow through a collector object built around the downstream collector and
 * operand. Two cases pass upstream and the collector to F0.i and hand a non-null result to
 * operand, and two cases pass an array of flows to c_2.a. Both upstream and operand are untyped,
 * so each branch casts them to the types it expects.
 */
package app.flow

import Bh.F0
import Bh.b0_2
import Bh.w0_2
import Ch.c_2
import app.barcode.BatchBarcodeViewModel
import app.datastore.DatastoreKey
import app.documents.entry.AnalyticsConsentCollector
import app.documents.entry.DocumentAnalyticsFeature
import app.effects.EffectHandler
import app.experiment.ExperimentValue
import app.experiment.RemoteFeatureValue
import app.experiments.PreferenceListProvider
import app.filtering.ActionFilter
import app.flow.emit.TextRecognizerEffects
import app.mapping.StateMapper
import app.pages.PageItem
import app.preferences.PreferenceProperty
import app.preview.PreviewBuffer
import app.preview.document.DeleteDecisionCollector
import app.preview.document.DocumentSaveActor
import app.preview.document.PreviewPageActor
import app.preview.document.SaveAndNavigateCollector
import app.reduce.EffectReducer
import app.reduce.StateReducer
import app.transform.ActionTransformer
import app.transform.StateTransformer
import app.viewer.effects.EffectCollector
import app.viewer.effects.ViewerEffectHandler
import app.viewer.effects.ViewerSubsEpic
import app.viewerstate.ViewerStateHolder
import billing.connect.BillingGatewayImpl
import billing.connect.PurchaseResultCollector
import rearrange.flow.RearrangeEpicHub
import scanner.DocumentActor

/**
 * Flow whose collection is chosen by [caseIndex]: it routes [upstream] through a collector,
 * catches or retries its failures, or combines an array of upstream flows.
 */
class SwitchingFlow(
    val upstream: Any?,
    val caseIndex: Int,
    val operand: Any?,
) : Bh.j_2<Any?> {
    /**
     * Nothing runs until collect is called, so a caseIndex paired with an operand or upstream of
     * the wrong type fails here with ClassCastException rather than in the constructor.
     */
    override suspend fun collect(collector: Bh.k<Any?>) {
        when (caseIndex) {
            0 ->
                (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 0, operand as QuabeTorSubsEffect))
            1 ->
                (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 1, operand as BatchBarcodeViewModel))
            2 -> {
                // Case 2 calls operand only when F0.i returns non-null, passing the collector and
                // that value; a null result ends collection with nothing more done.
                val s = F0.i(upstream as Bh.j_2<Any?>, collector)
                if (s != null) (operand as xg.l_2).invoke(collector, s)
            }
            3 -> {
                // Case 3 repeats F0.i until it returns null, asking operand after each non-null
                // value s whether to go on, with attempt counting from 0. If operand answers true,
                // true, false, then F0.i is called three times and the third s is thrown with
                // attempt at 2.
                var attempt = 0L
                while (true) {
                    val s = F0.i(upstream as Bh.j_2<Any?>, collector) ?: break
                    val keepGoing = (operand as xg.m_2)
                        .invoke(collector, s, attempt) as Boolean
                    if (!keepGoing) throw s
                    attempt++
                }
            }
            // Cases 4 and 5 differ only in the operand type and the last argument given to b0_2,
            // which is 1 here and 2 below.
            4 -> c_2.a(
                collector,
                w0_2.h,
                b0_2(null, operand as xg.m_2, 1),
                upstream as Array<Bh.j_2<Any?>>,
            )
            5 -> c_2.a(
                collector,
                w0_2.h,
                b0_2(null, operand as xg.n_2, 2),
                upstream as Array<Bh.j_2<Any?>>,
            )
            // The number given to FlowRouter is not caseIndex: case 6 passes 5, case 10 passes 13
            // and case 23 passes 29, so renumbering cases means checking each pair.
            6 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 5, operand as RearrangeEpicHub))
            7 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 6, operand as PreferenceProperty))
            8 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 8, operand as StateMapper))
            9 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 9, operand as ActionFilter))
            10 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 13, operand as PageItem))
            11 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 15, operand as DocumentActor))
            12 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 17, operand as StateTransformer))
            13 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 18, operand as ActionTransformer))
            14 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 19, operand as StateReducer))
            15 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 20, operand as EffectReducer))
            16 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 21, operand as PreviewBuffer))
            17 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 22, operand as EffectHandler))
            18 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 23, operand as DatastoreKey))
            19 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 24, operand as ExperimentValue))
            20 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 25, operand as RemoteFeatureValue))
            21 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 26, operand as TextRecognizerEffects))
            22 -> (upstream as Bh.j_2<Any?>).collect(AnalyticsConsentCollector(collector, operand as DocumentAnalyticsFeature))
            23 -> (upstream as Bh.j_2<Any?>).collect(FlowRouter(collector, 29, operand as PreferenceListProvider))
            // EffectCollector takes its own index, with 0, 1 and 4 used for cases 24 to 26.
            24 -> (upstream as Bh.j_2<Any?>).collect(EffectCollector(collector, 0, operand as ViewerSubsEpic))
            25 -> (upstream as Bh.j_2<Any?>).collect(EffectCollector(collector, 1, operand as ViewerEffectHandler))
            26 -> (upstream as Bh.j_2<Any?>).collect(EffectCollector(collector, 4, operand as ViewerStateHolder))
            27 -> (upstream as Bh.j_2<Any?>).collect(PurchaseResultCollector(collector, operand as BillingGatewayImpl))
            // Any caseIndex above 28, or a negative one, falls to the final branch and
            // SaveAndNavigateCollector.
            28 -> (upstream as Bh.j_2<Any?>).collect(DeleteDecisionCollector(collector, operand as DocumentSaveActor))
            else -> (upstream as Bh.j_2<Any?>).collect(SaveAndNavigateCollector(collector, operand as PreviewPageActor))
        }
    }
}
