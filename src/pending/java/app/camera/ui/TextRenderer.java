/*
 * Draws a single string as either text or an icon depending on kind. Kinds 0, 1, 3 and any other
 * value except 2 call TextBlock.Text with the string and every optional argument left at null,
 * zero or false. Kind 2 calls IconButton.Icon with the value from OffsetMath.currentAppServices(),
 * the string and a spacing-based modifier. Every branch first checks the skip condition.
 */
package app.camera.ui;

import app.ui2.TextBlock;
import app.ui2.IconButton;
import app.ui2.Spacing;

import app.support.OffsetMath;

import xml.ModifierCompanion;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextRenderer implements Function2 {

    public final int kind;

    public final String text;

    public TextRenderer(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    /**
     * Each branch skips when the mask's low two bits equal 2 and the composer reports skipping: a
     * mask of 2 or 6 can skip, while 0, 1 or 3 always draws. Skipping calls skipToGroupEnd instead
     * of emitting anything.
     */
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Only the text is supplied, and the trailing integer arguments are the same
                    // in all four text branches, so those branches render identically.
                    TextBlock.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    TextBlock.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // The modifier comes from applying d_2.j to the base Modifier companion with
                    // Spacing.Default, and the two trailing integers differ from those in the text
                    // branches.
                    IconButton.Icon(OffsetMath.currentAppServices(), text, androidx.compose.foundation.layout.d_2.j(ModifierCompanion.INSTANCE, Spacing.Default), 0L, composer, 0, 8);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    TextBlock.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    TextBlock.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
