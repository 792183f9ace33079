/*
 * Extends ImageView to load a URL with Glide and track the request in public flags. loadImage and
 * setUrl both store the url, reset loaded, clear the image on null, and then start a request whose
 * listener updates the flags.
 */
package com.renreto.gifforwhatsapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {
     public String url;
     /**
      * loading is true while a request is running; hasBitmap and loaded become true when a result
      * arrives.
      */
     public boolean hasBitmap,loaded,loading;
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url){
        this.url=url;
        loaded=false;
        // A null url clears the image and returns early, so hasBitmap and loading keep their
        // earlier values.
        if(url==null) {
            setImageBitmap(null);
            return;
        }
        hasBitmap=false;

        loading=true;

        // AUTOMATIC lets Glide choose disk caching for each source. Both listener methods return
        // false, so Glide still applies the result or its failure handling to this view.
        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loading=false;
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                hasBitmap=true;
                loaded=true;
                loading=false;
                return false;
            }
        }).into(this);

    }

    public String getUrl() {
        return url;
    }

    /**
     * Same as loadImage, but decodes the result as a bitmap. loaded never becomes true here.
     */
    public void setUrl(String url) {
        this.url = url;
         loaded=false;
        if(url==null) {
            setImageBitmap(null);
            return;
        }
        hasBitmap=false;

        loading=true;

        Glide.with(getContext()).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                loading=false;
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                hasBitmap=true;
                loading=false;
                return false;
            }
        }).into(this);

    }
}
