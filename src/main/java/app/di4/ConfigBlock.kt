/*
 * Dispatches on caseIndex to one of many unrelated callbacks. Each callback takes one untyped
 * input and casts it to the type that case expects, so an input of the wrong type throws at the
 * cast. Cases 0 to 7 each fill the passed Fi.a_2 with one screen's entries. The first entry is a
 * view model of kind Bi.c_2.Factory under Ii.a_2.e. Next comes a scope qualifier built from that
 * view model's class, one Scoped entry paired with Store2::class, and Factory entries, some paired
 * with Epic::class. The qualifier is added to module.e last. Later cases set fields on the passed
 * object, return a value taken from it, or register one Singleton entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di4

import app.camera2.ComposedAction
import app.cyravio.NavigationFlow
import app.cyravio.SettingsEffects
import app.cyravio.SubscriptionSettingsEffects
import app.cyravio.SupportChatEffects
import app.cyravio.ThemeSettingsEffects
import app.document.DocumentRepository
import app.document.actions.DocumentActionFlow
import app.events.EventEmitter
import app.events.EventStream
import app.flow.emit.TextRecognizerEffects
import app.flow.events.SignatureMiddleware
import app.geometry.ContextHolder
import app.menu.MenuViewModel
import app.mvi.ActionDispatcher
import app.mvi.Epic
import app.mvi.Store2
import app.network.BigDecimalSerializer
import app.network.DateTimeSerializer
// ConfigBlock 5 registers the text recognizer's store under the proofread state's name; the view model asks for the store.
import pagestate.TextRecognizerStore as PageState
import app.reducers.WebViewReducer
import app.screens.RearrangeScreenArgs
import app.scanlist.ScanListViewModel
import app.scanlist.effects.FastActionsActor
import app.scanlist.effects.ItemMenuEpic
import app.scanlist.effects.MigrationEpic
import app.scanlist.effects.ScanListActor
import app.scanlist.effects.ScanListPaywallActor
import app.scanlist.effects.ScanListPreferencesActor
import app.scanner.viewmodel.ScannerViewModel
import app.settings.DateFormatHolder
import app.settings2.SettingsFlow
import app.signature.SignatureStore
import app.textrecognizer.TextRecognizerViewModel
import app.ui.theme.ThemeHolder
// ConfigBlock 6 registers the viewer's store under its state's name; the view model asks for the store.
import viewer.ViewerStore as ViewerState
import app.viewer.effects.ViewerActor
import app.viewer.effects.ViewerNavEpic
import app.viewer.effects.ViewerSubsEpic
import app.webview.WebViewScreenModel
import com.bumptech.glide.RequestBuilder
import feature.signature.internal.SignatureViewModel
import welronor.NavigationMiddleware
import com.quarinix.feature.preference.api.PreferenceValueRegistry
import com.quarinix.multiplatform.common.storage.api.entity.CallException
import com.quarinix.multiplatform.common.storage.api.entity.isAlwaysRetryable
import com.quarinix.multiplatform.common.storage.api.entity.isDefaultRetryable
import gateway.DocumentGateway
import page.layout.ViewerDependencies
import paywall.state.PaywallState
import pages.PageList
import rearrange.RearrangeViewModel
import rearrange.flow.RearrangeEpicHub
import rearrange.flow.RearrangeSideEffects
import scanner.CameraSettingsActor
import scanner.DocumentActor
import scanner.ScannerActor
import scanner.ScannerMiddleware
import app.settings3.SettingsViewModel
import viewer.ViewerViewModel
import webview.viewmodel.WebViewViewModel
import td.K_2
import v1.V_2
import java.math.BigDecimal
import java.util.Date
import java.util.HashMap
import kotlin.reflect.KClass

/**
 * Function object whose behaviour is chosen by [caseIndex]: feature module definitions
 * and a number of small configuration callbacks.
 */
