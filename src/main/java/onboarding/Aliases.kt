package onboarding

/** The onboarding pages, as ViewModelFactoryProvider names them. */
typealias OnboardingPage = pages.OnboardingPage
