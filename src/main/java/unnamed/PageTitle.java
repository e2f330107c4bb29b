/*
 * Kept at run time so the fragments can read the title by reflection from the adapter class; it
 * marks types only.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The title of the list page a list adapter fills; the list fragments read it from the adapter class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTitle {
    String title();
}
