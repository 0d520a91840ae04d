package editor.text

import android.os.Parcelable

/**
 * What the text editor is doing now (deleting, editing or moving a text, or nothing selected);
 * each kind parcels itself and is read back by [EditorParcelCreator].
 */
abstract class ControlState : Parcelable
