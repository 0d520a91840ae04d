/*
 * Holds the shared icon content wrapped in a ComposableContent under a fixed key, built once in
 * the static initializer.
 */
package app.ui.search;

import lambdas.ComposableContent;

public abstract class FormLambdas {
    public static final ComposableContent iconComposable;

    static {
        FormContent iconContent = FormContent.iconContent;
        iconComposable = new ComposableContent(65495336, iconContent, false);
        FormContent formContent = FormContent.formContent;
        new ComposableContent(-782741236, formContent, false);
    }
}
