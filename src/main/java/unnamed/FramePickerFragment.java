/*
 * Builds in code a horizontal strip of frame thumbnails whose first item means no frame. A tap
 * passes the item's drawable id to selectFrame, which stores it in selectedFrameResId and forwards
 * it to the bottom bar's EffectSelectionListener when one is set; the list then rebinds so the
 * check mark shows only on the chosen item. setBottomBar must be called for choices to reach
 * anything outside this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renreto.gifforwhatsapp.R;
import com.renreto.gifforwhatsapp.util.BottomBar;

public class FramePickerFragment extends Fragment {
    public BottomBar bottomBar;
    // Drawable id of the selected frame; -1 stands for "no frame".
    public int selectedFrameResId;

    public void setBottomBar(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;
        recyclerView.setLayoutParams(layoutParams2);
        linearLayout.addView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new FrameAdapter());
        // Each new view starts with "no frame" checked; this assignment bypasses selectFrame, so
        // the listener is not told.
        this.selectedFrameResId = -1;
        return linearLayout;
    }

    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Order sets display order; -1 must stay first and unique because it doubles as the "no
         * frame" value of selectedFrameResId.
         */
        public int[] frameResIds = {-1, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20, R.drawable.f21, R.drawable.f22, R.drawable.f23, R.drawable.f24, R.drawable.f25, R.drawable.f26, R.drawable.f27};

        @Override
        public int getItemCount() {
            return this.frameResIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FrameViewHolder(LayoutInflater.from(FramePickerFragment.this.getContext()).inflate(R.layout.effect_layout, null));
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public final ImageView checkView;
            public final View.OnClickListener clickListener;
            public final ImageView imageView;

            public FrameViewHolder(final View view) {
                super(view);
                this.imageView = view.findViewById(R.id.img);
                view.findViewById(R.id.text).setVisibility(View.GONE);
                this.checkView = view.findViewById(R.id.chk);
                // The thumbnail is 80 wide with 1 of padding on the left and bottom, both in dip
                // units passed to ScreenUtils.dpToPx.
                int dpToPx = ScreenUtils.dpToPx(FramePickerFragment.this.getContext(), TypedValue.COMPLEX_UNIT_DIP, 80);
                int dpToPx2 = ScreenUtils.dpToPx(FramePickerFragment.this.getContext(), TypedValue.COMPLEX_UNIT_DIP, 1);
                this.imageView.setPadding(dpToPx2, 0, 0, dpToPx2);
                // Only the width of the params inflated from effect_layout is replaced; the height
                // stays as inflated.
                ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
                layoutParams.width = dpToPx;
                this.imageView.setLayoutParams(layoutParams);
                // The frame id is stored as the tag of the item view, not of the clicked image.
                this.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The tag is set in onBindViewHolder, so a recycled holder reads the id of
                        // the item it now shows; rebinding every item moves the check mark.
                        FramePickerFragment.this.selectFrame((Integer) view.getTag());
                        FrameAdapter.this.notifyDataSetChanged();
                    }
                };
                this.imageView.setOnClickListener(this.clickListener);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
            // -1 is not a drawable, so the no-frame item shows the noframe image instead.
            if (this.frameResIds[i] == -1) {
                frameViewHolder.imageView.setImageResource(R.drawable.noframe);
            } else {
                frameViewHolder.imageView.setImageResource(this.frameResIds[i]);
            }
            frameViewHolder.itemView.setTag(this.frameResIds[i]);
                // Compared against the stored selection, so the -1 item is checked until another
                // frame is picked.
                if (this.frameResIds[i] == FramePickerFragment.this.selectedFrameResId) {
                frameViewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                frameViewHolder.checkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the choice even with no bottom bar or listener yet; in that case it is only stored
     * here and nothing is applied.
     */
    public final void selectFrame(int i) {
        this.selectedFrameResId = i;
        if (this.bottomBar != null && this.bottomBar.listener != null) {
            this.bottomBar.listener.setFrame(i);
        }
    }
}
