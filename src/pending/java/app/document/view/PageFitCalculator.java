/*
 * Runs once as a coroutine body to pull a page rectangle back inside the viewport. It converts the
 * layout's position and size into pixel space against the packed viewport size and scale, then
 * treats the resulting point as the page centre. If the page already lies fully inside, it does
 * nothing. Otherwise it shrinks or shifts the rectangle, writes the new size to offsetState and
 * the new centre to zoomState, then launches a PageSpecUpdater on scope with pageSpec. The body
 * has no suspension point, so every path returns Unit.
 */
package app.document.view;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.documents.flow.CoroutineScopeJob;

import app.util2.PackedVectorMath;
import kotlin.ResultKt;

import app.support.OffsetMath;
import app.support.SizeUtils;

import app.geometry.PointValue;
import app.geometry.SizeValue;

import editor.model.LayoutPosition;
import editor.model.PageObjectLayout;

import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.coroutines.internal.ContextScope;

import app.coroutines.scope.CoroutineLauncher;
import app.coroutines.scope.CoroutineScope;

public final class PageFitCalculator extends SuspendLambda implements Function2 {
    public final PageObjectLayout pageSize;
    /**
     * Packed width and height of the viewport, used both to convert the layout and as the bounds
     * to fit against.
     */
    public final long viewport;
    public final float scale;
    public final MutableState offsetState;
    public final MutableState zoomState;
    public final CoroutineScope scope;
    public final CoroutineScopeJob pageSpec;

