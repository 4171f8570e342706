/*
 * Callback given an int id and a message; PhotoListScreen implements it by storing a camera photo.
 */
package activation;

public interface AlarmNotifier {
    void fire(int id, String message);
}
