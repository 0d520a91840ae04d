package app.events

/** The effects' form for navigation: the event goes out through the screen's [EventEmitter]. */
suspend fun EventEmitter.send(event: Event) {
    emit(event)
}
