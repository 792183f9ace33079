/*
 * Builds a bottom toolbar with a tab strip over a pager that cannot be swiped, holding four picker
 * fragments: effects, frames, stickers and text. It also places sticker and text bubble overlays
 * onto a host RelativeLayout. setLayout must be called first; before that addSticker, addText and
 * applyTypeface do nothing. Each added overlay is tracked in views, and the newest or last tapped
 * one becomes currentSticker or currentText and is put in edit mode. Text bubbles send text taps
 * to one shared TextEditor and color taps to a color picker dialog.
 */
package com.renreto.gifforwhatsapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.tabs.TabLayout;
import com.renreto.gifforwhatsapp.R;
import com.renreto.gifforwhatsapp.sticker.view.BubbleTextView;
import com.renreto.gifforwhatsapp.sticker.view.StickerView;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.ColorChangedListener;
import unnamed.ColorPickerDialogBuilder;
import unnamed.ColorPickerOkListener;
import unnamed.EffectPickerFragment;
import unnamed.EffectSelectionListener;
import unnamed.FramePickerFragment;
import androidx.fragment.app.FragmentManager;
import unnamed.StickersFragment;
import unnamed.TextEditor;
import unnamed.TextFragment;

public class BottomBar extends LinearLayout {

    /**
     * Filled from the inflated bottom_bar_layout; its tab count and tab texts also drive
     * TabFragmentAdapter.
     */
    public TabLayout tabLayout;
    /**
     * Paging is switched off in initViews, so the page changes only when a tab is selected.
     */
    public CustomViewPager viewPager;
    public EffectSelectionListener listener;
    public Context context;
    public RelativeLayout layout;
    /**
     * Overlays in the order they were added; onTop moves a tapped overlay to the end of this list.
     */
    public ArrayList<View> views;
    /**
     * Sticker currently in edit mode, or null; set by setCurrentEdit and by the sticker onEdit
     * callback.
     */
    public StickerView currentSticker;
    public BubbleTextView currentText;
    /**
     * Decoded from R.drawable.def during initViews.
     */
    public Bitmap defaultBitmap;
    /**
     * One editor shared by every text bubble; its listener writes the entered text back into
     * whichever bubble it was given.
     */
    public TextEditor textPanel;

