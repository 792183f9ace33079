/*
 * Builds the text page in code: a horizontal, vertically centred row of text buttons. "+ Text"
 * comes first, then one button per name in families, each label drawn in the typeface created from
 * that name. "+ Text" asks the bottom bar to add a text, and a family button passes its typeface
 * to the bar's applyTypeface. Both do nothing while no bar has been set. addButton styles each
 * button the same way and appends it, so the row order is the order of creation.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renreto.gifforwhatsapp.util.BottomBar;

/**
 * The text page: "+ Text" adds a text bubble, and each font family of the device, shown in its own
 * face, styles the bubble being edited (or a new one) through the bottom bar.
 */
public class TextFragment extends Fragment {

    public BottomBar bottomBar;
    public String[] families = {"sans-serif", "serif", "monospace", "sans-serif-condensed", "serif-monospace", "casual", "cursive", "sans-serif-smallcaps"};

    public void setBottomBar(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        LinearLayout strip = new LinearLayout(getContext());
        // Buttons whose faces have different heights line up on their centres.
        strip.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(strip);
        TextView add = addButton(strip, "+ Text", Typeface.DEFAULT_BOLD);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomBar != null)
                    bottomBar.addText();
            }
        });
        for (String family : families) {
            // The typeface is created once per family here, not on each tap, and captured by that
            // button's listener.
            final Typeface typeface = Typeface.create(family, Typeface.NORMAL);
            addButton(strip, family, typeface).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bottomBar != null)
                        bottomBar.applyTypeface(typeface);
                }
            });
        }
        return scrollView;
    }

    private TextView addButton(LinearLayout strip, String label, Typeface typeface) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTypeface(typeface);
        // setTextSize with one argument takes scaled pixels, so 18 follows the user's font scale.
        button.setTextSize(18);
        // 12dp of padding: at density 3.0 this is 36px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        strip.addView(button);
        return button;
    }
}
