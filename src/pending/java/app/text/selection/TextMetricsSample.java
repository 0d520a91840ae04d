package app.text.selection;

public abstract class TextMetricsSample {
    public static final String measureChar = kotlin.text.q_2.k(10, "H");
    /**
     * Two copies of the sample joined by a line break, so measuring it gives the height of two
     * lines.
     */
    public static final String measureLines = measureChar + "\n" + measureChar;
}
