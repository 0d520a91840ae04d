/*
 * Turns a line count into layout constraints whose minimum height fits that many lines. The first
 * mapOffset call measures one-line and two-line sample text with the resolved style and caches the
 * first-line height and the extra height per line. Later calls reuse those cached values, so the
 * cost of measuring is paid once per instance. The result keeps the incoming width bounds and
 * maximum height and replaces only the minimum height.
 */
package app.text.selection;

import app.support.ParagraphMeasurer;
import app.support.StyleResolver;

import app.util2.SizeMath;

import font.FontResolver;

import text.model.TextStyle;

import unit.Constraints;
import unit.Density;
import unit.DensityImpl;
import unit.LayoutDirection;

/**
 * Derives height constraints for a minimum number of lines from measured line heights.
 */
public final class OffsetRangeResolver {
    public static OffsetRangeResolver lastInstance;

    public final LayoutDirection density;
    public final TextStyle textStyle;
    public final Density fontLoader;
    public final FontResolver fontResolver;

    /**
     * NaN until the first mapOffset call; both cached values are written together.
     */
    public float offsetSpan;
    public float startOffset;

    public final TextStyle measureStyle;

    public OffsetRangeResolver(LayoutDirection density, TextStyle style, DensityImpl fontLoader, FontResolver fontResolver) {
        this.density = density;
        this.textStyle = style;
        this.fontLoader = fontLoader;
        this.fontResolver = fontResolver;
        // Style is resolved once against the layout direction and reused for every measurement.
        this.measureStyle = StyleResolver.resolve(style, density);
        offsetSpan = Float.NaN;
        startOffset = Float.NaN;
    }

    public final long mapOffset(int index, long constraints) {
        float start = startOffset;
        float span = offsetSpan;

        // Either value being NaN triggers a fresh measurement of both.
        if (Float.isNaN(start) || Float.isNaN(span)) {
            // Measure one and two lines once to derive the line heights
            start = ParagraphMeasurer.measure(
                    TextMetricsSample.measureChar,
                    measureStyle,
                    SizeMath.createWithMask(0, 0, 15),
                    fontLoader,
                    fontResolver,
                    null, 1, 96
            ).getHeight();

            // Two-line height minus one-line height gives the height each extra line adds.
            span = ParagraphMeasurer.measure(
                    TextMetricsSample.measureLines,
                    measureStyle,
                    SizeMath.createWithMask(0, 0, 15),
                    fontLoader,
                    fontResolver,
                    null, 2, 96
            ).getHeight() - start;

            startOffset = start;
            offsetSpan = span;
        }

        int clampedIndex;
        // One line keeps the incoming minimum height unchanged.
        if (index == 1) {
            clampedIndex = Constraints.minHeight(constraints);
        } else {
            // With start 20 and span 18, three lines give round(2 × 18 + 20) = 56, then clamped to
            // at least 0 and at most the maximum height.
            clampedIndex = Math.max(Math.round((index - 1) * span + start), 0);
            clampedIndex = Math.min(clampedIndex, Constraints.maxHeight(constraints));
        }

        // Arguments go to SizeMath.create in the order minimum width, maximum width, new minimum
        // height, original maximum height.
        int widthConstraint = Constraints.minWidth(constraints);
        int heightConstraint = Constraints.maxWidth(constraints);
        int heightLimit = Constraints.maxHeight(constraints);

        return SizeMath.create(widthConstraint, heightConstraint, clampedIndex, heightLimit);
    }
}
