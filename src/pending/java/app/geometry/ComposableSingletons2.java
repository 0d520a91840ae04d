/*
 * Holds two shared composable lambdas, one wrapping the arrow icon content of ToggleIconContent
 * and one wrapping AnimationContentLambda2.INSTANCE.
 */
package app.geometry;

import U0.ComposableContent;

public abstract class ComposableSingletons2 {
    public static final ComposableContent arrowIconLambda = new ComposableContent(-913821966, ToggleIconContent.toggleContent, false);
    public static final ComposableContent contentLambda = new ComposableContent(843284122, AnimationContentLambda2.INSTANCE, false);
}