    public PageFitCalculator(PageObjectLayout pageSize, long viewport, float scale, MutableState offsetState, MutableState zoomState, ContextScope scope, CoroutineScopeJob pageSpec, Continuation continuation) {
        super(2, continuation);
        this.pageSize = pageSize;
        this.viewport = viewport;
        this.scale = scale;
        this.offsetState = offsetState;
        this.zoomState = zoomState;
        this.scope = scope;
        this.pageSpec = pageSpec;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MutableState zoomState = this.zoomState;
        ContextScope scope = (ContextScope) this.scope;
        // The value argument is ignored; each run copies the captured fields into a new instance
        // bound to the given continuation.
        return new PageFitCalculator(pageSize, viewport, scale, offsetState, zoomState, scope, pageSpec, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Creates a fresh instance and runs its body directly with Unit as the previous result, so
        // the value returned is the body's Unit.
        return ((PageFitCalculator) create((CoroutineScope) first, (Continuation) second)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PageObjectLayout layout = pageSize;
        // Without a layout nothing is computed and neither state is written.
        if (layout == null) {
            return Unit.INSTANCE;
        }
        LayoutPosition position = layout.position;
        long viewportSize = viewport;
        // pagePoint is read below as the page centre: the edges are x ± width/2 and y ± height/2.
        long pagePoint = PackedVectorMath.positionToOffset(position, viewportSize);
        float scale = this.scale;
        long pageSizePx = PackedVectorMath.scaledSize(layout.size, viewportSize, scale);
        float left = PointValue.x(pagePoint);
        float pageWidth = SizeValue.width(pageSizePx);
        // Half of the page size is used for every edge test.
        float divisor = 2;
        Pair pair;
        // The labelled block leaves pair null when all four edges are inside the viewport, for
        // example centre (500,400) and size 200x100 in a 1000x800 viewport. Any other case falls
        // through to compute a replacement.
        fitCheck: {
            if (left - pageWidth / divisor >= 0.0F) {
                float candidateLeft = PointValue.x(pagePoint);
                if (SizeValue.width(pageSizePx) / divisor + candidateLeft <= SizeValue.width(viewportSize)
                        && PointValue.y(pagePoint) - SizeValue.height(pageSizePx) / divisor >= 0.0F) {
                    float candidateTop = PointValue.y(pagePoint);
                    if (SizeValue.height(pageSizePx) / divisor + candidateTop <= SizeValue.height(viewportSize)) {
                        pair = null;
                        break fitCheck;
                    }
                }
            }
            float newLeft = PointValue.x(pagePoint);
            float newTop = PointValue.y(pagePoint);
            float newWidth = SizeValue.width(pageSizePx);
            float newHeight = SizeValue.height(pageSizePx);
            // When the page is larger in both directions, it is scaled down along the axis with
            // the bigger overflow ratio, keeping its aspect, and centred. Example: a 2000x1000
            // page in a 1000x800 viewport gives ratios 2 and 1.25, so the width becomes 1000, the
            // height 1000*1000/2000 = 500 and the centre (500, 400).
            if (SizeValue.width(pageSizePx) > SizeValue.width(viewportSize) && SizeValue.height(pageSizePx) > SizeValue.height(viewportSize)) {
                float viewportHeight;
                if (SizeValue.width(pageSizePx) / SizeValue.width(viewportSize) > SizeValue.height(pageSizePx) / SizeValue.height(viewportSize)) {
                    newWidth = SizeValue.width(viewportSize);
                    newHeight = SizeValue.height(pageSizePx) * newWidth / SizeValue.width(pageSizePx);
                    newLeft = SizeValue.width(viewportSize) / divisor;
                    viewportHeight = SizeValue.height(viewportSize);
                } else {
                    newHeight = SizeValue.height(viewportSize);
                    newWidth = SizeValue.width(pageSizePx) * newHeight / SizeValue.height(pageSizePx);
                    newLeft = SizeValue.width(viewportSize) / divisor;
                    viewportHeight = SizeValue.height(viewportSize);
                }
                newTop = viewportHeight / divisor;
            } else if (SizeValue.width(pageSizePx) > SizeValue.width(viewportSize)) {
                newWidth = SizeValue.width(viewportSize);
                newHeight = SizeValue.height(pageSizePx) * newWidth / SizeValue.width(pageSizePx);
                newLeft = SizeValue.width(viewportSize) / divisor;
                if (PointValue.y(pagePoint) - SizeValue.height(pageSizePx) / divisor < 0.0F) {
                    newTop = SizeValue.height(pageSizePx) / divisor;
                    newHeight = SizeValue.height(pageSizePx);
                } else {
                    float pointTop = PointValue.y(pagePoint);
                    if (SizeValue.height(pageSizePx) / divisor + pointTop > SizeValue.height(viewportSize)) {
                        newTop = SizeValue.height(viewportSize) - SizeValue.height(pageSizePx) / divisor;
                        newHeight = SizeValue.height(pageSizePx);
                    }
                }
            } else if (SizeValue.height(pageSizePx) > SizeValue.height(viewportSize)) {
                newHeight = SizeValue.height(viewportSize);
                newWidth = SizeValue.width(pageSizePx) * newHeight / SizeValue.height(pageSizePx);
                newTop = SizeValue.height(viewportSize) / divisor;
                if (PointValue.x(pagePoint) - SizeValue.width(pageSizePx) / divisor < 0.0F) {
                    newLeft = SizeValue.width(pageSizePx) / divisor;
                    newWidth = SizeValue.width(pageSizePx);
                } else {
                    float pointLeft = PointValue.x(pagePoint);
                    if (SizeValue.width(pageSizePx) / divisor + pointLeft > SizeValue.width(viewportSize)) {
                        newLeft = SizeValue.width(viewportSize) - SizeValue.width(pageSizePx) / divisor;
                        newWidth = SizeValue.width(pageSizePx);
                    }
                }
            } else {
                if (PointValue.x(pagePoint) - SizeValue.width(pageSizePx) / divisor < 0.0F) {
                    newLeft = SizeValue.width(pageSizePx) / divisor;
                    newWidth = SizeValue.width(pageSizePx);
                } else {
                    float pointLeft = PointValue.x(pagePoint);
                    if (SizeValue.width(pageSizePx) / divisor + pointLeft > SizeValue.width(viewportSize)) {
                        newLeft = SizeValue.width(viewportSize) - SizeValue.width(pageSizePx) / divisor;
                        newWidth = SizeValue.width(pageSizePx);
                    }
                }
                if (PointValue.y(pagePoint) - SizeValue.height(pageSizePx) / divisor < 0.0F) {
                    newTop = SizeValue.height(pageSizePx) / divisor;
                    newHeight = SizeValue.height(pageSizePx);
                } else {
                    float pointTop = PointValue.y(pagePoint);
                    if (SizeValue.height(pageSizePx) / divisor + pointTop > SizeValue.height(viewportSize)) {
                        newTop = SizeValue.height(viewportSize) - SizeValue.height(pageSizePx) / divisor;
                        newHeight = SizeValue.height(pageSizePx);
                    }
                }
            }
            // Centre and size are packed into a PointValue and a SizeValue so they travel together
            // in the pair.
            long packedPoint = OffsetMath.pack(newLeft, newTop);
            PointValue pointValue = new PointValue(packedPoint);
            long packedSize = SizeUtils.pack(newWidth, newHeight);
            SizeValue sizeValue = new SizeValue(packedSize);
            pair = new Pair<>(pointValue, sizeValue);
        }
        if (pair != null) {
            long packedPoint = ((PointValue) pair.first).packed;
            long packedSize = ((SizeValue) pair.second).packed;
            SizeValue sizeValue = new SizeValue(packedSize);
            // offsetState is given the SizeValue and zoomState the PointValue. PageZoomUpdater
            // expects the same pairing when it casts its states of these names.
            offsetState.setValue(sizeValue);
            PointValue pointValue = new PointValue(packedPoint);
            zoomState.setValue(pointValue);
            // A PageSpecUpdater for pageSpec is launched on scope only after both states are
            // written, and only when a change was computed.
            PageSpecUpdater updater = new PageSpecUpdater(pageSpec, null);
            CoroutineLauncher.launch(scope, null, null, updater, 3);
        }
        return Unit.INSTANCE;
    }
}
