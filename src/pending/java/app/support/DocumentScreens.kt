package app.support

import S6.p5_2
import androidx.compose.foundation.layout.FillElement
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

@JvmField
var repository: Q6.s_2? = null

@Synchronized
fun getRepository(application: N4_2): Q4_2 {
  if (repository == null) {
    repository = Q6.s_2(1)
  }

  return repository!!.I0(application) as Q4_2
}

/**
 * Each parameter owns a 3-bit slot in changed and dirty: state 0x0E, pagingItems 0x70, dispatch
 * 0x380. Within a slot, 4, 32 or 256 marks a changed value and 2, 16 or 128 an unchanged one.
 */
fun DocumentPanel(
  state: Hb.p_2,
  pagingItems: k4.c_2,
  dispatch: pc.b_2,
  composer: M0.o_2,
  changed: Int
) {
  val composerImpl = composer as M0.t_2
  composerImpl.W(168348683)
  var dirty = if ((changed and 6) == 0) {
    (if (composerImpl.g(state)) 4 else 2) or changed
  } else {
    changed
  }
  if ((changed and 0x30) == 0) {
    dirty = dirty or if (if ((changed and 0x40) == 0) composerImpl.g(pagingItems) else composerImpl.i(pagingItems)) 32 else 16
  }
  if ((changed and 0x180) == 0) {
    dirty = dirty or if (composerImpl.g(dispatch)) 256 else 128
  }
  // 146 is 2+16+128, meaning all three slots are unchanged and bit 0 is clear. Only then may the
  // body be bypassed.
  if ((dirty and 0x93) == 146 && composerImpl.z()) {
    composerImpl.O()
  } else {
    // Both states are obtained on every pass, whichever layout is shown.
    val listState = p0.C_2.a(composerImpl)
    val gridState = q0.z_2.a(composerImpl)
    val isGrid = state.i
    val empty = M0.n_2.a
    // In grid mode the kept index is seeded from gridState, and the block is built over listState.
    // The else branch mirrors this with the roles swapped.
    if (isGrid) {
      composerImpl.U(-1325392924)
      composerImpl.U(511435544)
      var remembered = composerImpl.J()
      // The index holder is created on the first pass only and reused after that.
      if (remembered == empty) {
        remembered = M0.e_2.J(Hb.u_2(gridState, 0))
        composerImpl.e0(remembered)
      }
      val index = remembered as M0.f1_2
      composerImpl.q(false)
      val indexValue: Int = (index.value as Number).toInt()
      composerImpl.U(511438773)
      val listStateChanged = composerImpl.g(listState)
      var effect = composerImpl.J()
      // The block is rebuilt when listState differs or on the first pass.
      if (listStateChanged || effect == empty) {
        effect = Hb.v_2(listState, index, null)
        composerImpl.e0(effect)
      }
      val block = effect as Hb.v_2
      composerImpl.q(false)
      M0.e_2.f(composerImpl, indexValue, block)
      composerImpl.q(false)
    } else {
      composerImpl.U(-1325191548)
      composerImpl.U(511442040)
      var remembered = composerImpl.J()
      if (remembered == empty) {
        remembered = M0.e_2.J(H9.I_2(listState, 1))
        composerImpl.e0(remembered)
      }
      val index = remembered as M0.f1_2
      composerImpl.q(false)
      val indexValue: Int = (index.value as Number).toInt()
      composerImpl.U(511445269)
      val gridStateChanged = composerImpl.g(gridState)
      var effect = composerImpl.J()
      if (gridStateChanged || effect == empty) {
        effect = Hb.w_2(gridState, index, null)
        composerImpl.e0(effect)
      }
      val block = effect as Hb.w_2
      composerImpl.q(false)
      M0.e_2.f(composerImpl, indexValue, block)
      composerImpl.q(false)
    }
    val showGrid = state.i
    // Any nonzero flag forces the cached content to be rebuilt.
    val dispatchChangedBit = 1
    if (showGrid) {
      composerImpl.U(-1324943424)
      val cells = q0.a_2()
      val modifier = androidx.compose.foundation.layout.a_2.o(
        androidx.compose.foundation.layout.d_2.c, 8f, 0.0f,
        2
      )
      val arrangement = o0.m_2.c
      composerImpl.U(511457582)
      // The content is rebuilt when pagingItems is marked changed (slot value 32, or bit 0x40 with
      // i reporting a difference) or when dispatch is marked changed (256).
      val invalid = (if ((dirty and 0x70) != 32 && ((dirty and 0x40) == 0 || !composerImpl.i(pagingItems))) 0 else 1) or
        (if ((dirty and 0x380) != 256) 0 else dispatchChangedBit)
      var content = composerImpl.J()
      if (invalid != 0 || content == empty) {
        // The third argument is 1 for the grid here and 0 for the list below; the two are
        // otherwise identical.
        content = Hb.q_2(pagingItems, dispatch, 1)
        composerImpl.e0(content)
      }
      val gridContent = content as Hb.q_2
      composerImpl.q(false)
      p5_2.a(cells, modifier, gridState, null, false, arrangement, null, null, false, gridContent, composerImpl, 196656, 472)
      composerImpl.q(false)
    } else {
      composerImpl.U(-1324298035)
      val modifier: FillElement = androidx.compose.foundation.layout.d_2.c
      composerImpl.U(511473968)
      val invalid = (if ((dirty and 0x70) != 32 && ((dirty and 0x40) == 0 || !composerImpl.i(pagingItems))) 0 else 1) or
        (if ((dirty and 0x380) != 256) 0 else dispatchChangedBit)
      var content = composerImpl.J()
      if (invalid != 0 || content == empty) {
        content = Hb.q_2(pagingItems, dispatch, 0)
        composerImpl.e0(content)
      }
      val listContent = content as Hb.q_2
      composerImpl.q(false)
      S6.a5_2.a(modifier, listState, null, false, null, null, null, false, listContent, composerImpl, 6, 252)
      composerImpl.q(false)
    }
  }
  val scope = composerImpl.s()
  if (scope != null) {
    // This receives the caller's original changed value rather than dirty.
    scope.d = Hb.r_2(state, pagingItems, dispatch, changed, 0)
  }
}