    public BottomBar(Context context) {
        super(context);
        // Stored before initViews, because initViews uses this context to inflate the tab views
        // and to create the TextEditor.
        this.context=context;
        initViews();
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    /**
     * Takes edit mode off both previous selections, sticker and text, so only the new sticker is
     * left editing.
     */
    private void setCurrentEdit(StickerView view){
        //old
        if(currentSticker!=null)
            currentSticker.setInEdit(false);
        if(currentText!=null)
            currentText.setInEdit(false);
        //new
        currentSticker=view;
        currentSticker.setInEdit(true);
    }

    /**
     * Text counterpart of the sticker overload: it clears both previous selections and then
     * selects the bubble.
     */
    private void setCurrentEdit(BubbleTextView view){
        //old
        if(currentSticker!=null)
            currentSticker.setInEdit(false);
        if(currentText!=null)
            currentText.setInEdit(false);
        //new
        currentText=view;
        currentText.setInEdit(true);
    }

    /**
     * Creates a sticker overlay from drawable res, wires its callbacks, adds it to the host layout
     * and to views, and selects it.
     */
    public void addSticker(int res){
        if(layout==null)
            return;
        final StickerView view = new StickerView(context);
        view.setImageResource(res);
        view.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing from both views and the layout keeps the list and the screen in step.
                views.remove(view);
                layout.removeView(view);
            }

            @Override
            public void onEdit(StickerView view1) {
                // A tapped sticker takes the selection from the current text bubble and the
                // current sticker.
                if(currentText!=null)
                    currentText.setInEdit(false);
                currentSticker.setInEdit(false);
                currentSticker=view1;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView view1) {
                // Moves the sticker to the end of views; for example [a, b, c] with a tapped
                // becomes [b, c, a], while a tap on c returns at once.
                int index=views.indexOf(view1);
                if(index==views.size()-1)
                    return;
                StickerView view2=(StickerView) views.remove(index);
                views.add(views.size(),view2);
            }
        });

        // MATCH_PARENT on both axes makes the overlay cover the whole host layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(view,params);

        views.add(view);
        setCurrentEdit(view);
    }
    public void addText(){
        if(layout==null)
            return;

       // The third argument is one more than the number of overlays already added.
       final BubbleTextView view = new BubbleTextView(context,-1,views.size()+1);
          view.setOperationListener(new BubbleTextView.OperationListener() {
              @Override
              public void onDeleteClick() {
                  views.remove(view);
                  layout.removeView(view);
              }

              @Override
              public void onEdit(BubbleTextView view1) {
                  // A tapped bubble takes the selection from any sticker and from the previous
                  // bubble.
                  if(currentSticker!=null)
                      currentSticker.setInEdit(false);
                  currentText.setInEdit(false);
                  currentText=view1;
                  currentText.setInEdit(true);
              }

              @Override
              public void onTextClick(BubbleTextView view1) {
                  // Loads this bubble into the shared panel and shows it; the edited text comes
                  // back through the OnTextSetListener set in initViews.
                  textPanel.edit(view1);
                  textPanel.show();
              }

              @Override
              public void onTop(BubbleTextView view1) {
                  int index=views.indexOf(view1);
                  if(index==views.size()-1)
                      return;
                  BubbleTextView view2=(BubbleTextView) views.remove(index);
                  views.add(views.size(),view2);
              }

              @Override
              public void onColorClick(BubbleTextView view1) {
                 // Opens the wheel picker for this bubble; only the ok button changes its color.
                 showColorDialog(view1);
              }
          });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(view,params);

        views.add(view);
        setCurrentEdit(view);
        Toast.makeText(context,"added",Toast.LENGTH_SHORT).show();

    }

    /**
     * Styles the selected text bubble when one is still in views and editable; otherwise it adds a
     * new bubble and retries once. Before setLayout there is nowhere to add one, so it does nothing.
     */
    public void applyTypeface(Typeface typeface){
        if(currentText!=null && views.contains(currentText) && currentText.isEditable()){
            currentText.setTypeface(typeface);
            currentText.invalidate();
        }else if(layout!=null)
        {
            // addText makes the new bubble currentText and appends it to views, so the retry
            // normally takes the first branch.
            addText();
            applyTypeface(typeface);
        }

    }

    /**
     * Inflates the bar, configures the pager, adds the four tabs, attaches the fragment adapter,
     * and creates the overlay list and the text panel. Tabs must be added before setAdapter,
     * because the adapter counts pages and finds fragments from the tabs.
     */
    public final void initViews(){

        LayoutInflater inflater=LayoutInflater.from(getContext());
        inflater.inflate(R.layout.bottom_bar_layout,this);

        tabLayout=findViewById(R.id.tabs);
        viewPager=findViewById(R.id.viewpager);

        // Without this, swiping would change pages without selecting the matching tab.
        viewPager.setPagingEnabled(false);
        // Cross-fades pages in place instead of sliding them. Pages at or beyond one width away
        // are hidden, the centered page is fully opaque, and pages in between are translated
        // against the scroll and faded.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                if (position <= -1.0F || position >= 1.0F) {
                    page.setTranslationX(page.getWidth() * position);
                    page.setAlpha(0.0F);
                } else if (position == 0.0F) {
                    page.setTranslationX(page.getWidth() * position);
                    page.setAlpha(1.0F);
                } else {
                    // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                    page.setTranslationX(page.getWidth() * -position);
                    // Example: position 0.25 gives translationX of minus a quarter of the width,
                    // which cancels the scroll offset, and alpha 0.75.
                    page.setAlpha(1.0F - Math.abs(position));
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Tab position equals page index, because the adapter resolves page i from tab i.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });


        setDefaultBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.def));

        // Each tab uses the custom_tab view for its label and icon. The tab text must match the
        // key given to addFragment, since getItem looks fragments up by that text.
        TabLayout.Tab tab;
        LinearLayout tabView;
        tab=this.tabLayout.newTab();
        tab.setText("Effects");
        tabView=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.custom_tab,null);
        ((TextView)tabView.findViewById(R.id.tab)).setText("Effects");
        ((ImageView)tabView.findViewById(R.id.icon)).setImageResource(R.drawable.filter);
        tab.setCustomView(tabView);
        this.tabLayout.addTab(tab);


        tab=this.tabLayout.newTab();
        tab.setText("Frames");
        tabView=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.custom_tab,null);
        ((TextView)tabView.findViewById(R.id.tab)).setText("Frames");
        ((ImageView)tabView.findViewById(R.id.icon)).setImageResource(R.drawable.drame);
        tab.setCustomView(tabView);
        this.tabLayout.addTab(tab);


        tab=this.tabLayout.newTab();
        tab.setText("Stickers");
        tabView=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.custom_tab,null);
        ((TextView)tabView.findViewById(R.id.tab)).setText("Stickers");
        ((ImageView)tabView.findViewById(R.id.icon)).setImageResource(R.drawable.stickers);
        tab.setCustomView(tabView);
        this.tabLayout.addTab(tab);



        tab=this.tabLayout.newTab();
        tab.setText("Text");
        tabView=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.custom_tab,null);
        ((TextView)tabView.findViewById(R.id.tab)).setText("Text");
        ((ImageView)tabView.findViewById(R.id.icon)).setImageResource(R.drawable.font);
        tab.setCustomView(tabView);
        this.tabLayout.addTab(tab);



        // The cast requires the host context to be a FragmentActivity. Otherwise the exception is
        // printed and the pager is left without an adapter.
        try{
            FragmentManager fragmentManager=((FragmentActivity)getContext()).getSupportFragmentManager();
            TabFragmentAdapter adapter=new TabFragmentAdapter(fragmentManager);
            EffectPickerFragment effectsFragment=new EffectPickerFragment();
            // Each fragment gets a reference back to this bar through setBottomBar.
            effectsFragment.setBottomBar(this);
            adapter.addFragment("Effects",effectsFragment);

            FramePickerFragment framesFragment=new FramePickerFragment();
            framesFragment.setBottomBar(this);
            adapter.addFragment("Frames",framesFragment);

            StickersFragment stickersFragment=new StickersFragment();
            stickersFragment.setBottomBar(this);
            adapter.addFragment("Stickers",stickersFragment);

            TextFragment textFragment=new TextFragment();
            textFragment.setBottomBar(this);
            adapter.addFragment("Text",textFragment);

            viewPager.setAdapter(adapter);



        }catch (Exception exception){exception.printStackTrace();}


         // Created here, so the list exists after either constructor even if the adapter setup
         // failed.
         views=new ArrayList<>();


         textPanel=new TextEditor(context);
         // The editor hands back the view it was editing, which is always a BubbleTextView because
         // only onTextClick opens it.
         textPanel.setOnTextSetListener(new TextEditor.OnTextSetListener() {
             @Override
             public void onTextSet(View view, String text) {
                  ((BubbleTextView)view).setText(text);
             }
         });


    }

    public void setListener(EffectSelectionListener listener) {
        this.listener = listener;
    }
    public void setDefaultBitmap(Bitmap bitmap){
        defaultBitmap=bitmap;
    }
    /**
     * Host into which sticker and text overlays are added; null disables adding them.
     */
    public void setLayout(RelativeLayout layout){
        this.layout=layout;
    }


  /**
   * Maps tab titles to fragments. The page count follows the tab count, so a tab with no fragment
   * under its title makes getItem return null.
   */
  public class TabFragmentAdapter extends FragmentPagerAdapter{

        public HashMap<String,Fragment> fragments=new HashMap<>();

      public TabFragmentAdapter(@NonNull FragmentManager fm) {
          super(fm);
      }

      @Override
      public int getCount() {
          return tabLayout.getTabCount();
      }

      @Override
      public int getItemPosition(Object object) {
          return super.getItemPosition(object);

      }

      @Nullable
      @Override
      public Fragment getItem(int i) {
          TabLayout.Tab current=tabLayout.getTabAt(i);
          // Example: i = 2 is the "Stickers" tab, which returns stickersFragment.
          return fragments.get(current.getText());

      }

      public void addFragment(String title,Fragment fragment){
          fragments.put(title,fragment);
      }
  }

  /**
   * Shows a circular color wheel with density 12. Live color changes and cancel do nothing; ok
   * sets the chosen color as the bubble's text color.
   */
  public final void showColorDialog(final BubbleTextView view){

        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose color")
                .setColorShape(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setDensity(12)
                .setOnColorChangedListener(new ColorChangedListener() {
                    @Override
                    public void onColorChanged(int newColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerOkListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        view.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();



  }
}
