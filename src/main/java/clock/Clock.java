package clock;

/**
 * Time source abstraction. Implementations return milliseconds since the epoch.
 */
public interface Clock {
  /**
   * Returns the current time in milliseconds.
   *
   * @see System#currentTimeMillis()
   */
  long currentTimeMillis();
}
