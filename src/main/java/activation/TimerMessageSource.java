/*
 * Supplies a message string on request; PhotoListScreen returns the current date and time.
 */
package activation;

public interface TimerMessageSource {
    String getMessage();
}
