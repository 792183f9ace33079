/*
 * A title-less dialog that loads a file path with Glide into its image view. When the loaded
 * drawable is an animated GIF, the dialog keeps it in gif. The share button passes the activity
 * and whatever gif holds at click time to ScreenUtils.shareWithPermission. So a click before
 * loading finishes, after a failed load, or for a file that is not a GIF passes null. The Glide
 * listener and the button share only that field.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renreto.gifforwhatsapp.R;

/**
 * Shows a saved GIF animated, with a share button that hands the loaded GIF to the share chooser.
 * Before the GIF has loaded, sharing reports that there is nothing to share.
 */
public class ShareDialog extends Dialog {

    public final Activity activity;
    /**
     * Stays null until Glide delivers a GifDrawable; a still image never sets it.
     */
    public GifDrawable gif;

    public ShareDialog(final Activity activity, String path) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_share_dialog);
        Glide.with(activity).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on and show its error handling on the target
                // itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    gif = (GifDrawable) resource;
                }
                // Returning false lets Glide still set the drawable on the image view; this
                // listener only records it.
                return false;
            }
        }).into((ImageView) findViewById(R.id.home_share_image));
        findViewById(R.id.home_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gif is read at click time, not captured when the dialog is built, so a load that
                // finishes later is still shared.
                ScreenUtils.shareWithPermission(activity, null, gif, false);
            }
        });
    }
}