fun DocumentsScreen(
  state: Hb.p_2,
  documentsPagingData: Bh.j_2,
  shareEvents: Bh.x0_2,
  dispatch: pc.b_2,
  composer: M0.o_2,
  changed: Int
) {
  val composerImpl = composer as M0.t_2
  composerImpl.W(-292397660)
  var dirty = if ((changed and 6) == 0) {
    (if (composerImpl.g(state)) 4 else 2) or changed
  } else {
    changed
  }
  if ((changed and 0x30) == 0) {
    dirty = dirty or if (composerImpl.i(documentsPagingData)) 32 else 16
  }
  if ((changed and 0x180) == 0) {
    dirty = dirty or if (composerImpl.i(shareEvents)) 256 else 128
  }
  // dispatch takes the fourth slot, 0xC00, where 2048 means changed and 1024 means unchanged.
  val dirtyAll = if ((changed and 0xc00) == 0) dirty or (if (composerImpl.g(dispatch)) 2048 else 1024) else dirty
  // 1170 is 2+16+128+1024, meaning all four slots are unchanged.
  if ((dirtyAll and 0x493) == 1170 && composerImpl.z()) {
    composerImpl.O()
  } else {
    val pagingItems = k4.h_2.a(documentsPagingData, composerImpl)
    val remembered = composerImpl.J()
    val empty = M0.n_2.a
    // The coroutine scope is created on the first pass and reused afterwards.
    val coroutineScope = ((if (remembered == empty)
      com.google.android.gms.internal.measurement.B1_2.m(M0.e_2.E(kotlin.coroutines.i_2.a, composerImpl), composerImpl)
    else remembered) as M0.A_2).a
    val sheetState = J0.U0_2.f(0, 3, composerImpl, null, false)
    o0.f_2.a(null, null, false, U0.b_2.c(572119566, Ab.H_2(dispatch, pagingItems, state), composerImpl), composerImpl, 3072, 7)
    composerImpl.U(1751073583)
    // The sheet is composed only while state.d is an Hb.o_2.
    if (state.d is Hb.o_2) {
      composerImpl.U(1751079107)
      // The dismiss handler is rebuilt only when dispatch changed (slot value 2048) or on the
      // first pass.
      val dispatchChanged = if ((dirtyAll and 0x1c00) == 2048) 1 else 0
      var rememberedDismiss = composerImpl.J()
      if (dispatchChanged != 0 || rememberedDismiss == empty) {
        rememberedDismiss = Ab.h_2(dispatch, 5)
        composerImpl.e0(rememberedDismiss)
      }
      val onDismiss = rememberedDismiss as Ab.h_2
      composerImpl.q(false)
      J0.U0_2.a(
        onDismiss, null, sheetState, 0.0f, null, 0L, 0L, 0.0f, 0L, null, Hb.a_2.e, null,
        U0.b_2.c(-1008201300, Hb.C_2(state, coroutineScope as Dh.e_2, sheetState, dispatch, shareEvents, 0), composerImpl),
        composerImpl, 805306368, 384,
        2554
      )
    }
    composerImpl.q(false)
    composerImpl.U(1751143238)
    // The dialog and its three handlers exist only while state.a is true.
    if (state.a) {
      val options = N_2.c(composerImpl, 2131887096)
      val query = N_2.c(composerImpl, 2131887051)
      val status = N_2.c(composerImpl, 2131887052)
      val path = state.b
      // A null path is shown as an empty string.
      val filePath = path ?: ""
      composerImpl.U(1751153520)
      // One slot test is shared by the three handlers below. Each is rebuilt on a dispatch change,
      // and they differ only by tag (path handler, 6, 7).
      val dispatchBits = dirtyAll and 0x1c00
      val pathChanged = if (dispatchBits == 2048) 1 else 0
      var rememberedPath = composerImpl.J()
      if (pathChanged != 0 || rememberedPath == empty) {
        rememberedPath = Hb.s_2(dispatch, 0)
        composerImpl.e0(rememberedPath)
      }
      val onChooseFilePathChange = rememberedPath as Hb.s_2
      composerImpl.q(false)
      val title = N_2.c(composerImpl, 2131886152)
      composerImpl.U(1751157889)
      val toggleChanged = if (dispatchBits == 2048) 1 else 0
      var rememberedToggle = composerImpl.J()
      if (toggleChanged != 0 || rememberedToggle == empty) {
        rememberedToggle = Ab.h_2(dispatch, 6)
        composerImpl.e0(rememberedToggle)
      }
      val onToggleIncludeArchivedDocs = rememberedToggle as Ab.h_2
      composerImpl.q(false)
      val date = N_2.c(composerImpl, 2131887102)
      composerImpl.U(1751161418)
      val markChanged = if (dispatchBits == 2048) 1 else 0
      var rememberedMark = composerImpl.J()
      if (markChanged != 0 || rememberedMark == empty) {
        rememberedMark = Ab.h_2(dispatch, 7)
        composerImpl.e0(rememberedMark)
      }
      val onMarkArchivedDocsAsDeleted = rememberedMark as Ab.h_2
      composerImpl.q(false)
      S6.S4_2.a(
        options, query, status, filePath, onChooseFilePathChange, title, onToggleIncludeArchivedDocs, date,
        onMarkArchivedDocsAsDeleted, composerImpl, 0
      )
    }
    composerImpl.q(false)
    val fabContent = Hb.b_2.a
    y4_2.a(state.e, false, 0L, fabContent, composerImpl, 3072)
  }
  val scope = composerImpl.s()
  if (scope != null) {
    scope.d = Ab.d_2(state, documentsPagingData, shareEvents, dispatch, changed, 2)
  }
}

