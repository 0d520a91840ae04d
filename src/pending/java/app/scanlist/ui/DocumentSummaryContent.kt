/*
 * Emits the body of a document summary card inside a constraint layout scope. Each pass takes four
 * references from the scope, then emits a thumbnail image, a title, a page-count text and a menu
 * icon, each bound to its reference by a lambda from ConstraintBlock, ConstraintRefBlock or
 * SingleRefConstraints. Those lambdas and the MenuClickAction are cached through the composer: the
 * object from J() is kept unless it is the empty value or a g() or i() check on something it
 * captures returns true. Variant 0 and every other value give two arrangements of the same four
 * elements.
 */
package app.scanlist.ui

import J0.H_2
import J0.J
import J0.L1_2
import J0.M1_2
import J0.b3_2
import J0.i3_2
import J0.j3_2
import J0.n0_2
import M0.g0_2
import R6.E3_2
import R6.M_2
import R6.N2_2
import R6.N_2
import S6.P_2
import f1.X
import images.PageImageModel
import kotlin.jvm.internal.Lambda
import shared.SingleRefConstraints
import document.summary.DocumentSummary

/**
 * Constraint layout content of a document summary card. [variant] 0 and any other value
 * place the thumbnail, title, page count and menu button in two different arrangements.
 */
@Suppress("UNCHECKED_CAST")
class DocumentSummaryContent(
    val contentTracker: g0_2,
    val scope: Y1.h_2,
    val onHelpersChanged: Function0<Unit>,
    val summary: DocumentSummary,
    val onMenuClick: Function1<DocumentSummary, Unit>,
    val variant: Int,
) : Lambda<Unit>(2), (M0.o_2, Int) -> Unit {

    /**
     * Only the low two bits of changed are read, and only to decide whether this pass can be
     * skipped.
     */
    override fun invoke(composer: M0.o_2, changed: Int) {
        val empty = M0.n_2.a
        val modifier = Y0.m_2.a
        when (variant) {
            0 -> {
                // When those bits equal 2 and z() returns true, only O() runs and nothing is
                // emitted. For example, changed = 6 gives 6 and 3 = 2 and may skip, while changed
                // = 7 gives 3 and always emits.
                if ((changed and 3) == 2 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    // contentTracker.value is set to Unit and scope.d() is called on each emitting
                    // pass, before any reference is taken.
                    contentTracker.value = Unit
                    scope.d()
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(-1866334902)
                    // All four references are taken before any element is emitted, because
                    // constraints point at elements drawn later, such as the title using menuRef
                    // before the menu icon exists.
                    val refs = scope.c().b as Y1.h_2
                    val thumbnailRef = refs.b()
                    val titleRef = refs.b()
                    val countRef = refs.b()
                    val menuRef = refs.b()
                    val cornerRadius = 4F
                    val thumbnailShape = w0.g_2.c(cornerRadius, cornerRadius)
                    val page = summary.page
                    // A summary without a page passes a null model to the image call instead of a
                    // PageImageModel.
                    val imageModel = if (page != null) PageImageModel(page, false, 20, 62) else null
                    val contentScale = X9.a_2.a
                    val alignment = Y0.b_2.b
                    val clipped = N2_2.a(modifier, (composerImpl.l(M1_2.a) as L1_2).c)
                    val colorsLocal = J.a
                    val background = androidx.compose.foundation.a_2.b(clipped, (composerImpl.l(colorsLocal) as H_2).v, X.a)
                    val horizontalPadding = 12F
                    val thumbnailModifier = N2_2.a(
                        androidx.compose.foundation.layout.a_2.q(background, horizontalPadding, 8F, horizontalPadding, 0.0F, 8),
                        thumbnailShape,
                    )
                    // Each U call with a constant key opens a group that the q(false) after its
                    // cached value closes, so every caching step stays balanced.
                    composerImpl.U(771097918)
                    var rememberedThumbnail = composerImpl.J()
                    // THUMBNAIL is a shared companion instance that captures no references, so
                    // only the empty check decides whether it is stored.
                    if (rememberedThumbnail === empty) {
                        rememberedThumbnail = ConstraintBlock.THUMBNAIL
                        composerImpl.e0(rememberedThumbnail)
                    }
                    val thumbnailConstraints = rememberedThumbnail as (Y1.b_2) -> Unit
                    composerImpl.q(false)
                    x5.d_2.a(
                        imageModel, null, Y1.h_2.a(thumbnailModifier, thumbnailRef, thumbnailConstraints), alignment,
                        contentScale, 0.0F, null, null, composerImpl, 3120, 992,
                    )
                    val typographyLocal = j3_2.a
                    val titleStyle = (composerImpl.l(typographyLocal) as i3_2).j
                    val titleColor = (composerImpl.l(colorsLocal) as H_2).q
                    composerImpl.U(771116161)
                    // Kotlin's or on Booleans does not short-circuit, so both g() calls run on
                    // every pass, not just until the first one returns true.
                    val titleChanged = composerImpl.g(thumbnailRef) or composerImpl.g(menuRef)
                    var rememberedTitle = composerImpl.J()
                    if (titleChanged || rememberedTitle === empty) {
                        // The references are constructor values of ConstraintRefBlock, so a
                        // changed reference needs a new instance rather than reuse of the old one.
                        rememberedTitle = ConstraintRefBlock(thumbnailRef, menuRef, 0)
                        composerImpl.e0(rememberedTitle)
                    }
                    val titleConstraints = rememberedTitle as (Y1.b_2) -> Unit
                    composerImpl.q(false)
                    val titleModifier = Y1.h_2.a(modifier, titleRef, titleConstraints)
                    // This title call passes 3 where the other variant passes 1 in the same
                    // position; both count calls pass 0 there.
                    b3_2.b(
                        summary.title, titleModifier, titleColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 3, 0,
                        null, titleStyle, composerImpl, 0, 3120, 55288,
                    )
                    val menuIcon = E3_2.c()
                    val menuDescription = N_2.c(composerImpl, 2131886919)
                    composerImpl.U(771131379)
                    val menuChanged = composerImpl.g(thumbnailRef)
                    var rememberedMenu = composerImpl.J()
                    if (menuChanged || rememberedMenu === empty) {
                        // The menu constraints capture only thumbnailRef, so only a g() hit on it
                        // forces a new SingleRefConstraints.
                        rememberedMenu = SingleRefConstraints(thumbnailRef, 1)
                        composerImpl.e0(rememberedMenu)
                    }
                    val menuConstraints = rememberedMenu as (Y1.b_2) -> Unit
                    composerImpl.q(false)
                    val menuModifier = N2_2.a(Y1.h_2.a(modifier, menuRef, menuConstraints), w0.g_2.a)
                    composerImpl.U(771137237)
                    // The click action captures both onMenuClick and summary, so a change to
                    // either rebuilds it; summary is checked through i(), while the others use
                    // g().
                    val clickChanged = composerImpl.g(onMenuClick) or composerImpl.i(summary)
                    var rememberedClick = composerImpl.J()
                    if (clickChanged || rememberedClick === empty) {
                        rememberedClick = MenuClickAction(onMenuClick, summary, 0)
                        composerImpl.e0(rememberedClick)
                    }
                    val onClick = rememberedClick as () -> Unit
                    composerImpl.q(false)
                    // The icon modifier wraps menuModifier with the click handler, then applies 6F
                    // and 24F values; the other variant applies only 16F.
                    n0_2.b(
                        menuIcon, menuDescription,
                        androidx.compose.foundation.layout.d_2.j(
                            androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.a_2.d(7, menuModifier, null, onClick, false), 6F,
                            ),
                            24F,
                        ),
                        0L, composerImpl, 0, 8,
                    )
                    val pagesCount = summary.pagesCount
                    // The count string is built from a format resource given pagesCount and the
                    // quantity string for that same count; with 3 pages both arguments derive from
                    // 3, so the plural form follows the number.
                    val countText = N_2.b(
                        2131887081,
                        arrayOf<Any>(pagesCount, M_2.b(composerImpl).getQuantityString(2131755014, pagesCount)),
                        composerImpl,
                    )
                    val countStyle = (composerImpl.l(typographyLocal) as i3_2).l
                    val countColor = (composerImpl.l(colorsLocal) as H_2).s
                    composerImpl.U(771156169)
                    // The count constraints capture only titleRef, so they are rebuilt only when
                    // g(titleRef) returns true.
                    val countChanged = composerImpl.g(titleRef)
                    var rememberedCount = composerImpl.J()
                    if (countChanged || rememberedCount === empty) {
                        rememberedCount = SingleRefConstraints(titleRef, 2)
                        composerImpl.e0(rememberedCount)
                    }
                    val countConstraints = rememberedCount as (Y1.b_2) -> Unit
                    composerImpl.q(false)
                    b3_2.b(
                        countText, Y1.h_2.a(modifier, countRef, countConstraints), countColor, 0L, null, null, null, 0L,
                        null, null, 0L, 2, false, 0, 0, null, countStyle, composerImpl, 0, 48, 63480,
                    )
                    // Closes the group opened by U(-1866334902) at the start of this branch.
                    composerImpl.q(false)
                }
            }
            else -> {
                // Applies the same skip rule as variant 0, checked before any state is written.
                if ((changed and 3) == 2 && (composer as M0.t_2).z()) {
                    (composer as M0.t_2).O()
                } else {
                    contentTracker.value = Unit
                    scope.d()
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(-310199992)
                    val refs = scope.c().b as Y1.h_2
                    val thumbnailRef = refs.b()
                    val titleRef = refs.b()
                    val countRef = refs.b()
                    val menuRef = refs.b()
                    // The thumbnail shape comes from w0.g_2.b(4F) here instead of c(4F, 4F), and
                    // the thumbnail modifier passes this shape three times.
                    val thumbnailShape = w0.g_2.b(4F)
                    val page = summary.page
                    val imageModel = if (page != null) PageImageModel(page, false, 20, 62) else null
                    val contentScale = X9.a_2.a
                    val alignment = Y0.b_2.b
                    val colorsLocal = J.a
                    val thumbnailModifier = androidx.compose.foundation.a_2.b(
                        N2_2.a(P_2.b(modifier, 1F, (composerImpl.l(colorsLocal) as H_2).v, thumbnailShape), thumbnailShape),
                        (composerImpl.l(colorsLocal) as H_2).b,
                        thumbnailShape,
                    )
                    composerImpl.U(-1672552151)
                    // Here the thumbnail constraints capture the title and count references
                    // through ConstraintRefBlock variant 1, so they are rebuilt when either of
                    // those references changes.
                    val thumbnailChanged = composerImpl.g(titleRef) or composerImpl.g(countRef)
                    var rememberedThumbnail = composerImpl.J()
                    if (thumbnailChanged || rememberedThumbnail === empty) {
                        rememberedThumbnail = ConstraintRefBlock(titleRef, countRef, 1)
                        composerImpl.e0(rememberedThumbnail)
                    }
                    val thumbnailConstraints = rememberedThumbnail as (Y1.b_2) -> Unit
                    composerImpl.q(false)
                    x5.d_2.a(
                        imageModel, null, Y1.h_2.a(thumbnailModifier, thumbnailRef, thumbnailConstraints), alignment,
                        contentScale, 0.0F, null, null, composerImpl, 3120, 992,
                    )
                    val typographyLocal = j3_2.a
                    val titleStyle = (composerImpl.l(typographyLocal) as i3_2).j
                    val titleColor = (composerImpl.l(colorsLocal) as H_2).q
                    composerImpl.U(-1672533383)
                    val titleChanged = composerImpl.g(thumbnailRef) or composerImpl.g(menuRef)
                    var rememberedTitle = composerImpl.J()
                    if (titleChanged || rememberedTitle === empty) {
                        // ConstraintRefBlock variant 2 ties the title to thumbnailRef's e and
                        // menuRef's c with a 16F margin, and to the parent's d.
                        rememberedTitle = ConstraintRefBlock(thumbnailRef, menuRef, 2)
                        composerImpl.e0(rememberedTitle)
                    }
                    val titleConstraints = rememberedTitle as (Y1.b_2) -> Unit
                    composerImpl.q(false)
                    val titleModifier = Y1.h_2.a(modifier, titleRef, titleConstraints)
                    b3_2.b(
                        summary.title, titleModifier, titleColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                        null, titleStyle, composerImpl, 0, 3120, 55288,
                    )
                    val pagesCount = summary.pagesCount
                    val countText = N_2.b(
                        2131887081,
                        arrayOf<Any>(pagesCount, M_2.b(composerImpl).getQuantityString(2131755014, pagesCount)),
                        composerImpl,
                    )
                    val countStyle = (composerImpl.l(typographyLocal) as i3_2).l
                    val countColor = (composerImpl.l(colorsLocal) as H_2).s
                    composerImpl.U(-1672510140)
                    val countChanged = composerImpl.g(titleRef)
                    var rememberedCount = composerImpl.J()
                    if (countChanged || rememberedCount === empty) {
                        // The count uses SingleRefConstraints variant 3 here and variant 2 in the
                        // other arrangement; both capture only titleRef.
                        rememberedCount = SingleRefConstraints(titleRef, 3)
                        composerImpl.e0(rememberedCount)
                    }
                    val countConstraints = rememberedCount as (Y1.b_2) -> Unit
                    composerImpl.q(false)
                    b3_2.b(
                        countText, Y1.h_2.a(modifier, countRef, countConstraints), countColor, 0L, null, null, null, 0L,
                        null, null, 0L, 2, false, 0, 0, null, countStyle, composerImpl, 0, 48, 63480,
                    )
                    // In this arrangement the menu icon is emitted after the count text, while
                    // variant 0 emits it before.
                    val menuIcon = E3_2.c()
                    val menuDescription = N_2.c(composerImpl, 2131886919)
                    composerImpl.U(-1672494660)
                    var rememberedMenu = composerImpl.J()
                    // TOP_END captures no references, so only the empty check decides whether it
                    // is stored.
                    if (rememberedMenu === empty) {
                        rememberedMenu = ConstraintBlock.TOP_END
                        composerImpl.e0(rememberedMenu)
                    }
                    val menuConstraints = rememberedMenu as (Y1.b_2) -> Unit
                    composerImpl.q(false)
                    val menuModifier = N2_2.a(Y1.h_2.a(modifier, menuRef, menuConstraints), w0.g_2.a)
                    composerImpl.U(-1672489329)
                    val clickChanged = composerImpl.g(onMenuClick) or composerImpl.i(summary)
                    var rememberedClick = composerImpl.J()
                    if (clickChanged || rememberedClick === empty) {
                        rememberedClick = MenuClickAction(onMenuClick, summary, 1)
                        composerImpl.e0(rememberedClick)
                    }
                    val onClick = rememberedClick as () -> Unit
                    composerImpl.q(false)
                    n0_2.b(
                        menuIcon, menuDescription,
                        androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.a_2.d(7, menuModifier, null, onClick, false), 16F,
                        ),
                        0L, composerImpl, 0, 8,
                    )
                    // Closes the group opened by U(-310199992).
                    composerImpl.q(false)
                }
            }
        }
    }
}
