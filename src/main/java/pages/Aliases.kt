package pages

// The rearrange screen's store, as the first commit's definition bodies name it (ConfigBlock 0,
// ModuleDefinitions 28).

typealias PageList = RearrangeUseCase

typealias RearrangeFlow = RearrangeUseCase
