package scanmodule

/** The module of the health insurance card screen's view model (ModuleFactory kind 2). */
class ScanViewModelModule(val kind: Int)
