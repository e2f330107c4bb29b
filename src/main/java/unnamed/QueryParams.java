/*
 * Two public fields; selectionArgs fills the '?' marks of selection in order.
 */
package unnamed;

/**
 * A query on the stored rows of bean type T: an SQL selection on the bean's field names with
 * '?' placeholders, and the values that fill them.
 */
public class QueryParams<T> {
    public String selection;
    public String[] selectionArgs;
}
