/*
 * Covers the primary screen with a borderless, always-on-top Swing window that paints the stare
 * image scaled to fill it and shifts it by a small random offset on a timer. After a fixed delay
 * it tears the window down and ends the JVM. All state is static: the image is loaded at most
 * once, and the window and timer are created on the Swing event thread. The showing flag makes
 * every call after the first non-headless one return true without doing anything. The Swing timer
 * drives the jitter, while a separate thread waits out the display time.
 */
package nortatro.thelongnightjar.client.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Shows a fullscreen JWindow with the stare image, jitters it, then runs a
 * provided callback and exits the process.
 */
@Environment(EnvType.CLIENT)
public final class StareOverlayWindow {
    private static final String RESOURCE_PATH = "/assets/thelongnightjar/stare.png";
    /**
     * Jitter offsets are drawn uniformly from -6 to 6 pixels on each axis.
     */
    private static final int JITTER_PIXELS = 6;
    /**
     * At 50 ms per step the image moves 20 times a second, about 60 times across the 3000 ms
     * display.
     */
    private static final int JITTER_INTERVAL_MS = 50;
    private static final int DISPLAY_MS = 3000;

    private static BufferedImage stareImage;
    private static JWindow window;
    private static Timer jitterTimer;
    /**
     * The flag is set once and never cleared, because a successful show ends the process. The
     * headless path never sets it, so a headless caller can call again.
     */
    private static boolean showing = false;

    private StareOverlayWindow() {
    }

    /**
     * Shows the overlay then exits, without a callback.
     */
    public static boolean showOnceThenExit() {
        return showThenExit(null);
    }

    /**
     * Show the overlay for {@link #DISPLAY_MS} milliseconds, then invoke {@code onBeforeExit}
     * before exiting the process. If running headless, {@code onBeforeExit} is invoked
     * immediately and {@code false} is returned without exiting. If no image is available,
     * {@code onBeforeExit} is invoked immediately and {@code System.exit(0)} is called.
     */
    public static boolean showThenExit(Runnable onBeforeExit) {
        if (showing) return true;
        if (GraphicsEnvironment.isHeadless()) {
            if (onBeforeExit != null) onBeforeExit.run();
            return false;
        }
        // The flag is raised before loading and window creation, so a second call arriving
        // meanwhile returns true instead of opening another window.
        showing = true;

        // Load image lazily
        loadImage();

        // loadImage leaves the image null when the resource is absent, unreadable, or in a format
        // ImageIO does not recognise.
        if (stareImage == null) {
            // No image: run the callback then exit
            if (onBeforeExit != null) onBeforeExit.run();
            System.exit(0);
            return true;
        }

        // Create overlay window (AWT/Swing on EDT)
        SwingUtilities.invokeLater(() -> {
            // An existing window is reused. The window is built here, on the event thread, because
            // Swing components must be created and shown there.
            if (window == null) {
                window = createWindow(stareImage);
            }
            window.setVisible(true);
            startJitter(stareImage);

            // After DISPLAY_MS, run the callback on a background thread, then exit on EDT
            new Thread(() -> {
                try {
                    Thread.sleep(DISPLAY_MS);
                } catch (InterruptedException ignored) {
                }
                if (onBeforeExit != null) onBeforeExit.run();
                // Trigger exit on EDT
                SwingUtilities.invokeLater(() -> {
                    if (jitterTimer != null) jitterTimer.stop();
                    if (window != null) {
                        window.setVisible(false);
                        window.dispose();
                    }
                    System.exit(0);
                });
            }, "stare-exit-thread").start();
        });

        // True here means the overlay was scheduled; the exit happens later, on another thread.
        return true;
    }

    private static void loadImage() {
        if (stareImage != null) return;
        // The leading slash makes the path absolute on the classpath instead of relative to this
        // class's package.
        try (InputStream in = StareOverlayWindow.class.getResourceAsStream(RESOURCE_PATH)) {
            if (in != null) {
                stareImage = ImageIO.read(in);
            }
        } catch (IOException ignored) {
            stareImage = null;
        }
    }

    private static JWindow createWindow(BufferedImage image) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Only the default screen device is covered, and its bounds size both the window and the
        // panel's preferred size.
        Rectangle bounds = ge.getDefaultScreenDevice().getDefaultConfiguration().getBounds();

        JWindow win = new JWindow();
        win.setAlwaysOnTop(true);
        win.setBackground(Color.BLACK);
        win.setBounds(bounds);

        ImagePanel panel = new ImagePanel(image, bounds.getSize());
        win.setContentPane(panel);
        return win;
    }

    private static void startJitter(BufferedImage image) {
        // A running timer is restarted instead of replaced, so only one timer ever drives the
        // panel.
        if (jitterTimer != null && jitterTimer.isRunning()) {
            jitterTimer.restart();
            return;
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The panel is read back from the window, so the window must already exist; showThenExit
        // creates it just before calling this method.
        ImagePanel panel = (ImagePanel) Objects.requireNonNull(window.getContentPane());
        Random random = new Random();

        jitterTimer = new Timer(JITTER_INTERVAL_MS, e -> {
            // nextInt(13) yields 0 to 12, and subtracting 6 centres the range on zero.
            int jitterX = random.nextInt(JITTER_PIXELS * 2 + 1) - JITTER_PIXELS;
            int jitterY = random.nextInt(JITTER_PIXELS * 2 + 1) - JITTER_PIXELS;
            panel.setJitter(jitterX, jitterY, screenSize);
        });
        jitterTimer.start();
    }

    @Environment(EnvType.CLIENT)
    private static final class ImagePanel extends JComponent {
        private final BufferedImage image;
        private int jitterX;
        private int jitterY;
        private final int imgW;
        private final int imgH;

        ImagePanel(BufferedImage image, Dimension size) {
            this.image = image;
            this.imgW = image.getWidth();
            this.imgH = image.getHeight();
            setPreferredSize(size);
        }

        void setJitter(int x, int y, Dimension screen) {
            this.jitterX = x;
            this.jitterY = y;
            setSize(screen);
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.BLACK);
            // Painting black first fills any strip left uncovered when the jitter shifts the image
            // off an edge.
            g2.fillRect(0, 0, getWidth(), getHeight());

            // The larger of the two ratios fills the panel and crops the overflow. For example, a
            // 1000x1000 image on a 1920x1080 panel scales by 1.92 to 1920x1920 and is drawn at y =
            // -420 before jitter, so 420 pixels are cut from both top and bottom.
            double scale = Math.max((double) getWidth() / imgW, (double) getHeight() / imgH);
            int drawW = (int) Math.ceil(imgW * scale);
            int drawH = (int) Math.ceil(imgH * scale);
            int x = (getWidth() - drawW) / 2 + jitterX;
            int y = (getHeight() - drawH) / 2 + jitterY;
            g2.drawImage(image, x, y, drawW, drawH, null);
        }
    }
}
