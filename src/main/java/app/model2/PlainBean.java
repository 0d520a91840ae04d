/*
 * Has no state; both constructors do nothing, and the int argument is ignored.
 */
package app.model2;

public class PlainBean {

    public PlainBean() {
        super();
    }

    public PlainBean(int i) {
    }
}
