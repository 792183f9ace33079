/*
 * Hosts the GIF editor, where the user picks images, previews them as a looping AnimationDrawable
 * with an optional effect, overlay frame and delay, and then creates the GIF. Images arrive in two
 * ways: the system picker (request 111) appends one image, and the bundled ImagePicker replaces
 * the whole list; both paths refresh the thumbnail strip and the single-image preview. The preview
 * builder and CreateGifTask read the same fields (items, delay, effect and watermark), so a change
 * applies to the next build or creation. Creation may first go through a rewarded Unity ad, whose
 * outcome sets watermark before startCreateTask runs.
 */
package com.renreto.gifforwhatsapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renreto.gifforwhatsapp.util.BottomBar;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.BitmapResizer;
import unnamed.EffectFilter;
import unnamed.EffectSelectionListener;
import unnamed.GridSpacingDecoration;
import unnamed.GuideView;
import unnamed.ImageItem;
import unnamed.ImagePicker;
import unnamed.PickerMode;
import unnamed.RewardAdDialog;
import unnamed.ScreenUtils;

public class GifCreationActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, EffectSelectionListener, IUnityAdsLoadListener, IUnityAdsShowListener {

    public SharedPreferences prefs;
    public BottomBar effectsPanel;
    public RecyclerView recyclerView;
    /**
     * Selected images in display order: the first drives the single-image preview and every one
     * becomes a frame. handlePickedImages swaps in a new list object, so read the field again
     * rather than keeping a reference.
     */
    public ArrayList<ImageItem> items = new ArrayList<>();
    public ImageView previewImage;
    public SeekBar delaySeekBar;
    /**
     * Seek bar progress; each frame lasts delay * 100 ms, so the default 7 gives 700 ms per
     * preview frame.
     */
    public int delay = 7;
    public CheckBox fadeCheck;
    public TextView durationText;
    /**
     * Built preview animation; null means none exists, which play() uses to choose between
     * building and stopping.
     */
    public AnimationDrawable animation;
    public ImageView playButton;
    /**
     * Layout captured as each output frame by FrameRenderer, so whatever it shows at capture time
     * ends up in the GIF.
     */
    public RelativeLayout rootView;

    public RelativeLayout stickersView;
    public ImageView frameView;
    /**
     * Selected effect, or null for none; applyEffect maps EffectType.NONE to null.
     */
    public EffectFilter.EffectType effect;
    /**
     * When true the GIF gets a watermark; only a completed rewarded ad sets it to false.
     */
    public boolean watermark = true;

