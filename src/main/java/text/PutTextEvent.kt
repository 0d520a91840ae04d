package text

/** The put-text screen's remove tap (editor.text.SignatureEvent), as TapRemoveTextAction names it. */
typealias PutTextEvent = editor.text.SignatureEvent
