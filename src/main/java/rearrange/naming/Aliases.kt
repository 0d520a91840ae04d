package rearrange.naming

/** The merged name-state selectors, as ModuleDefinitions 28 names them (kind 1, the rearrange screen's). */
typealias RearrangeNameHandler = app.viewer.ViewerSelector
