package factorymodule

/** The module of the SDK screens' view model factory (ModuleFactory kind 7). */
class ViewModelFactoryModule(val kind: Int)
