/*
 * Maps each SignatureColor to an Android color int and to a ColorEvent.
 */
@file:JvmName("PageObjectColorKt")

package com.quarinix.domain.document.objects

import events.ColorEvent
import editor.model.SignatureColor
import android.graphics.Color

/**
 * Parses hex on every read, and an invalid string throws.
 */
val SignatureColor.color: Int
    get() = Color.parseColor(hex)

fun SignatureColor.toEvent() = when (this) {
    SignatureColor.Black -> ColorEvent.BLACK
    SignatureColor.Red -> ColorEvent.RED
    SignatureColor.Blue -> ColorEvent.BLUE
}
