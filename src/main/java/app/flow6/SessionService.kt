package app.flow6

/**
 * The home screens' name for the per-view-model Koin scope service (createScope/closeScope with
 * the view model as the scope's source).
 */
typealias SessionService = flows.FlowService
