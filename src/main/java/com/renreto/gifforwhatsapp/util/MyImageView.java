package com.renreto.gifforwhatsapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import unnamed.CacheStrategy;
import unnamed.ImageLoadError;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageTarget;
import unnamed.LoadDataSource;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {
     public String url;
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

    /**
     * Loads a URL as a drawable. A null URL clears the image without loading, and hasBitmap keeps
     * its previous value in that case.
     */
    public void loadImage(String url){
        this.url=url;
        loaded=false;
        if(url==null) {
            setImageBitmap(null);
            return;
        }
        hasBitmap=false;

        loading=true;

        ImageLoader.with(getContext()).load(url).apply(CacheStrategy.DEFAULT).listener(new ImageLoadListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable ImageLoadError e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                // On failure loaded stays false and hasBitmap stays false.
                loading=false;
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, LoadDataSource dataSource, boolean isFirstResource) {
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

        ImageLoader.with(getContext()).asBitmap().load(url).apply(CacheStrategy.DEFAULT).listener(new ImageLoadListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable ImageLoadError e, Object model, ImageTarget<Bitmap> target, boolean isFirstResource) {
                loading=false;
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, ImageTarget<Bitmap> target, LoadDataSource dataSource, boolean isFirstResource) {
                hasBitmap=true;
                loading=false;
                return false;
            }
        }).into(this);

    }
}
