/*
 * Shows one picture in a rounded image view inflated from square_image_view, and keeps the cell
 * square by measuring its height with the width's rules. Callers pick a display method by where
 * the picture comes from. A resource id is set at once, a local file is decoded at full size on
 * the calling thread, and a URL gets the placeholder first and is then handed to the shared image
 * loader.
 */
package com.android.inputmethod.latin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallalix.inputmethod.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A square picture cell, as high as it is wide. A resource id is shown directly, a file path is
 * decoded, and a URL goes through the image loader; the placeholder shows until then or instead.
 */
public class SquareImageView extends FrameLayout implements IImageLoadModel {

    @BindView(R.id.iv_picture)
    RoundedImageView mIvPicture;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must come before binding, because ButterKnife looks up
        // iv_picture among the children just added.
        LayoutInflater.from(context).inflate(R.layout.square_image_view, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes the height follow the width, so an EXACTLY 300 px
        // width gives a 300 x 300 cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void displayImage(int id, int placeholderId) {
        // A zero id means no picture, so the placeholder is shown instead.
        mIvPicture.setImageResource(id != 0 ? id : placeholderId);
    }

    @Override
    public void displayImage(String url, int placeholderId) {
        mIvPicture.setImageResource(placeholderId);
        ImageLoader.getInstance().displayImage(url, mIvPicture);
    }

    @Override
    public void displayLocalImage(String path, int placeholderId) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            mIvPicture.setImageBitmap(bitmap);
        } else {
            mIvPicture.setImageResource(placeholderId);
        }
    }

    @Override
    public void displayImageByTransformation(String url, int placeholderId) {
        // The rounded corners of the picture view are the transformation.
        displayImage(url, placeholderId);
    }
}
