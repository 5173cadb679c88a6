/*
 * Shows a drawable resource, optionally with a red dot painted at its top-right corner. Whether
 * the dot shows is kept in the default shared preferences under a key built from "red_dot_" and
 * the app version code, defaulting to true, so each new version code shows the dot again until it
 * is turned off. Every setter updates the field, writes the preference and redraws.
 */
package com.talvazo.ikeyboarduirestruct.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvazo.utils.CommonUtils;
import com.jallalix.inputmethod.R;

/**
 * Image view that draws a red dot on its image until it is dismissed for the current version code.
 */
public class RedDotImageView extends ImageView {
    private boolean isDisPlayRedDot;
    private static final String RED_DOT_KEY = "red_dot_";
    private int mVersionCode;
    private SharedPreferences mSharedPreferences;

    public RedDotImageView(Context context,AttributeSet attr){
        super(context,attr);
        // The first attribute of the styleable gives the image resource; when it is 0, nothing is
        // drawn and the preference is not read.
        TypedArray array = getContext().obtainStyledAttributes(attr, R.styleable.RedDotImageView, 0,0);
        mImageSource = array.getResourceId(0, 0);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mVersionCode = CommonUtils.getVersionCode(context);
        if(mImageSource != 0 && mSharedPreferences!=null) {
            isDisPlayRedDot = mSharedPreferences.getBoolean(RED_DOT_KEY+mVersionCode,true);
            drawImage();
            array.recycle();
        }else{
            array.recycle();
        }

    }
    public RedDotImageView(Context context){
        super(context);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mVersionCode = CommonUtils.getVersionCode(context);
        // Nothing is drawn until setImageSource.
        isDisPlayRedDot = mSharedPreferences.getBoolean(RED_DOT_KEY+ mVersionCode,true);
    }
    private int mImageSource;
    private static final int RADIUS = 4;
    private void drawImage(){
        if(isDisPlayRedDot){
            Bitmap src = BitmapFactory.decodeResource(getResources(), mImageSource);
            // The resource is copied into a new ARGB_8888 bitmap and the dot drawn on top, so the
            // resource itself stays unchanged.
            final Bitmap dst = Bitmap.createBitmap(src.getWidth(), src
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getResources().getColor(R.color.red));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(src, 0, 0, paint);
            // A circle of radius 4 px centred RADIUS in from the top and right edges touches both;
            // for a 48 px wide image its centre is (44, 4).
            canvas.drawCircle(src.getWidth()-RADIUS,RADIUS,RADIUS, paint);
            setImageBitmap(dst);
        }else{
            setImageResource(mImageSource);
        }
        // CENTER shows the bitmap at its own size, without scaling.
        setScaleType(ScaleType.CENTER);
    }

    public void setImageSource(int imageRes){
        mImageSource = imageRes;
        drawImage();
    }
    public void setDisplayRedDotInVisibility(){
        isDisPlayRedDot = false;
        // apply writes the preference in the background, while the field and the redraw take
        // effect at once.
        mSharedPreferences.edit().putBoolean(RED_DOT_KEY+mVersionCode,false).apply();
        drawImage();
    }
    public void setDisplayRedDotVisibility(){
        isDisPlayRedDot = true;
        mSharedPreferences.edit().putBoolean(RED_DOT_KEY+mVersionCode,true).apply();
        drawImage();
    }
    public void setDisPlayRedDot(boolean isDisPlay){
        isDisPlayRedDot = isDisPlay;
        mSharedPreferences.edit().putBoolean(RED_DOT_KEY+mVersionCode,isDisPlay).apply();
        drawImage();
    }
}
