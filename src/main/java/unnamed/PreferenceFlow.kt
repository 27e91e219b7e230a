package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The [upstream] items, each mapped by case [caseIndex] of CaseDispatchCollector. */
class PreferenceFlow<T>(private val upstream: Flow<Any?>, private val caseIndex: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        @Suppress("UNCHECKED_CAST")
        upstream.collect(CaseDispatchCollector(collector as FlowCollector<Any?>, caseIndex.toByte()))
    }
}
