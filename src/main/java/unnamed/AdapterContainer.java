/*
 * Single-method contract: hand the implementing view its adapter of type T.
 */
package unnamed;

/**
 * A view that takes an adapter and lays out its items itself.
 */
public interface AdapterContainer<T> {
    void setAdapter(T adapter);
}
