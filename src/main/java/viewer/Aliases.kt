package viewer

// The viewer's menu opening and store, as ViewModelFactoryProvider names them.

typealias MenuOpenedAction = app.viewer.ViewerAction.ContextMenuClick

typealias ViewerStore = app.viewer.ViewerActionHandler
