/*
 * Extends ViewPager so swiping can be switched off; while pagingEnabled is false, both touch hooks
 * return false, so touches reach the children and pages change only through setCurrentItem.
 */
package com.renreto.gifforwhatsapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

  /**
   * Starts true; BottomBar turns it off right after inflation.
   */
  public boolean pagingEnabled=true;
  public CustomViewPager(@NonNull Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
      if (pagingEnabled) {
          return super.onInterceptTouchEvent(event);
      }

      return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
      if (pagingEnabled){
          return super.onTouchEvent(event);
      }else{
          return false;
      }
  }

  public void setPagingEnabled(boolean enabled) {
      pagingEnabled = enabled;
  }
}
