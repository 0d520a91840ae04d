package app.documents.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConstantValueFlowTest {

    /** A query flow (mode 3) runs its block again for each collector; mode 2 emits its one value. */
    @Test
    fun builderRunsPerCollectionAndConstantEmitsOnce() = runBlocking {
        var runs = 0
        val block: suspend FlowCollector<Any?>.() -> Unit = { runs++; emit("row$runs"); emit("end") }
        val query = ConstantValueFlow(block, 3)

        assertEquals(listOf("row1", "end"), query.toList())
        assertEquals(listOf("row2", "end"), query.toList())
        assertEquals(listOf<Any?>(7), ConstantValueFlow(7, 2).toList())
    }
}
