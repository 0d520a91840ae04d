package org.koin.ksp.generated

import app.onboarding2.EmailAuthRepository
import app.onboarding2.OnboardingApi
import app.onboarding2.W2WGatewayImpl
import com.quarinix.feature.authentication.api.AuthenticationScreenModule
import com.quarinix.feature.authentication.api.EmailAuthGateway
import com.quarinix.feature.authentication.api.W2WGateway
import org.koin.core.module.Module

/**
 * The Koin module that the annotation processor makes for [AuthenticationScreenModule]: the
 * onboarding API and the two gateways on it (the same constructors as app.di4.DefinitionFactory2
 * 16, 17 and 20). The subscription port, Constants and AppPreferences come from the app's modules.
 */
val AuthenticationScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { OnboardingApi(get()) }
        single<EmailAuthGateway> { EmailAuthRepository(get(), get(), get()) }
        single<W2WGateway> { W2WGatewayImpl(get(), get(), get()) }
    }
