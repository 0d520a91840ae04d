/*
 * Keeps the arguments of one of five composable calls and replays that call when invoked with a
 * Composer and a changed mask. Each public constructor fixes a mode and stores its arguments in
 * untyped fields. invoke casts the fields back to the types that constructor accepted, so a mode
 * must only ever be paired with its own constructor's argument types.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Field names follow the primary constructor, not the callee: in mode 1 all four composable slots
 * are kept in owner, modifier, content and slot.
 */
class ComposableDelegateLambda private constructor(
  val mode: Int,
  val owner: Any?,
  val flag: Boolean,
  val callback: Any?,
  val modifier: Any?,
  val content: Any?,
  val slot: Function<*>,
  val flags: Int,
) : Function2<Composer?, Int, Unit> {

  constructor(
    owner: MenuScope,
    flag: Boolean,
    callback: () -> Unit,
    modifier: Modifier,
    content: j0.C0_2,
    slot: Function3<Any?, Composer?, Int, Unit>,
    flags: Int
  ) : this(0, owner, flag, callback, modifier, content, slot, flags)

  constructor(
    owner: Function2<Composer?, Int, Unit>,
    modifier: Function2<Composer?, Int, Unit>,
    content: Function2<Composer?, Int, Unit>,
    slot: Function2<Composer?, Int, Unit>,
    flag: Boolean,
    callback: () -> Unit,
    flags: Int
  ) : this(1, owner, flag, callback, modifier, content, slot, flags)

  constructor(
    modifier: Modifier,
    owner: ListHolderState,
    flag: Boolean,
    callback: n0.k,
    slot: Function3<Any?, Composer?, Int, Unit>,
    content: Function3<Any?, Composer?, Int, Unit>,
    flags: Int
  ) : this(2, owner, flag, callback, modifier, content, slot, flags)

  /**
   * Mode 4, which invoke reaches through its else branch.
   */
  constructor(
    owner: String,
    flag: Boolean,
    content: k0.b_2,
    modifier: Modifier,
    slot: Function3<Any?, Composer?, Int, Unit>,
    callback: () -> Unit,
    flags: Int
  ) : this(4, owner, flag, callback, modifier, content, slot, flags)

  /**
   * Mode 3, even though this constructor is declared after the mode 4 one.
   */
  constructor(
    flag: Boolean,
    modifier: Modifier,
    owner: e0.I_2,
    callback: e0.K_2,
    content: String,
    slot: Function3<Any?, Composer?, Int, Unit>,
    flags: Int
  ) : this(3, owner, flag, callback, modifier, content, slot, flags)

  // Re-invokes the composable selected by mode with the captured arguments.
  override fun invoke(composer: Composer?, changed: Int) = when (mode) {
    // Every branch ignores the incoming changed value and instead passes the stored flags with the
    // lowest bit set, run through updateChangedFlags.
    0 -> (owner as MenuScope).ButtonRow(
      flag,
      callback as () -> Unit,
      modifier as Modifier,
      content as j0.C0_2,
      slot as Function3<Any?, Composer?, Int, Unit>,
      composer,
      updateChangedFlags(flags or 1)
    )

    // The four slots are passed in the order owner, modifier, content, slot, which matches the
    // mode 1 constructor's parameter order.
    1 -> FieldGroup(
      owner as Function2<Composer?, Int, Unit>,
      modifier as Function2<Composer?, Int, Unit>,
      content as Function2<Composer?, Int, Unit>,
      slot as Function2<Composer?, Int, Unit>,
      flag,
      callback as () -> Unit,
      composer,
      updateChangedFlags(flags or 1)
    )

    2 -> ListHolder(
      modifier as Modifier,
      owner as ListHolderState,
      flag,
      callback as n0.k,
      slot as Function3<Any?, Composer?, Int, Unit>,
      content as Function3<Any?, Composer?, Int, Unit>,
      composer,
      updateChangedFlags(flags or 1)
    )

    3 -> androidx.compose.animation.a_2.c(
      flag,
      modifier as Modifier,
      owner as e0.I_2,
      callback as e0.K_2,
      content as String,
      slot as Function3<Any?, Composer?, Int, Unit>,
      composer,
      updateChangedFlags(flags or 1)
    )

    else -> k0.o_2.b(
      owner as String,
      flag,
      content as k0.b_2,
      modifier as Modifier,
      slot as Function3<Any?, Composer?, Int, Unit>,
      callback as () -> Unit,
      composer,
      updateChangedFlags(flags or 1)
    )
  }
}
