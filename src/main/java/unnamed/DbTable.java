/*
 * Kept at run time so the version can be read from the bean class by reflection; it may mark
 * classes only, not fields.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean stored by DbHelper; value is the table's version: a bean whose version changes is
 * stored in a new table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DbTable {
    int value();
}
