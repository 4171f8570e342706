/*
 * Camera stand-in: a capture player whose snapshot is a PNG drawn with Java SE, a clock face
 * showing the time of the capture, so each photo is a real image.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

import org.microemu.midp.media.BasicPlayer;

class CapturePlayer extends BasicPlayer implements VideoControl {
    public Control getControl(String type) {
        return "VideoControl".equals(type) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public String getContentType() {
        return "image/png";
    }

    public void close() {
        setState(CLOSED);
    }

    /**
     * In this stub imageType is ignored and the result is always a 120 by 120 PNG clock face of
     * the current time, while MMAPI uses imageType to choose the encoding.
     */
    public byte[] getSnapshot(String imageType) throws MediaException {
        Calendar now = Calendar.getInstance();
        double minute = now.get(Calendar.MINUTE) * Math.PI / 30;
        double hour = (now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60.0) * Math.PI / 6;
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillOval(10, 10, 100, 100);
        g.setColor(Color.BLACK);
        g.drawLine(60, 60, (int) (60 + 45 * Math.sin(minute)), (int) (60 - 45 * Math.cos(minute)));
        g.drawLine(60, 60, (int) (60 + 30 * Math.sin(hour)), (int) (60 - 30 * Math.cos(hour)));
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException ex) {
            throw new MediaException(ex.getMessage());
        }
        return png.toByteArray();
    }
}
