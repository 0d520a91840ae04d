/*
 * Holds sample strings of ten repeated characters, on one line and on two lines.
 */
package app.text.selection;

public abstract class TextMetricsSample {
    public static final String measureChar = kotlin.text.StringsKt.repeat("H", 10);
    public static final String measureLines = measureChar + "\n" + measureChar;
}
