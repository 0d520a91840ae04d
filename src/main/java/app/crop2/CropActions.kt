package app.crop2

import app.mvi.Action

/** The crop screen has opened: its page image and stored corners load. */
object AfterInit : Action

/** A quarter turn clockwise of the page being cropped. */
object ScreenEvent : Action

/** The user's rotate button: becomes a [ScreenEvent] and is tracked. */
object RotatePageAction : Action

/** The user's apply button: the corners and turns are saved to the page and the screen closes. */
object ApplyCropAction : Action

/** The corner adjuster asks for the page again. */
object AdjusterCropPolygonViewEvent : Action

/** Shows the dialog that cropping resets the page's signatures. */
object CropIdleAction : Action
