/*
 * Hands out 1, 2, 3 and on; synchronized, so two threads never receive the same id.
 */
package activation;

public class IdCounter {
    private int id = 0;

    public synchronized int nextId() {
        return ++id;
    }
}
