/*
 * Immutable value describing how a barcode outline is drawn in its normal and highlighted states,
 * plus a switch for drawing it at all and one for shadows. All fields are final and set once by
 * the constructor. equals and hashCode cover every field, so two instances built from the same
 * arguments are interchangeable as map keys or in change checks. toString writes every field for
 * logging.
 */
package app.barcode.ui;

public final class BarcodePolygonHighlightStyle
{
    public final boolean drawPolygon;
    public final boolean useFill;
    public final boolean useFillHighlighted;
    public final float cornerRadius;
    public final float strokeWidth;
    public final int strokeColor;
    public final int strokeHighlightedColor;
    public final int fillColor;
    public final int fillHighlightedColor;
    public final boolean shouldDrawShadows;

    public BarcodePolygonHighlightStyle( boolean drawPolygon, boolean useFill, boolean useFillHighlighted, float cornerRadius, float strokeWidth, int strokeColor, int strokeHighlightedColor, int fillColor, int fillHighlightedColor, boolean shouldDrawShadows )
    {
        this.drawPolygon = drawPolygon;
        this.useFill = useFill;
        this.useFillHighlighted = useFillHighlighted;
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.strokeHighlightedColor = strokeHighlightedColor;
        this.fillColor = fillColor;
        this.fillHighlightedColor = fillHighlightedColor;
        this.shouldDrawShadows = shouldDrawShadows;
    }

    /**
     * Fields are checked in declaration order and the first mismatch returns false. A null or any
     * other type fails the instanceof test and gives false.
     */
    public final boolean equals( Object o )
    {
        final boolean b = this == o;
        final boolean b2 = true;
        if( b )
        {
            return true;
        }
        if( !( o instanceof BarcodePolygonHighlightStyle ))
        {
            return false;
        }
        final BarcodePolygonHighlightStyle barcodePolygonHighlightStyle = (BarcodePolygonHighlightStyle )o;
        final boolean drawPolygon = this.drawPolygon;
        final boolean drawPolygon2 = barcodePolygonHighlightStyle.drawPolygon;
        if( drawPolygon != drawPolygon2 )
        {
            return false;
        }
        final boolean useFill = this.useFill;
        final boolean useFill2 = barcodePolygonHighlightStyle.useFill;
        if( useFill != useFill2 )
        {
            return false;
        }
        final boolean useFillHighlighted = this.useFillHighlighted;
        final boolean useFillHighlighted2 = barcodePolygonHighlightStyle.useFillHighlighted;
        if( useFillHighlighted != useFillHighlighted2 )
        {
            return false;
        }
        // Float.compare is used rather than ==, so NaN equals NaN and 0.0f differs from -0.0f;
        // this matches Float.hashCode in hashCode, and a NaN radius still leaves an instance equal
        // to itself.
        if( Float.compare( this.cornerRadius, barcodePolygonHighlightStyle.cornerRadius ) != 0 )
        {
            return false;
        }
        if( Float.compare( this.strokeWidth, barcodePolygonHighlightStyle.strokeWidth ) != 0 )
        {
            return false;
        }
        final int strokeColor = this.strokeColor;
        final int strokeColor2 = barcodePolygonHighlightStyle.strokeColor;
        if( strokeColor != strokeColor2 )
        {
            return false;
        }
        final int strokeHighlightedColor = this.strokeHighlightedColor;
        final int strokeHighlightedColor2 = barcodePolygonHighlightStyle.strokeHighlightedColor;
        if( strokeHighlightedColor != strokeHighlightedColor2 )
        {
            return false;
        }
        final int fillColor = this.fillColor;
        final int fillColor2 = barcodePolygonHighlightStyle.fillColor;
        if( fillColor != fillColor2 )
        {
            return false;
        }
        final int fillHighlightedColor = this.fillHighlightedColor;
        final int fillHighlightedColor2 = barcodePolygonHighlightStyle.fillHighlightedColor;
        if( fillHighlightedColor != fillHighlightedColor2 )
        {
            return false;
        }
        final boolean shouldDrawShadows = this.shouldDrawShadows;
        final boolean shouldDrawShadows2 = barcodePolygonHighlightStyle.shouldDrawShadows;
        // b3 starts as true and only the shadow flag can clear it, so reaching this point means
        // every earlier field matched.
        boolean b3 = b2;
        if( shouldDrawShadows != shouldDrawShadows2 )
        {
            b3 = false;
        }
        return b3;
    }

