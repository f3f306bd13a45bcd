/*
 * Checks ImageLoader.display end to end against a local JDK HttpServer that serves an 8 by 6 PNG
 * for every path. Loading runs in the background, so the test waits until the view holds a
 * BitmapDrawable and then checks the bitmap's width. A null URL must clear the view before display
 * returns.
 */
package ad.image;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import static com.lordara.readsdk.ReadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void displayLoadsTheImageIntoTheViewAndANullUrlClearsIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which the URL reads back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The content length is the exact PNG size, so the client knows where the image ends.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            ImageLoader.getInstance().display("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png", view);
            waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
            assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

            ImageLoader.getInstance().display(null, view);
            assertNull(view.getDrawable());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
