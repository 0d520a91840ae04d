/*
 * Registers five singletons with Koin; four are built by numbered factory calls and cast to their
 * concrete class, one is built directly. The `bind` clauses let a caller that asks for the gateway
 * or port interface get the same instance as one that asks for the class. A cast that does not
 * match throws ClassCastException the first time that definition is resolved.
 */
package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.di4.DefinitionFactory2
import app.auth.screen.SubscriptionPortAdapter
import app.consent.OnboardingEmailHandler
import app.onboarding2.EmailAuthRepository
import app.onboarding2.OnboardingApi
import app.onboarding2.W2WGatewayImpl
import com.quarinix.feature.authentication.api.AuthenticationScreenModule
import com.quarinix.feature.authentication.api.EmailAuthGateway
import com.quarinix.feature.authentication.api.W2WGateway
import com.quarinix.feature.authentication.api.dependencies.SubscriptionPort
import gateway.DeepLinkGateway
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * The Koin module the annotation processor makes for [AuthenticationScreenModule]: e-mail sign-in
 * and the web-onboarding (W2W) check.
 */
val AuthenticationScreenModule.module: Module
    get() = org.koin.dsl.module {
        // It has no bind, so it can be resolved only as OnboardingApi.
        single { DefinitionFactory2(20)(this, it) as OnboardingApi }
        // The one EmailAuthRepository instance also answers requests for EmailAuthGateway.
        single { DefinitionFactory2(16)(this, it) as EmailAuthRepository } bind EmailAuthGateway::class
        // Its one constructor argument is resolved by type from the container.
        single { SubscriptionPortAdapter(get()) } bind SubscriptionPort::class
        single { DefinitionFactory2(17)(this, it) as W2WGatewayImpl } bind W2WGateway::class
        // It uses DefinitionFactory rather than DefinitionFactory2, and it also serves as a
        // DeepLinkGateway.
        single { DefinitionFactory(0)(this, it) as OnboardingEmailHandler } bind DeepLinkGateway::class
    }
