package ad.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images from their urls into image views, through Picasso.
 */
public class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();

    private Picasso picasso;

    public static ImageLoader getInstance() {
        return instance;
    }

    /** A null or empty url clears the view. */
    public void display(String url, ImageView target) {
        picasso(target.getContext()).load(TextUtils.isEmpty(url) ? null : url).into(target);
    }

    public synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            // Built once, on the application context, so it never holds the first caller's
            // activity. The lock keeps two threads from building two.
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
