/*
 * Runs a request on the engine only while the engine's job is active, otherwise throwing
 * EngineClosedException.
 */
package app.engine

import app.pipeline2.EngineClosedException
import yd.HttpRequestData
import kotlinx.coroutines.Job

class JobActiveCheck(
    private val engine: HttpEngine,
    private val request: HttpRequestData
) {
    suspend fun check(): Any {
        val jobHandle = (engine as AndroidHttpEngine).coroutineContext[Job]
        // A missing job counts as inactive.
        if (jobHandle?.isActive ?: false) {
            return engine.execute(request)
        }
        throw EngineClosedException()
    }
}
