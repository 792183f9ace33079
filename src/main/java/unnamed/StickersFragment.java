/*
 * Builds its view in code: a horizontal scroll view holding one row of square image buttons, one
 * for each drawable in stickerResIds. Each button is 64dp square with a margin of an eighth of
 * that on every side. A tap hands that button's drawable id to the bottom bar given through
 * setBottomBar. The bar is read when the tap happens, so it may be set after the view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.renreto.gifforwhatsapp.R;
import com.renreto.gifforwhatsapp.util.BottomBar;

/**
 * Horizontal strip of stickers; a tap puts that sticker on the picture through the bottom bar.
 */
public class StickersFragment extends Fragment {

    public BottomBar bottomBar;
    /**
     * The row shows the stickers in this order, and adding an id here adds a button.
     */
    public int[] stickerResIds = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4};

    public void setBottomBar(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A scroll view takes a single child, so every sticker goes into the inner strip.
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        LinearLayout strip = new LinearLayout(getContext());
        scrollView.addView(strip);
        // This converts dp to pixels: at density 2.0 the size is 128px and the margin 16px, so
        // each sticker takes 160px of the row.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        int margin = size / 8;
        // Each listener captures the res of its own pass through the loop.
        for (final int res : stickerResIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(res);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            strip.addView(imageView, params);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bar is handed in before the page is shown; a page restored by the
                    // system has none.
                    if (bottomBar != null)
                        bottomBar.addSticker(res);
                }
            });
        }
        return scrollView;
    }
}
