package unnamed;

/**
 * Marker shared by the app's activities, dialogs and adapters; it declares no constants of its own.
 */
public interface CommonConstants {
}
