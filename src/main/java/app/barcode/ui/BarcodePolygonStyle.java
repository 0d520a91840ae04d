/*
 * Immutable value for a barcode outline in its normal and declined states, with no drawPolygon
 * field, so drawing is treated as always on. equals compares every field. hashCode folds in
 * drawPolygon = true as a constant, so the hash matches that of a highlight style with drawPolygon
 * true and the same other values. equals between the two classes still returns false, because each
 * checks instanceof its own final class.
 */
package app.barcode.ui;

public final class BarcodePolygonStyle
{
    public final boolean useFill;
    public final boolean useFillDeclined;
    public final float cornerRadius;
    public final float strokeWidth;
    public final int strokeColor;
    public final int strokeDeclinedColor;
    public final int fillColor;
    public final int fillDeclinedColor;
    public final boolean shouldDrawShadows;

    public BarcodePolygonStyle( boolean useFill, boolean useFillDeclined, float cornerRadius, float strokeWidth, int strokeColor, int strokeDeclinedColor, int fillColor, int fillDeclinedColor, boolean shouldDrawShadows )
    {
        this.useFill = useFill;
        this.useFillDeclined = useFillDeclined;
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.strokeDeclinedColor = strokeDeclinedColor;
        this.fillColor = fillColor;
        this.fillDeclinedColor = fillDeclinedColor;
        this.shouldDrawShadows = shouldDrawShadows;
    }

    public final boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }

        if( !( o instanceof BarcodePolygonStyle ))
        {
            return false;
        }

        final BarcodePolygonStyle barcodePolygonStyle = (BarcodePolygonStyle )o;
        barcodePolygonStyle.getClass();

        if( this.useFill != barcodePolygonStyle.useFill )
        {
            return false;
        }

        if( this.useFillDeclined != barcodePolygonStyle.useFillDeclined )
        {
            return false;
        }

        // Float.compare treats NaN as equal to itself and separates 0.0f from -0.0f, matching
        // Float.hashCode in hashCode.
        if( Float.compare( this.cornerRadius, barcodePolygonStyle.cornerRadius ) != 0 )
        {
            return false;
        }

        if( Float.compare( this.strokeWidth, barcodePolygonStyle.strokeWidth ) != 0 )
        {
            return false;
        }

        if( this.strokeColor != barcodePolygonStyle.strokeColor )
        {
            return false;
        }

        if( this.strokeDeclinedColor != barcodePolygonStyle.strokeDeclinedColor )
        {
            return false;
        }

        if( this.fillColor != barcodePolygonStyle.fillColor )
        {
            return false;
        }

        if( this.fillDeclinedColor != barcodePolygonStyle.fillDeclinedColor )
        {
            return false;
        }

        if( this.shouldDrawShadows != barcodePolygonStyle.shouldDrawShadows )
        {
            return false;
        }

        return true;
    }

    /**
     * Trace for useFill true: n2 is 1231, and n3 is (1231 + 38161) * 31 = 1221152. Each later
     * field is added and then multiplied by 31, and the shadow flag is added last with no
     * multiply.
     */
    public final int hashCode()
    {
        int n2;

        if( this.useFill )
        {
            n2 = 1231;
        }

        else
        {
            n2 = 1237;
        }

        // 38161 (1231 * 31) stands for the constant drawPolygon = true.
        final int n3 = ( n2 + 38161 ) * 31;
        final int n4;

        if( this.useFillDeclined )
        {
            n4 = 1231;
        }

        else
        {
            n4 = 1237;
        }

        // cornerRadius and strokeWidth go through Float.hashCode, so the hash stays consistent
        // with the Float.compare checks in equals.
        final int j = ((( n4 + n3 ) * 31 + Float.hashCode(this.cornerRadius)) * 31 + Float.hashCode(this.strokeWidth)) * 31;
        final int n5 = ( this.strokeColor + j ) * 31;
        final int n6 = ( this.strokeDeclinedColor + n5 ) * 31;
        final int n7 = ( this.fillColor + n6 ) * 31;
        final int n8 = ( this.fillDeclinedColor + n7 ) * 31;
        final int n9;

        if( this.shouldDrawShadows )
        {
            n9 = 1231;
        }

        else
        {
            n9 = 1237;
        }

        return n9 + n8;
    }

    public final String toString()
    {
        // drawPolygon=true is fixed text because this class has no such field, so its log lines
        // begin with the same leading field the highlight style prints.
        final StringBuilder sb = new StringBuilder( "BarcodePolygonStyle(drawPolygon=true, useFill=" );
        sb.append( this.useFill );
        sb.append( ", useFillDeclined=" );
        sb.append( this.useFillDeclined );
        sb.append( ", cornerRadius=" );
        sb.append( this.cornerRadius );
        sb.append( ", strokeWidth=" );
        sb.append( this.strokeWidth );
        sb.append( ", strokeColor=" );
        sb.append( this.strokeColor );
        sb.append( ", strokeDeclinedColor=" );
        sb.append( this.strokeDeclinedColor );
        sb.append( ", fillColor=" );
        sb.append( this.fillColor );
        sb.append( ", fillDeclinedColor=" );
        sb.append( this.fillDeclinedColor );
        sb.append( ", shouldDrawShadows=" );
        sb.append( this.shouldDrawShadows );
        sb.append( ')' );
        return sb.toString();
    }
}
