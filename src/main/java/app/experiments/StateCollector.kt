/*
 * Pushes each received state into the owner's experimentsFlow, replacing its value.
 */
package app.experiments

class StateCollector(
    val owner: ExperimentsViewModel,
) : suspend (PreferenceListScreenState) -> Unit {

    override suspend fun invoke(state: PreferenceListScreenState) {
        owner.experimentsFlow.emit(state)
    }
}
