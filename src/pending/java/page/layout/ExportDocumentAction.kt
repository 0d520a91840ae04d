package page.layout

import Bh.x0_2

import J0.R1_2

import S6.K4_2
import S6.h5_2
import S6.m0_2

import kotlin.collections.N_2

import kotlinx.coroutines.CoroutineScope as G_2

class ExportDocumentAction(
    @JvmField val layerRepository: R1_2,
    exportTarget: ec.e_2,
    @JvmField val exporter: x0_2,
    @JvmField val request: ExportRequest,
    continuation: ng.a_2,
) : pg.i_2(2, continuation),
    Function2<Any?, Any?, Any?> {
    @JvmField
    var step: Int = 0

    @JvmField
    val exportTarget: pc.b_2 = exportTarget

    override fun create(
        p1: Any?,
        p2: ng.a_2,
    ): ng.a_2 {
        // The copy shares the repository, exporter and request, and its step restarts at 0.
        return ExportDocumentAction(layerRepository, this.exportTarget as ec.e_2, exporter, request, p2)
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = (create(p1 as G_2, p2 as ng.a_2) as ExportDocumentAction).invokeSuspend(Unit)

    /**
     * step 0 starts by calling b(), step 1 resumes after b(), and step 2 resumes after emit. Any
     * other step throws.
     */
    override fun invokeSuspend(p1: Any?): Any? {
        val coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
        when (step) {
            0 -> {
                m0_2.d(p1)

                // step is set before each call, so resuming lands in the branch that follows it.
                this.step = 1
                if (this.layerRepository.b(this) == coroutineSuspended) return coroutineSuspended
            }

            1 -> {
                m0_2.d(p1)
            }

            2 -> {
                m0_2.d(p1)
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // This runs only after b() finishes, whether it suspended or not.
        h5_2.d(exportTarget, Ac.a_2.a)
        K4_2.b(mc.e_2.b, "Tap export document", N_2.a)

        // A null documentId throws here, after h5_2.d and K4_2.b have already run.
        val documentId = request.documentId!!
        this.step = 2
        if (exporter.emit(documentId, this) == coroutineSuspended) return coroutineSuspended

        return Unit
    }
}
