package onboardingflow

// The onboarding store's state and actions, as ViewModelFactoryProvider names them.

typealias NextAction = onboarding2.NextAction

typealias OnboardingState = onboarding2.OnboardingState

typealias PreviousAction = onboarding2.PreviousAction
