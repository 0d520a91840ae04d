@file:JvmName("d_2")

package com.bumptech.glide

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts [text] on the clipboard under [label] (the debug menu's copied values). */
fun b(context: Context, text: String, label: String) {
    context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(label, text))
}