    /**
     * Reads the MediaStore DATA column of the first row for the URI. When the query gives no
     * cursor, no rows or a null value, the text "Not found" is returned instead of null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        if (result == null) {
            result = "Not found";
        }
        return result;
    }

    /**
     * Draws bmp2 centred on bmp1 and returns bmp1, so bmp1 must be mutable for the Canvas. For
     * example, an 800-wide base and a 720-wide overlay give a left offset of (800 - 720) / 2 = 40;
     * an overlay larger than the base gets a negative offset and is clipped. bmp2 is recycled here
     * and must not be used afterwards.
     */
    public final Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        Canvas canvas = new Canvas(bmp1);
        canvas.drawBitmap(bmp2, (canvas.getWidth() - bmp2.getWidth()) / 2, (canvas.getHeight() - bmp2.getHeight()) / 2, null);
        bmp2.recycle();
        return bmp1;
    }

    /**
     * Stops and discards the preview so the next play() rebuilds it from the current items, delay
     * and effect. With no animation it does nothing, not even the icon update.
     */
    public final void stopAnimation() {
        if (animation != null) {
            if (animation.isRunning()) {
                animation.stop();
            }
            animation = null;
            updatePlayIcon();
        }
    }

    public void pickImages() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // On API 33 and later the system picker opens through a chooser with request code 111,
        // which onActivityResult routes to appendImage. Older versions come back through
        // ImagePicker.shouldHandle to handlePickedImages.
        if (Build.VERSION.SDK_INT >= 33) {
            Intent photoPicker = new Intent(Intent.ACTION_PICK);
            photoPicker.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(Intent.createChooser(photoPicker, "Select Picture"), 111);
        } else {
            // Older versions go through the bundled image picker
            ImagePicker.create(this)
                    .returnMode(PickerMode.NONE)
                    .folderMode(true)
                    .toolbarFolderTitle("Select Folder")
                    .toolbarImageTitle("Tap to select images")
                    .multi()
                    .limit(10)
                    .showCamera(false)
                    .origin(items)
                    .theme(R.style.ImagePickerTheme)
                    .includeVideo(false)
                    .start();
        }
    }

    /**
     * Builds the preview from all items. Bitmaps are loaded with blocking Glide calls on a worker
     * thread, then each frame is processed and added on the UI thread, and playback starts before
     * the loading dialog closes. With no items it returns before any dialog is shown.
     */
    public final void buildAnimation() {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        animation = new AnimationDrawable();
        Dialog d = ScreenUtils.createLoadingDialog(this);
        d.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Bitmap> frames = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    try {
                        // get() blocks until the full-size image is decoded, hence the worker
                        // thread. An image that fails is printed and skipped, so the animation can
                        // have fewer frames than items.
                        Bitmap b = Glide.with(GifCreationActivity.this).asBitmap().load(items.get(i).getUri()).diskCacheStrategy(DiskCacheStrategy.ALL).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        if (!b.isRecycled()) {
                            frames.add(b);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Frame processing, the Toast inside processFrame and drawable changes all belong
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < frames.size(); i++) {
                            if (effect != null) {
                                animation.addFrame(new BitmapDrawable(EffectFilter.applyEffect(processFrame(frames.get(i)), effect)), delay * 100);
                            } else {
                                animation.addFrame(new BitmapDrawable(processFrame(frames.get(i))), delay * 100);
                            }
                        }
                        playAnimation();
                        d.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * With one to nine items the add button gets its click listener, and an empty list finishes
     * the activity. At ten or more nothing changes here, and addImage shows the limit message if a
     * listener was set earlier.
     */
    public final void updateAddButton() {
        if (items != null && items.size() > 0 && items.size() < 10) {
            findViewById(R.id.addmore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addImage();
                }
            });
        } else if (items != null && items.size() == 0) {
            finish();
        }
    }

    /**
     * Loops the animation in the preview. Fades of 500 ms in and out are set only if the fade box
     * is checked at this moment; onCheckedChanged does nothing, so a later toggle only shows after
     * the next rebuild.
     */
    public final void playAnimation() {
        if (animation != null) {
            animation.setOneShot(false);
            if (fadeCheck.isChecked()) {
                animation.setEnterFadeDuration(500);
                animation.setExitFadeDuration(500);
            }
            previewImage.clearAnimation();
            previewImage.setImageDrawable(animation);
            animation.start();
            updatePlayIcon();
        }
    }

    public final void updateDelayLabel() {
        durationText.setText("Delay " + delay);
    }

    /**
     * Shows pause while the animation runs and play otherwise; call it after any start, stop or
     * discard of the animation.
     */
    public final void updatePlayIcon() {
        if (animation != null && animation.isRunning()) {
            playButton.setImageResource(R.drawable.pause);
        } else {
            playButton.setImageResource(R.drawable.play);
        }
    }

    /**
     * Records the chosen effect and refreshes the preview with the first item, loaded on a worker
     * thread. The effect field is read again on the UI thread so a newer selection wins. With an
     * empty list get(0) throws and the catch prints it. A running animation keeps its old frames
     * until it is rebuilt.
     */
    @Override
    public void applyEffect(EffectFilter.EffectType effect) {
        System.out.println("applyEffect() " + effect);
        if (effect == EffectFilter.EffectType.NONE) {
            this.effect = null;//No effect
        } else {
            this.effect = effect;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap first = Glide.with(GifCreationActivity.this).asBitmap().load(items.get(0).getUri()).diskCacheStrategy(DiskCacheStrategy.ALL).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    if (first != null && !first.isRecycled()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (GifCreationActivity.this.effect != null) {
                                    previewImage.setImageBitmap(EffectFilter.applyEffect(processFrame(first), GifCreationActivity.this.effect));
                                } else {
                                    previewImage.setImageBitmap(processFrame(first));
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * -1 clears the overlay frame; a resource that does not decode to a bitmap leaves the current
     * frame in place.
     */
    @Override
    public void setFrame(int frameResId) {
        if (frameResId == -1) {
            frameView.setImageBitmap(null);
        } else {
            Bitmap b = BitmapFactory.decodeResource(getResources(), frameResId);
            if (b != null) {
                frameView.setImageBitmap(b);
            }
        }
    }

    /**
     * ImagePicker results are checked first, and a successful system-picker result (111) appends
     * one image. Anything else, such as a cancel, only runs updateAddButton, which closes the
     * activity while no image has been chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            handlePickedImages(data);
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            appendImage(data);
        } else {
            updateAddButton();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_creation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ef_ic_arrow_back);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AdView banner = findViewById(R.id.adView);
        // The banner loads unless ads were removed, in which case its view is hidden.
        if (!prefs.getBoolean("is_ads_removed", false)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            banner.loadAd(adRequest);
        } else {
            banner.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setAdapter(new FrameAdapter());
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 0, 0, 3));
        previewImage = findViewById(R.id.image);

        stickersView = findViewById(R.id.stickersView);
        frameView = findViewById(R.id.frame);


        delaySeekBar = findViewById(R.id.seekbar);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        delay = prefs.getInt("duration", 7);
        // The stored delay is applied before the change listener is attached and before
        // durationText is found, so onProgressChanged cannot run while durationText is still null.
        delaySeekBar.setProgress(delay);
        delaySeekBar.setOnSeekBarChangeListener(this);
        durationText = findViewById(R.id.duration);
        updateDelayLabel();

        fadeCheck = findViewById(R.id.fadecheck);
        fadeCheck.setOnCheckedChangeListener(this);
        rootView = findViewById(R.id.rootView);
        playButton = findViewById(R.id.play);
        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument makes this a timed analytics event.
                FlurryAgent.logEvent("CREATE_CLICKED", true);
                if (items.size() < 2) {
                    Toast.makeText(GifCreationActivity.this, "Add one more image to create GIF", Toast.LENGTH_SHORT).show();
                    return;
                }
                showAdThenCreate();
            }
        });
        UnityAds.initialize(getApplicationContext(), getString(R.string.unity_ad_id));
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // After the read above, the stored delay is set back to 7, so the next onCreate starts
        // from 7 unless addImage has saved a newer value in between.
        edit.putInt("duration", 7).apply();
        items.clear();
        pickImages(); //If the user does not select any, pressing back will take user back to main activity.
        // Installs a VM policy with no checks enabled, replacing any VM policy set earlier in the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        effectsPanel = findViewById(R.id.effectsPanel);
        effectsPanel.setListener(this);
        effectsPanel.setLayout(stickersView);
        updatePlayIcon();
        try {
            // The three tips are chained through onDismiss: effects panel, then add button, then
            // create button. The flag is saved only when the last tip closes, so leaving part way
            // shows the tour again next time.
            if (!prefs.getBoolean("is_editor_help_shown", false)) {
                new GuideView.TooltipBuilder(GifCreationActivity.this)
                        .target(effectsPanel)
                        .focusable(true)
                        .dismissOnTouch(true)
                        .cancelable(false)
                        .align(1)
                        .text("You can customize your GIF from given option here.")
                        .dismissOnTarget(true)
                        .withArrow(true)
                        .gravity(Gravity.TOP)
                        .listener(new GuideView.TooltipListener() {
                            @Override
                            public void onDismiss(GuideView tooltipView) {
                                new GuideView.TooltipBuilder(GifCreationActivity.this).target(findViewById(R.id.addmore)).dismissOnTouch(true).focusable(true).text("To add more images tap here.")
                                        .dismissOnTarget(true).withArrow(true).cancelable(false).align(1).gravity(Gravity.START)
                                        .listener(new GuideView.TooltipListener() {
                                            @Override
                                            public void onDismiss(GuideView tooltipView) {
                                                new GuideView.TooltipBuilder(GifCreationActivity.this).target(findViewById(R.id.create)).focusable(true).dismissOnTouch(true)
                                                        .gravity(Gravity.START).cancelable(false).align(0).text("To create GIF tap here.").dismissOnTarget(true).withArrow(true)
                                                        .listener(new GuideView.TooltipListener() {
                                                            @Override
                                                            public void onDismiss(GuideView tooltipView) {
                                                                prefs.edit().putBoolean("is_editor_help_shown", true).apply();
                                                            }

                                                        }).build().show();
                                            }
                                        }).build().show();
                            }
                        }).build().show();
            }
        } catch (Exception e) {
            Log.i("JORDAN", "Error = " + e.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request to the runtime; a collection is not guaranteed.
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up arrow behaves like Back, and the call still falls through to the
                // superclass.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any delay change discards the built animation, because frame durations are fixed when
        // the frames are added; play() then rebuilds it with the new delay.
        delay = progress;
        updateDelayLabel();
        stopAnimation();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Toggle for the play button: with no animation it builds and starts one, otherwise it stops
     * and discards it rather than pausing.
     */
    public void play(View v) {
        if (animation == null) {
            buildAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Enforces the ten-image cap before opening a picker, and first saves the current delay under
     * the same key onCreate reads.
     */
    public final void addImage() {
        if (items.size() >= 10) {
            Toast.makeText(this, getString(R.string.you_have_reached_limit), Toast.LENGTH_SHORT).show();
        } else {
            prefs.edit().putInt("duration", delay).apply();
            pickImages();
        }
    }

    /**
     * The watermark is assumed until a rewarded ad completes. If Unity Ads is initialised the user
     * is asked first: agreeing shows the ad and creation continues in onUnityAdsShowComplete,
     * while declining creates at once with the watermark. Without Unity Ads, creation starts
     * directly.
     */
    public final void showAdThenCreate() {
        watermark = true;
        if (UnityAds.isInitialized()) {
            new RewardAdDialog(this, new RewardAdDialog.RewardAdListener() {
                @Override
                public void onResult(boolean watched) {
                    if (watched) {
                        UnityAds.show(GifCreationActivity.this, getString(R.string.unity_Placement_id), GifCreationActivity.this);
                    } else {
                        watermark = true;
                        startCreateTask();
                    }
                }
            }).show();
        } else {
            watermark = true;
            startCreateTask();
        }
    }

    public final void startCreateTask() {
        // Checked again because ad callbacks reach this method later, apart from the click
        // handler's own check.
        if (items.size() < 2) {
            Toast.makeText(this, "Add one more image to create GIF", Toast.LENGTH_SHORT).show();
            return;
        }
        // CreateGifTask runs 300 ms later on the looper of the calling thread, where it shows a
        // dialog.
        new Handler().postDelayed(new CreateGifTask(this), 300);
    }

    /**
     * Renders the view into a new bitmap of its current size: first the background drawable, or
     * white when there is none, then the view itself. A view with zero width or height makes
     * createBitmap throw.
     */
    public final Bitmap captureView(View view, Bitmap.Config config) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), config);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Builds a preview frame. A copy of b is passed to BitmapResizer.resize with 800, 800 to form
     * the base, and ScreenUtils.fitBitmap(b, 720, 720) is drawn centred on it by overlayBitmap,
     * which recycles that fitted bitmap. A recycled input, or any failure, returns b itself, and a
     * failure also shows a Toast; every shown caller runs this on the UI thread, as the Toast
     * requires.
     */
    public final Bitmap processFrame(Bitmap b) {
        if (b.isRecycled()) {
            System.out.println("recycled...........");
            return b;
        }
        try {
            return overlayBitmap(BitmapResizer.resize(this, b.copy(b.getConfig(), b.isMutable()), 800, 800), ScreenUtils.fitBitmap(b, 720, 720));
        } catch (Exception e) {
            Toast.makeText(GifCreationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    /**
     * Replaces items with the picker's list and drops any built animation so the next play uses
     * the new images. It then shows the first image in the preview and refreshes the thumbnails.
     * updateAddButton runs on every path and finishes the activity if the list is empty.
     */
    public final void handlePickedImages(Intent data) {
        ArrayList<ImageItem> images = (ArrayList) ImagePicker.getImages(data);
        // A result without a list keeps the current items.
        if (images != null) {
            items = images;
        }
        if (items != null && items.size() > 0) {
            if (animation != null) {
                if (animation.isRunning()) {
                    animation.stop();
                }
                animation = null;
            }

            // submit() with only a listener decodes the image; the preview is set from
            // onResourceReady.
            Glide.with(this).asBitmap().load(items.get(0).getUri()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            try {
                                Toast.makeText(GifCreationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (!resource.isRecycled()) {
                                // Posted to the preview view so processFrame and setImageBitmap
                                // run on the UI thread; returning false leaves Glide's normal
                                // result handling in place.
                                previewImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        previewImage.setImageBitmap(processFrame(resource));
                                    }
                                });

                            }
                            return false;
                        }
                    })
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        updateAddButton();
    }

    /**
     * Appends the single image from the system picker as an ImageItem built from the current time,
     * the old list size as text and the path from getFilePath; a "Not found" result is stored as
     * the path. The new last image is then previewed. The built animation is kept and plays the
     * old frames until it is rebuilt.
     */
    public final void appendImage(Intent data) {
        Uri selectedImageUri = data.getData();
        items.add(new ImageItem(Calendar.getInstance().getTimeInMillis(), items.size() + "", getFilePath(getBaseContext(), selectedImageUri)));
        Glide.with(this).asBitmap().load(items.get(items.size() - 1).getUri()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        try {
                            Toast.makeText(GifCreationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (!resource.isRecycled()) {
                            // Same UI-thread hand-off as in handlePickedImages, for the newly
                            // appended image.
                            previewImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    previewImage.setImageBitmap(processFrame(resource));
                                }
                            });

                        }
                        return false;
                    }
                })
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        recyclerView.getAdapter().notifyDataSetChanged();
        updateAddButton();

    }

    /**
     * A successful load shows the ad at once in onUnityAdsAdLoaded. Creation resumes from
     * onUnityAdsShowComplete, or from onUnityAdsFailedToLoad without the ad.
     */
    public final void loadAd() {
        UnityAds.load(getString(R.string.unity_Placement_id), GifCreationActivity.this);
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        UnityAds.show(GifCreationActivity.this, getString(R.string.unity_Placement_id), GifCreationActivity.this);
    }

    /**
     * Only a fully watched ad removes the watermark; a skip or any other state keeps it, and both
     * paths go on to create the GIF.
     */
    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            watermark = false;
            startCreateTask();
        } else {
            Toast.makeText(GifCreationActivity.this, "Adding watermark, You have skipped the video or got some error.", Toast.LENGTH_SHORT).show();
            watermark = true;
            startCreateTask();
        }
    }

    /**
     * A failed show starts a fresh load instead of creating the GIF right away, so creation waits
     * for a later load or show callback.
     */
    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        System.err.println("video ads error " + error);
        loadAd();
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        // With no ad to show, the GIF is created with the watermark, as after a skip.
        onUnityAdsShowComplete(placementId, UnityAds.UnityAdsShowCompletionState.SKIPPED);
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {

    }

    @Override
    public void onUnityAdsShowStart(String placementId) {

    }

    /**
     * Thumbnail cell that is 40 dp wide, converted to pixels through the display density (80 px at
     * density 2.0), as tall as the parent (-1), and with the image stretched to fill it.
     */
    public class FrameHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public FrameHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            int dimen = (int) (getResources().getDisplayMetrics().density * 40);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(dimen, -1));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Shows one thumbnail per item. It reads the items field on each call, so a list swapped in by
     * handlePickedImages appears after notifyDataSetChanged.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(GifCreationActivity.this);
            return new FrameHolder(imageView);
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            Glide.with(GifCreationActivity.this)
                    .load(items.get(position).getUri())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView
            );
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

}
