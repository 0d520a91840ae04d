package pagestate

// The text recognizer's start and its first proofread mode, as ViewModelFactoryProvider names them.

typealias ProcessingStartedAction = app.action.StartRecognitionAction

typealias ProofreadIdle = app.pagestate.NoPage
