/*
 * Validates the two mutable fields, which callers set before calling build, and wraps this request
 * in a Product.
 */
package product.build;

import compat2.Product;

public final class ProductRequest {
    public String productId;
    public String productType;

    public final Product build() {
        // First party products are always rejected here.
        if ("first_party".equals(productType)) {
            throw new IllegalArgumentException(
                    "Serialized doc id must be provided for first party products.");
        }
        // The checks run in order, so a null productType passes the first_party test and fails
        // only at the third check.
        if (productId == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }

        return new Product(this);
    }
}
