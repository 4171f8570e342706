/*
 * Camera stand-in: MicroEmulator has no camera, so this Manager, ahead of MicroEmulator's own on
 * every classpath, hands out a capture player for "capture://video". It is no part of DorlaNo.
 */
package javax.microedition.media;

public final class Manager {
    public static Player createPlayer(String locator) throws MediaException {
        if ("capture://video".equals(locator)) return new CapturePlayer();
        throw new MediaException("No player for " + locator);
    }
}
