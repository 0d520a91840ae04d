package org.koin.ksp.generated

import app.di4.ConfigBlock
import app.di4.DefinitionFactory
import app.di4.ModuleDefinitions
import app.consent.PaywallGate
import app.remoteconfig2.RemoteConfigRepository
import com.quarinix.feature.abtesting.api.DebugRemoteConfig
import com.quarinix.feature.abtesting.api.ExperimentModule
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.paywall.api.PaywallScreenModule
import com.quarinix.feature.ratingbar.api.RatingBarScreenModule
import com.quarinix.feature.ratingbar.internal.data.RatingApi
import com.quarinix.feature.ratingbar.internal.data.RatingRepository
import com.quarinix.feature.settings.api.SettingsScreenModule
import com.quarinix.feature.settings.api.dependencies.SettingsSubsInfoPort
import gateway.CreateDocumentConditionGateway
import app.events.EventEmitter
import app.mvi.Action
import app.mvi.EpicMiddleware
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import state.ExecutionScope
import org.koin.dsl.bind
import org.koin.dsl.binds
import settings.impl.SettingsSubsInfoAdapter
import settings.impl.AppInfoAdapter
import settings.impl.DebugMenuPreferences
import settings.impl.IntercomChatPort
import settings.impl.SettingsNavigator
import com.quarinix.feature.settings.api.dependencies.AppInfoPort
import com.quarinix.feature.settings.api.dependencies.ChatPort
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import app.resource.ResourceProvider
import app.screens.ServiceDefinition

// The Koin modules the annotation processor makes for the feature modules below, with the
// definitions whose classes compile so far; the screens' own view models and stores join them
// as they come back.

internal val ExperimentModule.module: Module
    get() = org.koin.dsl.module {
        single { RemoteConfigRepository(get()) } binds arrayOf(RemoteConfig::class, DebugRemoteConfig::class)
    }

val PaywallScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(23)(this, it) as PaywallGate } bind CreateDocumentConditionGateway::class
    }

val RatingBarScreenModule.module: Module
    get() = org.koin.dsl.module {
        single { ModuleDefinitions(22)(this, it) as RatingApi }
        single { ModuleDefinitions(20)(this, it) as RatingRepository }
    }

val SettingsScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(19)(this, it) as SettingsSubsInfoAdapter } bind SettingsSubsInfoPort::class
        // Sign-in, paywall, legal pages, debug menu and the support e-mail.
        factory { DefinitionFactory(18)(this, it) as SettingsNavigator } bind SettingsNavigationPort::class
        factory { DefinitionFactory(16)(this, it) as IntercomChatPort } bind ChatPort::class
        single { DefinitionFactory(17)(this, it) as DebugMenuPreferences } bind DebugMenuPort::class
        single { DefinitionFactory(14)(this, it) as AppInfoAdapter } bind AppInfoPort::class
        // The first commit's registrations (ConfigBlock 3): the view model, and in its scope the
        // store with its reducer and epics and the string/date holder, which takes the app's
        // resource provider (app.screens.ServiceDefinition 14).
        factory { ServiceDefinition(14)(this, it) as ResourceProvider }
        ConfigBlock(3)(this)
    }
