/*
 * Holds an Effect transform and an untyped item list in final fields, storing the list as given
 * without copying it.
 */
package unnamed;

import java.util.List;

public final class ShapeContents {

    public final List items;
    public final List getItems() {
        return this.items;
    }

    public final Effect transform;
    public final Effect getTransform() {
        return this.transform;
    }

    public ShapeContents(Effect transform, List items) {
        this.items = items;
        this.transform = transform;
    }


}
