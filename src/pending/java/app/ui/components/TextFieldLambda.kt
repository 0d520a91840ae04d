/*
 * Stores every argument of one of two decorationBox calls, plus two flag words, so that invoking
 * the lambda with a Composer repeats that call. The constructor that is used fixes caseId and the
 * runtime type of owner. invoke relies on that pairing when it casts owner. invoke casts p1 to
 * Composer, recomputes both flag words through RuntimeHelpers.updateChangedFlags and forwards all
 * stored fields to the matching decorationBox.
 */
package app.ui.components

import interaction.InteractionSource
import kotlin.jvm.internal.Lambda
import layout.PaddingValues
import androidx.compose.runtime.Composer
import runtime.RuntimeHelpers
import shapes.Shape
import text.VisualTransformation

/**
 * Two decoration-box restart lambdas merged into one class; [caseId] selects which one is called again.
 */
class TextFieldLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * The constructor sets this value; it is never passed in. The DecorationDefaults overload
     * gives 1 and the TextFieldDecoration overload gives 0.
     */
    @JvmField val caseId: Int
    /**
     * The type of this value follows caseId: invoke casts it to TextFieldDecoration for case 0 and
     * to DecorationDefaults otherwise.
     */
    @JvmField val owner: Any?
    @JvmField val label: String
    /**
     * This field, like prefix, suffix, supportingText, trailing and content, may be null. It is
     * stored and forwarded without any null check here.
     */
    @JvmField val icon: Function2<*, *, *>?
    @JvmField val visualTransformation: VisualTransformation
    @JvmField val prefix: Function2<*, *, *>?
    @JvmField val suffix: Function2<*, *, *>?
    @JvmField val supportingText: Function2<*, *, *>?
    @JvmField val trailing: Function2<*, *, *>?
    @JvmField val enabled: Boolean
    @JvmField val readOnly: Boolean
    @JvmField val singleLine: Boolean
    @JvmField val interactionSource: InteractionSource
    /**
     * Despite its name, this field is typed PaddingValues, and both constructors fill it from
     * their PaddingValues parameter.
     */
    @JvmField val shape: PaddingValues
    /**
     * Despite its name, this field holds a Shape, and both calls receive it in their Shape
     * position.
     */
    @JvmField val textStyle: Shape
    /**
     * This holds a TextFieldColors value, which reaches both decorationBox calls unchanged.
     */
    @JvmField val keyboard: TextFieldColors
    @JvmField val content: Function2<*, *, *>?
    @JvmField val flags1: Int
    @JvmField val flags2: Int

    /**
     * Parameter order here follows DecorationBoxes.decorationBox and differs from the other
     * constructor. Arguments must be matched by name, not by position.
     */
    constructor(owner: DecorationDefaults, label: String, icon: Function2<*, *, *>?, visualTransformation: VisualTransformation, prefix: Function2<*, *, *>?, suffix: Function2<*, *, *>?, supportingText: Function2<*, *, *>?, trailing: Function2<*, *, *>?, enabled: Boolean, readOnly: Boolean, singleLine: Boolean, interactionSource: InteractionSource, shape: PaddingValues, textStyle: Shape, keyboard: TextFieldColors, content: Function2<*, *, *>?, flags1: Int, flags2: Int) : super(2) {
        // Only 0 is matched explicitly in invoke, so this value sends the call to the else branch.
        // Any nonzero value would do the same.
        this.caseId = 1
        this.owner = owner
        this.label = label
        this.icon = icon
        this.visualTransformation = visualTransformation
        this.prefix = prefix
        this.suffix = suffix
        this.supportingText = supportingText
        this.trailing = trailing
        this.enabled = enabled
        this.readOnly = readOnly
        this.singleLine = singleLine
        this.interactionSource = interactionSource
        this.shape = shape
        this.textStyle = textStyle
        this.keyboard = keyboard
        this.content = content
        this.flags1 = flags1
        this.flags2 = flags2
    }

    /**
     * Parameter order here follows TextFieldDecoration.decorationBox.
     */
    constructor(owner: TextFieldDecoration, label: String, icon: Function2<*, *, *>?, enabled: Boolean, readOnly: Boolean, visualTransformation: VisualTransformation, interactionSource: InteractionSource, singleLine: Boolean, prefix: Function2<*, *, *>?, suffix: Function2<*, *, *>?, supportingText: Function2<*, *, *>?, trailing: Function2<*, *, *>?, textStyle: Shape, keyboard: TextFieldColors, shape: PaddingValues, content: Function2<*, *, *>?, flags1: Int, flags2: Int) : super(2) {
        // A value of 0 makes invoke call decorationBox on the owner itself rather than through
        // DecorationBoxes.
        this.caseId = 0
        this.owner = owner
        this.label = label
        this.icon = icon
        this.enabled = enabled
        this.readOnly = readOnly
        this.visualTransformation = visualTransformation
        this.interactionSource = interactionSource
        this.singleLine = singleLine
        this.prefix = prefix
        this.suffix = suffix
        this.supportingText = supportingText
        this.trailing = trailing
        this.textStyle = textStyle
        this.keyboard = keyboard
        this.shape = shape
        this.content = content
        this.flags1 = flags1
        this.flags2 = flags2
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val caseId = this.caseId
        // If p1 is not a Composer, this cast throws ClassCastException. super(2) declares the
        // two-argument arity that Function2 expects.
        val composer = p1 as Composer
        when (caseId) {
            0 -> {
                // Only the first flag word gets bit 0 set; the second goes through
                // updateChangedFlags as it is. p2 is never read.
                val changed = RuntimeHelpers.updateChangedFlags(this.flags1 or 1)
                val changed2 = RuntimeHelpers.updateChangedFlags(this.flags2)
                val textStyle = this.textStyle
                val keyboard = this.keyboard
                (this.owner as TextFieldDecoration).decorationBox(this.label, this.icon, this.enabled, this.readOnly, this.visualTransformation, this.interactionSource, this.singleLine, this.prefix, this.suffix, this.supportingText, this.trailing, textStyle, keyboard, this.shape, this.content, composer, changed, changed2)
                return Unit
            }
            else -> {
                // This branch handles the flags the same way as case 0. For example, flags1 =
                // 0b100 is passed as 0b101, and flags2 keeps its stored value.
                val changed = RuntimeHelpers.updateChangedFlags(this.flags1 or 1)
                val changed2 = RuntimeHelpers.updateChangedFlags(this.flags2)
                val keyboard = this.keyboard
                val content = this.content
                // Here the owner is passed first as an ordinary argument, and the rest follow the
                // first constructor's parameter order.
                DecorationBoxes.decorationBox(this.owner as DecorationDefaults, this.label, this.icon, this.visualTransformation, this.prefix, this.suffix, this.supportingText, this.trailing, this.enabled, this.readOnly, this.singleLine, this.interactionSource, this.shape, this.textStyle, keyboard, content, composer, changed, changed2)
                return Unit
            }
        }
    }
}
