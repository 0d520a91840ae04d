/*
 * Base class that fixes a raw Set of allowed types at construction.
 */
package app.genericdocument.ui;

import java.util.Set;

public abstract class AbstractTypeHolder {

    public final Set allowedTypes;

    public AbstractTypeHolder(Set allowedTypes) {
        this.allowedTypes = allowedTypes;
    }

}