class ConfigBlock(
    @JvmField val caseIndex: Int
) : (Any?) -> Any? {

    /**
     * Returns Unit from every case that only registers entries or sets fields. Cases 13, 14, 17,
     * 18 and 22 and the else branch return a computed value instead.
     */
    override operator fun invoke(input: Any?): Any? {
        return when (caseIndex) {
// Rearrange screen. Unlike the later screens, its first three factories come from
// ModuleDefinitions at indices 27, 28 and 29. Only its two Epic entries use
// FeatureDefinitionFactory, at indices 0 and 1.
0 -> {
    val module = input as Fi.a_2
    // The view model is defined under Ii.a_2.e, not under the scope qualifier built below, which
    // every later entry of this case uses.
    val factoryDefinition = Bi.a_2(Ii.a_2.e, RearrangeViewModel::class, ModuleDefinitions(27), Bi.c_2.Factory, emptyList())
    val definition = Di.a_2(factoryDefinition, 0)
    // The M0.p_2.l result goes to S6.G4_2.b with a class list. The rearrange, signature and text
    // recognizer cases list EventStream besides EventEmitter and ActionDispatcher; the other
    // screens list only those two.
    S6.G4_2.b(M0.p_2.l(module, definition, module, definition),
    arrayOf<KClass<*>>(EventEmitter::class, EventStream::class, ActionDispatcher::class))
    // Built from the view model's class. The same qualifier object goes to every following Bi.a_2
    // call of this case and is added to module.e only after all of them.
    val scopeQualifier = Hi.c_2(RearrangeViewModel::class)
    // This is the only Scoped entry in the case. It is wrapped by M0.p_2.m and Bi.d_2 instead of
    // Di.a_2, and it is the entry paired with Store2::class; every screen case gives its second
    // entry this shape.
    val factoryDefinition2 = Bi.a_2(scopeQualifier, PageList::class, ModuleDefinitions(28), Bi.c_2.Scoped, emptyList())
    S6.G4_2.a(Bi.d_2(module, M0.p_2.m(factoryDefinition2, module)), Store2::class)
    val factoryDefinition3 = Bi.a_2(scopeQualifier, RearrangeScreenArgs::class, ModuleDefinitions(29), Bi.c_2.Factory, emptyList())
    val definition3 = Di.a_2(factoryDefinition3, 0)
    // Entries added only through module.a are paired with no further class, unlike the Epic and
    // Store2 entries.
    module.a(definition3)
    val factoryDefinition4 = Bi.a_2(scopeQualifier, RearrangeEpicHub::class, FeatureDefinitionFactory(0), Bi.c_2.Factory, emptyList())
    val definition4 = Di.a_2(factoryDefinition4, 0)
    // Each single-call Epic entry passes the module and the definition twice to M0.p_2.l, and the
    // result is then paired with Epic::class.
    S6.G4_2.a(M0.p_2.l(module, definition4, module, definition4), Epic::class)
    val factoryDefinition5 = Bi.a_2(scopeQualifier, RearrangeSideEffects::class, FeatureDefinitionFactory(1), Bi.c_2.Factory, emptyList())
    val definition5 = Di.a_2(factoryDefinition5, 0)
    S6.G4_2.a(M0.p_2.l(module, definition5, module, definition5), Epic::class)
    // Stays the last step of each screen case, after every entry that uses the qualifier has been
    // built.
    module.e.add(scopeQualifier)
    Unit
}

// Scan list screen. Six of its entries are paired with Epic::class, more than in any other case.
1 -> {
    val module = input as Fi.a_2
    val factoryDefinition = Bi.a_2(Ii.a_2.e, ScanListViewModel::class, FeatureDefinitionFactory(3), Bi.c_2.Factory, emptyList())
    val definition = Di.a_2(factoryDefinition, 0)
    S6.G4_2.b(M0.p_2.l(module, definition, module, definition),
    arrayOf<KClass<*>>(EventEmitter::class, ActionDispatcher::class))
    val scopeQualifier = Hi.c_2(ScanListViewModel::class)
    // In this scope the Scoped entry paired with Store2 is DocumentActionFlow.
    val factoryDefinition2 = Bi.a_2(scopeQualifier, DocumentActionFlow::class, FeatureDefinitionFactory(4), Bi.c_2.Scoped, emptyList())
    S6.G4_2.a(Bi.d_2(module, M0.p_2.m(factoryDefinition2, module)), Store2::class)
    val factoryDefinition3 = Bi.a_2(scopeQualifier, DocumentRepository::class, FeatureDefinitionFactory(5), Bi.c_2.Factory, emptyList())
    val definition3 = Di.a_2(factoryDefinition3, 0)
    // This is the only entry in the file that S6.G4_2.a pairs with a class other than Epic or
    // Store2.
    S6.G4_2.a(M0.p_2.l(module, definition3, module, definition3), DocumentGateway::class)
    // The fully qualified name keeps this app.scanlist.ui.ContextHolder apart from the imported
    // app.geometry.ContextHolder that the scanner case uses.
    val factoryDefinition4 = Bi.a_2(scopeQualifier, app.scanlist.ui.ContextHolder::class, FeatureDefinitionFactory(6), Bi.c_2.Factory, emptyList())
    val definition4 = Di.a_2(factoryDefinition4, 0)
    module.a(definition4)
    val factoryDefinition5 = Bi.a_2(scopeQualifier, ScanListPaywallActor::class, FeatureDefinitionFactory(7), Bi.c_2.Factory, emptyList())
    val definition5 = Di.a_2(factoryDefinition5, 0)
    S6.G4_2.a(M0.p_2.l(module, definition5, module, definition5), Epic::class)
    val factoryDefinition6 = Bi.a_2(scopeQualifier, ItemMenuEpic::class, FeatureDefinitionFactory(8), Bi.c_2.Factory, emptyList())
    val definition6 = Di.a_2(factoryDefinition6, 0)
    S6.G4_2.a(M0.p_2.l(module, definition6, module, definition6), Epic::class)
    val factoryDefinition7 = Bi.a_2(scopeQualifier, MigrationEpic::class, FeatureDefinitionFactory(9), Bi.c_2.Factory, emptyList())
    val definition7 = Di.a_2(factoryDefinition7, 0)
    S6.G4_2.a(M0.p_2.l(module, definition7, module, definition7), Epic::class)
    val factoryDefinition8 = Bi.a_2(scopeQualifier, ScanListActor::class, FeatureDefinitionFactory(10), Bi.c_2.Factory, emptyList())
    val definition8 = Di.a_2(factoryDefinition8, 0)
    S6.G4_2.a(M0.p_2.l(module, definition8, module, definition8), Epic::class)
    val factoryDefinition9 = Bi.a_2(scopeQualifier, FastActionsActor::class, FeatureDefinitionFactory(11), Bi.c_2.Factory, emptyList())
    val definition9 = Di.a_2(factoryDefinition9, 0)
    S6.G4_2.a(M0.p_2.l(module, definition9, module, definition9), Epic::class)
    // Uses FeatureDefinitionFactory index 2, out of sequence with indices 3 to 11 above. Each
    // FeatureDefinitionFactory index appears once in this file, so a new entry needs an unused
    // one.
    val factoryDefinition10 = Bi.a_2(scopeQualifier, ScanListPreferencesActor::class, FeatureDefinitionFactory(2), Bi.c_2.Factory, emptyList())
    val definition10 = Di.a_2(factoryDefinition10, 0)
    S6.G4_2.a(M0.p_2.l(module, definition10, module, definition10), Epic::class)
    module.e.add(scopeQualifier)
    Unit
}

// Scanner screen. The ContextHolder registered here is the imported app.geometry.ContextHolder.
2 -> {
    val module = input as Fi.a_2
    val factoryDefinition = Bi.a_2(Ii.a_2.e, ScannerViewModel::class, FeatureDefinitionFactory(12), Bi.c_2.Factory, emptyList())
    val definition = Di.a_2(factoryDefinition, 0)
    S6.G4_2.b(M0.p_2.l(module, definition, module, definition),
    arrayOf<KClass<*>>(EventEmitter::class, ActionDispatcher::class))
    val scopeQualifier = Hi.c_2(ScannerViewModel::class)
    // In the scanner scope the Scoped entry paired with Store2 is ComposedAction.
    val factoryDefinition2 = Bi.a_2(scopeQualifier, ComposedAction::class, FeatureDefinitionFactory(13), Bi.c_2.Scoped, emptyList())
    S6.G4_2.a(Bi.d_2(module, M0.p_2.m(factoryDefinition2, module)), Store2::class)
    val factoryDefinition3 = Bi.a_2(scopeQualifier, ContextHolder::class, FeatureDefinitionFactory(14), Bi.c_2.Factory, emptyList())
    val definition3 = Di.a_2(factoryDefinition3, 0)
    module.a(definition3)
    val factoryDefinition4 = Bi.a_2(scopeQualifier, DocumentActor::class, FeatureDefinitionFactory(15), Bi.c_2.Factory, emptyList())
    val definition4 = Di.a_2(factoryDefinition4, 0)
    S6.G4_2.a(M0.p_2.l(module, definition4, module, definition4), Epic::class)
    // WAITS: DataStoreMiddleware (FeatureDefinitionFactory 16) as an Epic, with scanner.DataStoreMiddleware (pending).
    val factoryDefinition6 = Bi.a_2(scopeQualifier, ScannerMiddleware::class, FeatureDefinitionFactory(17), Bi.c_2.Factory, emptyList())
    val definition6 = Di.a_2(factoryDefinition6, 0)
    // ScannerMiddleware is first added through module.a and then paired with Epic through Bi.d_2.
    // The single-call Epic entries go through M0.p_2.l instead; SettingsEffects and ViewerActor
    // use the same two-step form as this one.
    module.a(definition6)
    S6.G4_2.a(Bi.d_2(module, definition6), Epic::class)
    val factoryDefinition7 = Bi.a_2(scopeQualifier, ScannerActor::class, FeatureDefinitionFactory(18), Bi.c_2.Factory, emptyList())
    val definition7 = Di.a_2(factoryDefinition7, 0)
    S6.G4_2.a(M0.p_2.l(module, definition7, module, definition7), Epic::class)
    val factoryDefinition8 = Bi.a_2(scopeQualifier, CameraSettingsActor::class, FeatureDefinitionFactory(19), Bi.c_2.Factory, emptyList())
    val definition8 = Di.a_2(factoryDefinition8, 0)
    S6.G4_2.a(M0.p_2.l(module, definition8, module, definition8), Epic::class)
    module.e.add(scopeQualifier)
    Unit
}

// Settings screen. SettingsFlow is the Scoped entry paired with Store2, and five Factory entries
// are paired with Epic.
3 -> {
    val module = input as Fi.a_2
    val factoryDefinition = Bi.a_2(Ii.a_2.e, SettingsViewModel::class, FeatureDefinitionFactory(20), Bi.c_2.Factory, emptyList())
    val definition = Di.a_2(factoryDefinition, 0)
    S6.G4_2.b(M0.p_2.l(module, definition, module, definition),
    arrayOf<KClass<*>>(EventEmitter::class, ActionDispatcher::class))
    val scopeQualifier = Hi.c_2(SettingsViewModel::class)
    val factoryDefinition2 = Bi.a_2(scopeQualifier, SettingsFlow::class, FeatureDefinitionFactory(21), Bi.c_2.Scoped, emptyList())
    S6.G4_2.a(Bi.d_2(module, M0.p_2.m(factoryDefinition2, module)), Store2::class)
    val factoryDefinition3 = Bi.a_2(scopeQualifier, DateFormatHolder::class, FeatureDefinitionFactory(22), Bi.c_2.Factory, emptyList())
    val definition3 = Di.a_2(factoryDefinition3, 0)
    module.a(definition3)
    val factoryDefinition4 = Bi.a_2(scopeQualifier, SupportChatEffects::class, FeatureDefinitionFactory(23), Bi.c_2.Factory, emptyList())
    val definition4 = Di.a_2(factoryDefinition4, 0)
    S6.G4_2.a(M0.p_2.l(module, definition4, module, definition4), Epic::class)
    val factoryDefinition5 = Bi.a_2(scopeQualifier, NavigationFlow::class, FeatureDefinitionFactory(24), Bi.c_2.Factory, emptyList())
    val definition5 = Di.a_2(factoryDefinition5, 0)
    S6.G4_2.a(M0.p_2.l(module, definition5, module, definition5), Epic::class)
    val factoryDefinition6 = Bi.a_2(scopeQualifier, SettingsEffects::class, FeatureDefinitionFactory(25), Bi.c_2.Factory, emptyList())
    val definition6 = Di.a_2(factoryDefinition6, 0)
    // SettingsEffects takes the two-step path, module.a then Bi.d_2 with Epic, while its Epic
    // neighbours use one M0.p_2.l call.
    module.a(definition6)
    S6.G4_2.a(Bi.d_2(module, definition6), Epic::class)
    val factoryDefinition7 = Bi.a_2(scopeQualifier, ThemeSettingsEffects::class, FeatureDefinitionFactory(26), Bi.c_2.Factory, emptyList())
    val definition7 = Di.a_2(factoryDefinition7, 0)
    S6.G4_2.a(M0.p_2.l(module, definition7, module, definition7), Epic::class)
    val factoryDefinition8 = Bi.a_2(scopeQualifier, SubscriptionSettingsEffects::class, FeatureDefinitionFactory(27), Bi.c_2.Factory, emptyList())
    val definition8 = Di.a_2(factoryDefinition8, 0)
    S6.G4_2.a(M0.p_2.l(module, definition8, module, definition8), Epic::class)
    module.e.add(scopeQualifier)
    Unit
}

// Signature screen. From the MenuViewModel entry on, factories come from ViewModelFactoryProvider,
// whose indices 0 to 15 run through cases 4 to 7 in order.
4 -> {
    val module = input as Fi.a_2
    val factoryDefinition = Bi.a_2(Ii.a_2.e, SignatureViewModel::class, FeatureDefinitionFactory(28), Bi.c_2.Factory, emptyList())
    val definition = Di.a_2(factoryDefinition, 0)
    S6.G4_2.b(M0.p_2.l(module, definition, module, definition),
    arrayOf<KClass<*>>(EventEmitter::class, EventStream::class, ActionDispatcher::class))
    val scopeQualifier = Hi.c_2(SignatureViewModel::class)
    val factoryDefinition2 = Bi.a_2(scopeQualifier, SignatureStore::class, FeatureDefinitionFactory(29), Bi.c_2.Scoped, emptyList())
    S6.G4_2.a(Bi.d_2(module, M0.p_2.m(factoryDefinition2, module)), Store2::class)
    // A second view model class, MenuViewModel, is a plain Factory entry inside the signature
    // scope, not under Ii.a_2.e like SignatureViewModel.
    val factoryDefinition3 = Bi.a_2(scopeQualifier, MenuViewModel::class, ViewModelFactoryProvider(0), Bi.c_2.Factory, emptyList())
    val definition3 = Di.a_2(factoryDefinition3, 0)
    module.a(definition3)
    val factoryDefinition4 = Bi.a_2(scopeQualifier, SignatureMiddleware::class, ViewModelFactoryProvider(1), Bi.c_2.Factory, emptyList())
    val definition4 = Di.a_2(factoryDefinition4, 0)
    S6.G4_2.a(M0.p_2.l(module, definition4, module, definition4), Epic::class)
    module.e.add(scopeQualifier)
    Unit
}

// Text recognizer screen, with four entries. The Scoped entry paired with Store2 is PageState,
// ThemeHolder goes only through module.a, and TextRecognizerEffects is paired with Epic.
5 -> {
    val module = input as Fi.a_2
    val factoryDefinition = Bi.a_2(Ii.a_2.e, TextRecognizerViewModel::class, ViewModelFactoryProvider(2), Bi.c_2.Factory, emptyList())
    val definition = Di.a_2(factoryDefinition, 0)
    S6.G4_2.b(M0.p_2.l(module, definition, module, definition),
    arrayOf<KClass<*>>(EventEmitter::class, EventStream::class, ActionDispatcher::class))
    val scopeQualifier = Hi.c_2(TextRecognizerViewModel::class)
    val factoryDefinition2 = Bi.a_2(scopeQualifier, PageState::class, ViewModelFactoryProvider(3), Bi.c_2.Scoped, emptyList())
    S6.G4_2.a(Bi.d_2(module, M0.p_2.m(factoryDefinition2, module)), Store2::class)
    val factoryDefinition3 = Bi.a_2(scopeQualifier, ThemeHolder::class, ViewModelFactoryProvider(4), Bi.c_2.Factory, emptyList())
    val definition3 = Di.a_2(factoryDefinition3, 0)
    module.a(definition3)
    val factoryDefinition4 = Bi.a_2(scopeQualifier, TextRecognizerEffects::class, ViewModelFactoryProvider(5), Bi.c_2.Factory, emptyList())
    val definition4 = Di.a_2(factoryDefinition4, 0)
    S6.G4_2.a(M0.p_2.l(module, definition4, module, definition4), Epic::class)
    module.e.add(scopeQualifier)
    Unit
}

// Viewer screen. ViewerActor goes through module.a and then Bi.d_2 with Epic, while the two epics
// before it use M0.p_2.l.
6 -> {
    val module = input as Fi.a_2
    val factoryDefinition = Bi.a_2(Ii.a_2.e, ViewerViewModel::class, ViewModelFactoryProvider(6), Bi.c_2.Factory, emptyList())
    val definition = Di.a_2(factoryDefinition, 0)
    S6.G4_2.b(M0.p_2.l(module, definition, module, definition),
    arrayOf<KClass<*>>(EventEmitter::class, ActionDispatcher::class))
    val scopeQualifier = Hi.c_2(ViewerViewModel::class)
    val factoryDefinition2 = Bi.a_2(scopeQualifier, ViewerState::class, ViewModelFactoryProvider(7), Bi.c_2.Scoped, emptyList())
    S6.G4_2.a(Bi.d_2(module, M0.p_2.m(factoryDefinition2, module)), Store2::class)
    val factoryDefinition3 = Bi.a_2(scopeQualifier, ViewerDependencies::class, ViewModelFactoryProvider(8), Bi.c_2.Factory, emptyList())
    val definition3 = Di.a_2(factoryDefinition3, 0)
    module.a(definition3)
    val factoryDefinition4 = Bi.a_2(scopeQualifier, ViewerSubsEpic::class, ViewModelFactoryProvider(9), Bi.c_2.Factory, emptyList())
    val definition4 = Di.a_2(factoryDefinition4, 0)
    S6.G4_2.a(M0.p_2.l(module, definition4, module, definition4), Epic::class)
    val factoryDefinition5 = Bi.a_2(scopeQualifier, ViewerNavEpic::class, ViewModelFactoryProvider(10), Bi.c_2.Factory, emptyList())
    val definition5 = Di.a_2(factoryDefinition5, 0)
    S6.G4_2.a(M0.p_2.l(module, definition5, module, definition5), Epic::class)
    val factoryDefinition6 = Bi.a_2(scopeQualifier, ViewerActor::class, ViewModelFactoryProvider(11), Bi.c_2.Factory, emptyList())
    val definition6 = Di.a_2(factoryDefinition6, 0)
    module.a(definition6)
    S6.G4_2.a(Bi.d_2(module, definition6), Epic::class)
    module.e.add(scopeQualifier)
    Unit
}

// Web view screen. WebViewReducer is the Scoped entry paired with Store2, and NavigationMiddleware
// is the one entry paired with Epic.
7 -> {
    val module = input as Fi.a_2
    val factoryDefinition = Bi.a_2(Ii.a_2.e, WebViewViewModel::class, ViewModelFactoryProvider(12), Bi.c_2.Factory, emptyList())
    val definition = Di.a_2(factoryDefinition, 0)
    S6.G4_2.b(M0.p_2.l(module, definition, module, definition),
    arrayOf<KClass<*>>(EventEmitter::class, ActionDispatcher::class))
    val scopeQualifier = Hi.c_2(WebViewViewModel::class)
    val factoryDefinition2 = Bi.a_2(scopeQualifier, WebViewReducer::class, ViewModelFactoryProvider(13), Bi.c_2.Scoped, emptyList())
    S6.G4_2.a(Bi.d_2(module, M0.p_2.m(factoryDefinition2, module)), Store2::class)
    val factoryDefinition3 = Bi.a_2(scopeQualifier, WebViewScreenModel::class, ViewModelFactoryProvider(14), Bi.c_2.Factory, emptyList())
    val definition3 = Di.a_2(factoryDefinition3, 0)
    module.a(definition3)
    val factoryDefinition4 = Bi.a_2(scopeQualifier, NavigationMiddleware::class, ViewModelFactoryProvider(15), Bi.c_2.Factory, emptyList())
    val definition4 = Di.a_2(factoryDefinition4, 0)
    S6.G4_2.a(M0.p_2.l(module, definition4, module, definition4), Epic::class)
    module.e.add(scopeQualifier)
    Unit
}

8 -> {
    // Only the cast does work here. An input of another type throws, and any e1.c_2 yields Unit
    // without being changed by this code.
    input as e1.c_2
    Unit
}

9 -> {
    // WAITS: a Glide request's disk cache strategy (B5.m_2.b); nothing calls this kind and no use tells
    // which strategy B5.m_2.b is.
    throw AssertionError(caseIndex)
}

10 -> {
    // Casts to V_2 and returns Unit, so its only effect is the type check; case 12 has the same
    // shape.
    input as V_2
    Unit
}

11 -> {
    // WAITS: a cast to W4.h_2, which nothing calls and no use identifies.
    throw AssertionError(caseIndex)
}

12 -> {
    input as V_2
    // Identical to case 10: any V_2 gives Unit, and anything else throws at the cast.
    Unit
}

13 -> {
    val value = input as Int
    // Integer division truncates toward zero, so 7 gives 3, 8 gives 4 and -7 gives -3. A null or
    // non-Int input throws at the cast.
    value / 2
}

14 -> {
    val value = input as Int
    // Same computation as case 13, so inputs 0 and 1 both give 0 and an even input gives exactly
    // half.
    value / 2
}

15 -> {
    // WAITS: PreferenceValueRegistry.fromEntry over g4.h_2; no file holds fromEntry.
    throw AssertionError(caseIndex)
}

16 -> {
    // WAITS: com.quarinix.feature.scanner.api.logCameraAccess, which no file holds.
    throw AssertionError(caseIndex)
}

17 -> {
    val exception = input as CallException
    // Returns the isAlwaysRetryable result unchanged. Case 18 has the same shape with
    // isDefaultRetryable, so the case index alone picks which retry rule a caller gets.
    isAlwaysRetryable(exception)
}

18 -> {
    val exception = input as CallException
    // A non-CallException input throws at the cast rather than counting as not retryable.
    isDefaultRetryable(exception)
}

19 -> {
    val timeoutConfig = input as K_2
    // The single value 30000 is written to a, c and b in that order. Giving one field a different
    // value needs its own variable, since all three share this one.
    val timeout = 30000L
    // each timeout value is validated before it is stored
    K_2.a(timeout)
    timeoutConfig.a = timeout
    K_2.a(timeout)
    timeoutConfig.c = timeout
    K_2.a(timeout)
    timeoutConfig.b = timeout
    Unit
}

20 -> {
    val loggingConfig = input as wd.l_2
    // WAITS: loggingConfig.c = HttpLogger(19), the merged logger class, which no file holds.
    loggingConfig.d = wd.e_2.ALL
    Unit
}

21 -> {
    // WAITS: a request plugin's hook (xd.d_2.a = RequestBlock(2, null)); no file holds RequestBlock.
    throw AssertionError(caseIndex)
}

22 -> {
    input as yd.d_2
    // Returns true for every yd.d_2 input, and any other type throws at the cast, so this case
    // never returns false.
    true
}

23 -> {
    val module = input as Fi.a_2
    // This is the only Singleton entry in the file. It is wrapped by Di.e_2 rather than Di.a_2 and
    // sits under Ii.a_2.e with no scope qualifier.
    val factoryDefinition = Bi.a_2(Ii.a_2.e, Wh.d_2::class, ViewModelFactoryProvider(23), Bi.c_2.Singleton, emptyList())
    val singleFactory = Di.e_2(factoryDefinition)
    module.a(singleFactory)
    // Here module.a is a Boolean property, distinct from the module.a(...) method called just
    // before it; module.b runs only when that flag is true.
    if (module.a) {
        module.b(singleFactory)
    }
    Unit
}

24 -> {
    val instance = input as Wh.i_2
    // Sets three flags on and b off before the serializer module is rebuilt. These assignments do
    // not depend on the merge below.
    instance.f = true
    instance.d = true
    instance.c = true
    instance.b = false
    // A fresh D.m_2 built with 10 collects the Date and BigDecimal serializers. Its five maps, a
    // to e, are then cast to HashMap and passed to a second D.m_2 call, and each cast throws if
    // that map is not a HashMap.
    val mapProvider = D.m_2(10)
    mapProvider.n(Date::class, DateTimeSerializer)
    mapProvider.n(BigDecimal::class, BigDecimalSerializer)
    val defaultSerializerModule = D.m_2(
        mapProvider.a as HashMap<*, *>, mapProvider.b as HashMap<*, *>, mapProvider.c as HashMap<*, *>,
        mapProvider.d as HashMap<*, *>, mapProvider.e as HashMap<*, *>
    )
    val currentModule = instance.p
    val emptyModule = Yh.e_2.a
    // merge the existing module with the date and decimal serializers
    val mapProvider2 = D.m_2(10)
    // currentModule writes into mapProvider2 before defaultSerializerModule does. The instance's
    // existing entries are therefore collected first, and the Date and BigDecimal ones second.
    currentModule.M(mapProvider2)
    defaultSerializerModule.M(mapProvider2)
    val mergedModule = D.m_2(
        mapProvider2.a as HashMap<*, *>, mapProvider2.b as HashMap<*, *>, mapProvider2.c as HashMap<*, *>,
        mapProvider2.d as HashMap<*, *>, mapProvider2.e as HashMap<*, *>
    )
    // The merged module replaces instance.p, whose previous value was read only as the source of
    // the first M call.
    instance.p = mergedModule
    Unit
}

25 -> {
    val popUpToOptions = input as g4.X
    // Sets only b on the passed options to true; every other field keeps its value.
    popUpToOptions.b = true
    Unit
}

26 -> {
    // WAITS: a transition over e0.j_2 from f0.e_2.s(200, 0, null, 6); nothing calls this kind and no
    // use identifies e0 and f0.
    throw AssertionError(caseIndex)
}

27 -> {
    // WAITS: as kind 26, with e0.D_2.f.
    throw AssertionError(caseIndex)
}

28 -> {
   // Any Boolean, true or false, yields Unit, and a non-Boolean throws at the cast.
   input as Boolean
   Unit
}

else -> {
    // Every caseIndex outside 0 to 28 ends up here. An unexpected index is therefore treated as a
    // PaywallState callback and returns buyingState rather than failing on the index.
    val paywallState = input as PaywallState
    paywallState.buyingState
}

        }
    }

}
