package io.gallero.sdk.util.snap

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The success beep of the scanner screens. It follows its activity's lifecycle (the tone player
 * is released on pause) and beeps only once the beep is enabled and the ringer is not silenced.
 */
class SoundControllerImpl(private val context: Context) : DefaultLifecycleObserver {

    private var bleepEnabled = false

    private var toneGenerator: ToneGenerator? = null

    fun setBleepEnabled(enabled: Boolean) {
        bleepEnabled = enabled
    }

    fun playBleepSound() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (!bleepEnabled || audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            return
        }
        val generator = toneGenerator ?: ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
            .also { toneGenerator = it }
        generator.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
    }

    override fun onPause(owner: LifecycleOwner) {
        toneGenerator?.release()
        toneGenerator = null
    }
}