    /**
     * Builds the usual 31-multiplier polynomial over the fields in declaration order, with each
     * boolean mapped the way Boolean.hashCode maps it (1231 for true, 1237 for false). For
     * example, drawPolygon true gives 1231, times 31 is 38161; useFill true then adds 1231, and
     * 39392 times 31 gives 1221152 before the next field. int overflow wraps as Java arithmetic
     * does, and equal instances still get equal hashes.
     */
    public final int hashCode()
    {
        final boolean drawPolygon = this.drawPolygon;
        final int n = 1231;
        int n2;
        if( drawPolygon )
        {
            n2 = 1231;
        }
        else
        {
            n2 = 1237;
        }
        final int n3 = 31;
        final int n4 = n2 * n3;
        int n5;
        if( this.useFill )
        {
            n5 = 1231;
        }
        else
        {
            n5 = 1237;
        }
        final int n6 = ( n5 + n4 ) * n3;
        int n7;
        if( this.useFillHighlighted )
        {
            n7 = 1231;
        }
        else
        {
            n7 = 1237;
        }
        // The floats enter through Float.hashCode, which hashes the bit pattern and so agrees with
        // the Float.compare checks in equals.
        final int j = ((( n7 + n6 ) * n3 + Float.hashCode(this.cornerRadius)) * n3 + Float.hashCode(this.strokeWidth)) * n3;
        final int strokeColor = this.strokeColor;
        final int n8 = n3;
        final int n9 = ( strokeColor + j ) * n8;
        final int strokeHighlightedColor = this.strokeHighlightedColor;
        final int n10 = n8;
        final int n11 = ( strokeHighlightedColor + n9 ) * n10;
        final int fillColor = this.fillColor;
        final int n12 = n10;
        final int n13 = ( fillColor + n11 ) * n12;
        final int fillHighlightedColor = this.fillHighlightedColor;
        final int n14 = n12;
        final int n15 = ( fillHighlightedColor + n13 ) * n14;
        int n16;
        if( this.shouldDrawShadows )
        {
            n16 = n;
        }
        else
        {
            n16 = 1237;
        }
        // The last field is added without a further multiply, so the result ends on the shadow
        // flag's 1231 or 1237.
        return n16 + n15;
    }

    public final String toString()
    {
        // The output opens with the label BarcodePolygonStyle(, the same label the sibling style
        // class prints. The drawPolygon value and the Highlighted field names are what mark this
        // class's output.
        final StringBuilder sb = new StringBuilder("BarcodePolygonStyle(drawPolygon=");
        sb.append(this.drawPolygon);
        sb.append(", useFill=");
        sb.append(this.useFill);
        sb.append(", useFillHighlighted=");
        sb.append(this.useFillHighlighted);
        sb.append(", cornerRadius=");
        sb.append(this.cornerRadius);
        sb.append(", strokeWidth=");
        sb.append(this.strokeWidth);
        sb.append(", strokeColor=");
        sb.append(this.strokeColor);
        sb.append(", strokeHighlightedColor=");
        sb.append(this.strokeHighlightedColor);
        sb.append(", fillColor=");
        sb.append(this.fillColor);
        sb.append(", fillHighlightedColor=");
        sb.append(this.fillHighlightedColor);
        sb.append(", shouldDrawShadows=");
        sb.append(this.shouldDrawShadows);
        sb.append(')');
        return sb.toString();
    }
}
