/*
 * Creates two static ComposableContent instances when the class loads. Each wraps one IconLambdas
 * member with its own fixed integer and a false flag.
 */
package app.debug;

import app.compose.lambda.ComposableContent;

public abstract class IconSpecs {
    public static final ComposableContent first;
    public static final ComposableContent second;

    static {
        IconLambdas iconLambdas = IconLambdas.first;
        IconLambdas iconLambdas2 = IconLambdas.second;
        first = new ComposableContent(1289348619, iconLambdas, false);
        second = new ComposableContent(-1940824214, iconLambdas2, false);
    }
}
