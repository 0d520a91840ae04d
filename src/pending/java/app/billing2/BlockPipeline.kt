/*
 * Runs an ordered list of suspendable blocks over one shared subject, result, passing each block
 * the pipeline, the subject and a BlockScope. runBlocks executes the blocks in turn until all have
 * finished or one suspends. A block may call proceed to run the remaining blocks nested inside it.
 * Each proceed pushes the caller's intercepted continuation onto a stack, which is popped on
 * synchronous completion or resumed by finish.
 */
package app.billing2

import io.ktor.utils.io.tryCopyException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlin.jvm.functions.Function3

class BlockPipeline(initial: Any, context: Any, blocks: List<Function3<BlockPipeline, Any, Continuation<Any>, Any?>>) :
    ContextHolder(context) {
    private val blocks: List<Function3<BlockPipeline, Any, Continuation<Any>, Any?>> = blocks
    private val scope: BlockScope = BlockScope(this)
    @JvmField
    var result: Any = initial
    private var blockIndex: Int = 0
    /**
     * One stack slot per block: a push only happens while a block is left, and each nested push
     * follows the start of another block.
     */
    private val continuations: Array<Continuation<Any>?> = arrayOfNulls<Continuation<Any>>(blocks.size)
    private var continuationIndex: Int = -1

    override fun execute(initial: Any, continuation: Continuation<Any>): Any {
        blockIndex = 0
        // With no blocks the input is returned as is, and both result and the stack stay
        // untouched.
        if (blocks.size == 0) return initial
        result = initial
        check(continuationIndex < 0) { "Already started" }
        return proceed(continuation)
    }

    override fun getResult(): Any = result

    override fun proceed(continuation: Continuation<Any>): Any {
        if (blockIndex == blocks.size) return result

        val continuationIntercepted: Continuation<Any> = continuation.intercepted()
        continuations[++continuationIndex] = continuationIntercepted

        // For example, with three blocks that each call proceed, slots 0, 1 and 2 are pushed as
        // blocks 0, 1 and 2 start. The innermost proceed sees blockIndex 3 and returns result
        // without pushing. Each level then pops its own slot.
        if (runBlocks(synchronous = true)) {
            val index = continuationIndex
            check(index >= 0) { "No more continuations to resume" }

            continuationIndex = index - 1
            continuations[index] = null
            return result
        }

        return COROUTINE_SUSPENDED
    }

    override fun restart(fn: Any, continuation: Continuation<Any>): Any {
        result = fn
        return proceed(continuation)
    }

    // Runs the remaining blocks; returns true when all of them finished without suspending.
    private fun runBlocks(synchronous: Boolean): Boolean {
        while (true) {
            val index = blockIndex
            if (index == blocks.size) {
                if (!synchronous) {
                    finish(Result.success(result))
                    return false
                }
                return true
            }

            // Advanced before the call so that a proceed inside the block continues with the next
            // block instead of rerunning this one.
            blockIndex = index + 1
            val block = blocks[index]

            val outcome = try {
                block.invoke(this, result, scope)
            } catch (e: Throwable) {
                // A throwing block is reported by resuming the top continuation with the error,
                // after which proceed returns COROUTINE_SUSPENDED.
                finish(Result.failure(e))
                return false
            }

            if (outcome == COROUTINE_SUSPENDED)
                return false
        }
    }

    // Resumes the most recently stored continuation with the given result.
    private fun finish(result: Result<Any>) {
        val index = continuationIndex
        check(index >= 0) { "No more continuations to resume" }

        val continuation: Continuation<Any> = continuations[index]!!

        continuations[continuationIndex--] = null

        if (!result.isFailure) {
            continuation.resumeWith(result)
            return
        }

        var unwrappedResult = result.exceptionOrNull()!!

        try {
            val cause = unwrappedResult.cause
            if (cause != null && unwrappedResult.cause != cause) {
                val copy = tryCopyException(unwrappedResult, cause)
                if (copy != null) {
                    copy.stackTrace = unwrappedResult.stackTrace
                    unwrappedResult = copy
                }
            }
        } catch (ignored: Throwable) {
        }

        continuation.resumeWithException(unwrappedResult)
    }

    override fun getCoroutineContext(): CoroutineContext {
        return scope.context
    }
}