fun ContentRow(
  modifier: Y0.p_2,
  width: Int,
  height: Int,
  count: Int,
  onClick: () -> Unit,
  composer: M0.o_2,
  changed: Int
) {
  val composerImpl = composer as M0.t_2
  composerImpl.W(1569134969)
  // The modifier slot is forced to 6, so it never blocks the skip below.
  var dirty = changed or 6
  if ((changed and 0x30) == 0) {
    dirty = dirty or if (composerImpl.e(width)) 32 else 16
  }
  if ((changed and 0x180) == 0) {
    dirty = dirty or if (composerImpl.e(height)) 256 else 128
  }
  if ((changed and 0xc00) == 0) {
    dirty = dirty or if (composerImpl.e(count)) 2048 else 1024
  }
  if ((changed and 0x6000) == 0) {
    dirty = dirty or if (composerImpl.i(onClick)) 16384 else 8192
  }
  val usedModifier: Y0.p_2
  // 9362 is 2+16+128+1024+8192, meaning every slot is unchanged.
  if ((dirty and 0x2493) == 9362 && composerImpl.z()) {
    composerImpl.O()
    usedModifier = modifier
  } else {
    val companion = Y0.m_2.a
    val shape = (composerImpl.l(J0.M1_2.a) as J0.L1_2).c
    val sizedModifier = androidx.compose.foundation.layout.d_2.a(companion, Float.NaN, 76)
      .s0(androidx.compose.foundation.layout.d_2.b)
    val colorSchemeLocal = J0.J.a
    val rowModifier = androidx.compose.foundation.layout.a_2.m(
      androidx.compose.foundation.a_2.d(
        7,
        N2_2.a(S6.P_2.b(sizedModifier, 1f, (composerImpl.l(colorSchemeLocal) as J0.H_2).B, shape), shape), null, onClick, false
      ), 14
    )
    val measurePolicy = o0.x_2.a(o0.m_2.c, Y0.b_2.Y, composerImpl, 0)
    val compositeKeyHash = composerImpl.P
    val localMap = composerImpl.n()
    val materializedModifier = Y0.a_2.d(composerImpl, rowModifier)
    val nodeFactory = x1.j_2.b
    if (composerImpl.a !is M0.f_2) {
      M0.e_2.N()
      throw NullPointerException()
    }
    composerImpl.Y()
    if (composerImpl.O) {
      composerImpl.m(nodeFactory)
    } else {
      composerImpl.h0()
    }
    M0.e_2.Z(composerImpl, measurePolicy, x1.j_2.f)
    M0.e_2.Z(composerImpl, localMap, x1.j_2.e)
    val setCompositeKeyHash = x1.j_2.g
    if (composerImpl.O || composerImpl.J() != compositeKeyHash) {
      a_2.v(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
    }
    M0.e_2.Z(composerImpl, materializedModifier, x1.j_2.d)
    // Shifting moves width's slot into the first-slot position. For example, 32 shr 3 = 4, and 4
    // and 0xE = 4.
    J0.n0_2.a(
      L_2.b(width, composerImpl, dirty shr 3 and 0xe), N_2.c(composerImpl, height), null,
      (composerImpl.l(colorSchemeLocal) as J0.H_2).a, composerImpl, 0, 4
    )
    o0.f_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(companion, 6f))
    J0.b3_2.b(
      N_2.c(composerImpl, count), null, (composerImpl.l(colorSchemeLocal) as J0.H_2).q, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
      0, null, (composerImpl.l(J0.j3_2.a) as J0.i3_2).k, composerImpl, 0, 0, 65530
    )
    composerImpl.q(true)
    // The body never reads modifier; on this path companion is what gets stored.
    usedModifier = companion
  }
  val scope = composerImpl.s()
  if (scope != null) {
    scope.d = Hb.t_2(usedModifier, width, height, count, onClick, changed)
  }
}

/**
 * A null or missing file counts as success.
 */
fun deleteFileTree(file: File?): Boolean {
  if (file != null && file.exists()) {
    if (file.isFile) {
      return file.delete()
    }
    // A null listing returns true without deleting the directory itself.
    val files = file.listFiles() ?: return true
    // Children go first because a non-empty directory cannot be deleted. The first failure stops
    // the walk and leaves earlier deletions in place. A link to a directory is followed, so the
    // target's contents are removed.
    for (child in files) {
      if (!deleteFileTree(child)) {
        return false
      }
    }
    return file.delete()
  }
  return true
}

@Throws(IOException::class)
fun readFileText(file: File?): String? {
  if (file != null && file.exists() && file.isFile && file.canRead()) {
    val builder = StringBuilder()
    // Lines are rejoined with "\n", so "a\r\nb\n" becomes "a\nb". Decoding uses the default
    // charset.
    BufferedReader(FileReader(file)).use { reader ->
      val firstLine = reader.readLine()
      if (firstLine != null) {
        builder.append(firstLine)
      }
      while (true) {
        val line = reader.readLine() ?: break
        builder.append("\n")
        builder.append(line)
      }
    }
    return builder.toString()
  }
  return null
}
