package unnamed;

/**
 * Marker type of the billing response an ErrorInfo carries.
 */
public interface ResponseDetails {
}
