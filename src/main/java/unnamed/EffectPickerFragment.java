/*
 * Shows a horizontal strip of effect previews and records which effect the user picks.
 * onCreateView builds a vertical LinearLayout that holds a RecyclerView using the inner
 * EffectAdapter. The adapter draws each preview by applying its effect to the bottom bar's
 * defaultBitmap at bind time, and uses a drawable when there is no bar or bitmap. A click calls
 * setSelectedEffect, which stores the choice and passes it to the bottom bar's listener, then
 * rebinds every row so the check mark follows selectedEffect. The bar must be set before rows are
 * bound, or previews fall back until the next rebind.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renreto.gifforwhatsapp.R;
import com.renreto.gifforwhatsapp.util.BottomBar;

import java.util.ArrayList;

public class EffectPickerFragment extends Fragment {

    /**
     * Supplies both the preview source bitmap and the listener. While it is null, rows show the
     * fallback drawable with an empty label, and selections are stored but not forwarded.
     */
    public BottomBar bottomBar;

    /**
     * Starts as NONE, so the first row carries the check mark until the user picks another effect.
     */
    public EffectFilter.EffectType selectedEffect = EffectFilter.EffectType.NONE;

    /**
     * Updates the field even when no listener is attached. It does not refresh the list itself, so
     * the click handler calls notifyDataSetChanged afterwards.
     */
    public final void setSelectedEffect(EffectFilter.EffectType effectType) {
        this.selectedEffect = effectType;
        // Forward the choice to the bottom bar's listener when one is attached.
        if (this.bottomBar != null && this.bottomBar.listener != null) {
            this.bottomBar.listener.applyEffect(effectType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout.LayoutParams parentLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(parentLayoutParam);

        LinearLayout.LayoutParams childLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        childLayoutParam.gravity = Gravity.CENTER;

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(childLayoutParam);
        linearLayout.addView(recyclerView);

        // The layout is horizontal and not reversed, so effects run left to right in the adapter's
        // list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new EffectAdapter());

        return linearLayout;
    }

    /**
     * Adapter over a fixed list of effect types, with one EffectViewHolder per row.
     */
    public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<EffectFilter.EffectType> effects;

        /**
         * The order of these adds is the display order. Only these five types appear, so only
         * their switch branches run for this list.
         */
        public EffectAdapter() {
            effects = new ArrayList<>();
            effects.add(EffectFilter.EffectType.NONE);
            effects.add(EffectFilter.EffectType.SEPIA);
            effects.add(EffectFilter.EffectType.GRAYSCALE);

            effects.add(EffectFilter.EffectType.ROUNDED_CORNER);
            effects.add(EffectFilter.EffectType.EFF);
        }

        @Override
        public int getItemCount() {
            return effects.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each effect gets its own view type, so a holder is only recycled for a row showing
            // the same effect. onCreateViewHolder ignores the type and inflates the same layout
            // for all of them.
            return effects.get(position).ordinal();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever creates EffectViewHolder
            // instances.
            EffectViewHolder holder = (EffectViewHolder) viewHolder;
            // Stored on the holder so its click listener knows which effect the row currently
            // shows.
            holder.effect = effects.get(position);
            Bitmap effectBitmap = null;
            // The label stays empty unless a switch branch runs, which requires both bottomBar and
            // its defaultBitmap.
            String text = "";
            if (bottomBar != null) {
                if (bottomBar.defaultBitmap != null) {
                    // Previews are recomputed on every bind, including the full rebind after each
                    // click. NONE reuses the source bitmap unchanged.
                    switch (effects.get(position)) {
                        case SEPIA:
                            effectBitmap = EffectFilter.applyEffect(bottomBar.defaultBitmap, EffectFilter.EffectType.SEPIA);
                            text = "SEPIA";
                            break;
                        case GRAYSCALE:
                            effectBitmap = EffectFilter.applyEffect(bottomBar.defaultBitmap, EffectFilter.EffectType.GRAYSCALE);
                            text = "GRAY";
                            break;
                        case BINARY:
                            effectBitmap = EffectFilter.applyEffect(bottomBar.defaultBitmap, EffectFilter.EffectType.BINARY);
                            text = "BINARY";
                            break;
                        case INVERT:
                            effectBitmap = EffectFilter.applyEffect(bottomBar.defaultBitmap, EffectFilter.EffectType.INVERT);
                            text = "INVERT";
                            break;
                        case ALPHA_PINK:
                            effectBitmap = EffectFilter.applyEffect(bottomBar.defaultBitmap, EffectFilter.EffectType.ALPHA_PINK);
                            text = "ALPHA PINK";
                            break;
                        case ALPHA_BLUE:
                            effectBitmap = EffectFilter.applyEffect(bottomBar.defaultBitmap, EffectFilter.EffectType.ALPHA_BLUE);
                            text = "ALPHA BLUE";
                            break;
                        case NONE:
                            effectBitmap = bottomBar.defaultBitmap;
                            text = "NONE";
                            break;
                        case ROUNDED_CORNER:
                            // The two rounded variants go through dedicated EffectFilter methods
                            // instead of applyEffect.
                            effectBitmap = EffectFilter.roundCorners(bottomBar.defaultBitmap);
                            text = "ROUNDED";
                            break;
                        case EFF:
                            effectBitmap = EffectFilter.roundCornersAlt(bottomBar.defaultBitmap);
                            text = "ROUNDED2";
                            break;
                    }
                }
            }
            // Falls back to the bundled drawable whenever no preview bitmap was produced.
            if (effectBitmap == null) {
                holder.image.setImageResource(R.drawable.def);
            } else {
                holder.image.setImageBitmap(effectBitmap);
            }
            // Only the row whose effect equals selectedEffect shows the check. GONE also frees its
            // layout space.
            if (holder.effect == selectedEffect) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            holder.label.setText(text);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with a null parent, so the holder's constructor assigns the
            // item's RecyclerView layout params.
            return new EffectViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.effect_layout, null));
        }

        public class EffectViewHolder extends RecyclerView.ViewHolder {

            public final ImageView image;

            public final ImageView check;

            public final TextView label;

            public final View.OnClickListener clickListener;

            public EffectFilter.EffectType effect;

            public EffectViewHolder(View view) {
                super(view);
                // Each item is 80 in dip units converted to pixels wide, and fills the
                // RecyclerView's height.
                int maxWidth = ScreenUtils.dpToPx(getContext(), TypedValue.COMPLEX_UNIT_DIP, 80);
                view.setLayoutParams(new RecyclerView.LayoutParams(maxWidth,
                        RecyclerView.LayoutParams.MATCH_PARENT));
                image = view.findViewById(R.id.img);
                check = view.findViewById(R.id.chk);

                // Selecting an item stores the effect and redraws the list to move the check mark.
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The effect is read at click time, so a recycled holder reports whatever
                        // effect it was last bound to.
                        EffectFilter.EffectType effect = EffectViewHolder.this.effect;
                        if (effect != null) {
                            setSelectedEffect(effect);
                            // A full rebind is needed because both the old and the new row must
                            // change their check visibility.
                            EffectAdapter.this.notifyDataSetChanged();
                        }
                    }
                };
                view.setOnClickListener(clickListener);
                label =  view.findViewById(R.id.text);
            }
        }
    }

    /**
     * Only stores the reference. Rows that are already bound keep their previews until they are
     * rebound.
     */
    public void setBottomBar(BottomBar bar) {
        this.bottomBar = bar;
    }

}
