/*
 * Shows a sticker image with an optional caption and lets the user edit or remove the caption. It
 * then renders the composed view to a JPEG in app-private storage and sends it through
 * ACTION_SEND. onCreate reads icon, caption, colour, padding, target package and origin from the
 * intent, deletes the file saved on the previous visit and records a new timestamped file name.
 * The share button runs saveBitMap on the bitmap from convertViewToBitmap, then shareImage, which
 * finishes the activity; onPause finishes it too. Edit, remove and origin states are kept as
 * strings and joined into one analytics label when a share starts.
 */
package com.android.inputmethod.sticker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.utils.CommonPackageName;
import com.talvazo.utils.DensityUtil;
import com.talvazo.utils.ResEnum;
import com.talvazo.utils.ResUtils;
import com.talvazo.utils.ShareUtil;
import com.jallalix.inputmethod.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StickerImageCustomActivity extends Activity {

    /**
     * Static, so all instances share it; onCreate replaces it with the current time in
     * milliseconds plus .jpg and stores that under PREF_SHARE_FILE_NAME so the next visit can
     * delete the file.
     */
    private static String STICKER_IMG_NAME = "sticker_share.jpg";

    private ImageView mImageView;
    private TextView mTextView;
    private Button mEditTipTextBtn, mRemoveTipBtn, mShareBtn;
    private View mContainerView;
    private String mIconName;
    private String mImName;
    private String mTag;
    private int mColor;
    private ImageView mCancelImg;
    private int mHorPadding = 10;
    private int mVerPadding = 10;
    private String mStickerFrom;
    /**
     * These strings and mStickerFrom are joined into the analytics label in shareImage; with
     * origin empty, no edit, no removal and a caption the label is
     * StickerShareWithTextnoEditednoRemovedDefaultWithText.
     */
    private String mStickerEditState = "noEdited";
    private String mStickerDefaultText = "DefaultWithText";
    private String mStickerRemoveState = "noRemoved";
    /**
     * True once the too-long toast has appeared in the current dialog; reset on dismiss, so each
     * dialog warns at most once.
     */
    private boolean mToast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sticker_image_custom);

        mImageView = findViewById(R.id.raw_image);
        mEditTipTextBtn = findViewById(R.id.btn_edit_tip);
        mRemoveTipBtn = findViewById(R.id.btn_remove_tip);
        mShareBtn = findViewById(R.id.btn_share);

        mCancelImg = findViewById(R.id.cancel_sticker_edit);
        mCancelImg.setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        
        Intent intent = getIntent();
        mImName = intent.getStringExtra(ShareUtil.KEY_STICKER_INTENT_IMNAME);
        mIconName = intent.getStringExtra(ShareUtil.KEY_STICKER_INTENT_ICON);
        // Paddings arrive in dp with default 10 and are converted to pixels further down; the
        // colour defaults to black.
        mHorPadding = intent.getIntExtra(ShareUtil.KEY_STICKER_INTENT_HORPADDING, 10);
        mVerPadding = intent.getIntExtra(ShareUtil.KEY_STICKER_INTENT_VERPADDING, 10);
        mTag = intent.getStringExtra(ShareUtil.KEY_STICKER_INTENT_TAG);
        mColor = intent.getIntExtra(ShareUtil.KEY_STICKER_INTENT_COLOR,
                Color.parseColor("#000000"));// Black

        mStickerFrom = intent.getStringExtra(ShareUtil.KEY_STICKER_INTENT_FROM);
        // Normalised to empty so the analytics label never starts with the text null.
        mStickerFrom = (mStickerFrom == null) ? "" : mStickerFrom;
        // A missing or empty caption records that the sticker had no default text, which feeds the
        // analytics label.
        if (TextUtils.isEmpty(mTag)) 
            mStickerDefaultText = "DefaultNoText";
        
        // Remove the image left over from the previous share
        String mShareName = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_SHARE_FILE_NAME", null);
        if (mShareName != null)
        {
            try 
            {
                // Failures are ignored so an absent old file cannot block opening the editor.
                deleteFile(mShareName);
            }catch(Exception e){}
        }
        // A fresh name per visit, saved at once so the cleanup above finds and deletes it next
        // time.
        STICKER_IMG_NAME = Long.toString(System.currentTimeMillis()) + ".jpg";
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("PREF_SHARE_FILE_NAME", STICKER_IMG_NAME).apply();
        
        mShareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Renders the container holding image and caption, writes it under the current
                // name in the files directory and shares that path; shareImage reports failure if
                // no file was left.
                saveBitMap(convertViewToBitmap(mContainerView), STICKER_IMG_NAME);
                String imgPath = getFilesDir() + "/" + STICKER_IMG_NAME ;
                shareImage(imgPath);
            }
        });
        mContainerView = findViewById(R.id.container_view);
        mRemoveTipBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing mTag makes shareImage log the share as having no text.
                mTextView.setVisibility(View.GONE);
                mTextView.setText("");
                mTag = "";
                mStickerRemoveState = "Removed";
            }
        });
        // Assigned after the remove listener is registered; that listener only runs on a later
        // click, by which time this is set.
        mTextView = findViewById(R.id.tip_textview);
        mTextView.setText(mTag);
        int horPadding= DensityUtil.dip2px(this, mHorPadding);
        int verPadding= DensityUtil.dip2px(this, mVerPadding);
        int rightPadding= DensityUtil.dip2px(this, 15);
        // Left and top padding come from the intent; right padding is fixed at 15 dp and bottom at
        // 0.
        mTextView.setPadding(horPadding, verPadding, rightPadding, 0);
        mTextView.setTextColor(mColor);

        // The large variant is found by suffix: an icon name star looks up the drawable named
        // star_l.
        int imgId = ResUtils.getResId(this, ResEnum.DRAWABLE, mIconName + "_l");

        mImageView.setImageResource(imgId);

        mEditTipTextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTipEditorDialog();
                // Marked as edited as soon as the dialog opens, whether or not the user confirms.
                mStickerEditState = "Edited";
            }
        });

        // Used for the dialog's strings; showTipEditorDialog only runs from a click, after this is
        // set.
        mRes = getResources();
    }

    /**
     * Caption limit in characters, checked both while typing and on confirm.
     */
    private static int MAX_CHAR_LENGTH = 15;
    private Resources mRes;

    private void showTipEditorDialog() {
        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.sticker_tip_edit_dialog, null);
        
        final EditText tipEditTextView = view.findViewById(R.id.tip_edittext);
        tipEditTextView.setText(mTag);
        tipEditTextView.addTextChangedListener(new TextWatcher() 
        {
            private CharSequence temp;  
            private int editStart ;  
            private int editEnd ;  

            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
                // Keeps the text seen before the change; afterTextChanged checks its length
                // against the limit.
                temp = s;  
            }  

            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {               
            }  

            @Override  
            public void afterTextChanged(Editable s) 
            {  
                if(tipEditTextView == null || temp == null)
                    return;
                
                editStart = tipEditTextView.getSelectionStart();
                editEnd = tipEditTextView.getSelectionEnd();
                // Over the limit, the range from one before the selection start to the selection
                // end is deleted, removing the character just typed before the cursor, and the
                // cursor is put back at its old start.
                if (temp.length() > MAX_CHAR_LENGTH) 
                {
                    if (!mToast) {
                        Toast.makeText(StickerImageCustomActivity.this,
                                getResources().getString(R.string.sticker_editor_text_too_long_tip),
                                Toast.LENGTH_LONG).show();
                        mToast = true;
                    }
                    s.delete(editStart - 1, editEnd);  
                    int tempSelection = editStart;  
                    tipEditTextView.setText(s);  
                    tipEditTextView.setSelection(tempSelection);  
                }  
            }  
        });              

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view)
                .setTitle(mRes.getString(R.string.sticker_editor_tag_dialog_title))
                .setPositiveButton(mRes.getString(R.string.sticker_editor_dialog_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) { 
                                // Trimmed first, so surrounding spaces do not count; a too-long
                                // caption leaves the label unchanged while the dialog still
                                // closes.
                                final String tip = tipEditTextView.getText().toString().trim();
                                if(tip.length() > MAX_CHAR_LENGTH){  
                                    
                                    Toast.makeText(StickerImageCustomActivity.this, mRes.getString(R.string.sticker_editor_text_too_long_tip), 
                                            Toast.LENGTH_SHORT).show();
                            
                                }else{
                                    // Shows the label again in case the remove button hid it
                                    // earlier.
                                    mTextView.setVisibility(View.VISIBLE);
                                    mTextView.setText(tip);
                                    mTag = tip;
                                }
                            }
                        })
                .setNegativeButton(mRes.getString(R.string.sticker_editor_dialog_cancel), null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Requests the keyboard once the dialog is on screen; any failure is
                    // swallowed.
                    imm.showSoftInput(tipEditTextView, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                }
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Re-arms the one-time too-long warning for the next dialog.
                mToast = false;
            }
        });

        alertDialog.show();
    }

    public static Bitmap convertViewToBitmap(View view) {
        // Measured with no size limits so the view takes its natural size, then its drawing cache
        // supplies the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
    
    private void saveBitMap(Bitmap mbitmap, String imgName)
    {
        FileOutputStream fos;
        try 
        {
            // Private; shareImage lets the receiving app read it through the file provider.
            fos = openFileOutput(imgName, Context.MODE_PRIVATE);
            // JPEG at quality 80. A failed or partial write deletes the file, so shareImage shows
            // "Share failed".
            boolean written = mbitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            if (!written) {
                deleteFile(imgName);
            }
        }catch(FileNotFoundException e)
        {
            
        }catch(IOException e)
        {
            deleteFile(imgName);
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Any pause, including the one caused by opening the share target or chooser, closes the
        // editor.
        finish();
    }
    //分享图片    
    public void shareImage(String imgPath)
    {
        //创建分享的Intent    
       Intent intent = new Intent(Intent.ACTION_SEND);
       // Only an existing regular file is shared; its content URI comes from the FileProvider
       // whose authority is the package name plus .fileprovider, and the read-grant flag lets the
       // receiver open it.
       File f = new File(imgPath);
       if (f != null && f.exists() && f.isFile())
       {
           intent.setType("image/jpg");
           
           Uri u = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
           intent.putExtra(Intent.EXTRA_STREAM, u);
           try
           {
               // If CommonPackageName accepts mImName the intent goes straight to that package,
               // else to a chooser; any exception, such as no handler, shows the toast and skips
               // analytics.
               boolean isCommonPackageName = CommonPackageName.isCommonPackageName(mImName, this);
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
               if (isCommonPackageName)
               {
                   intent.setPackage(mImName);
                   startActivity(intent);
               }
               else
               {
                   startActivity(Intent.createChooser(intent, "Share"));
               }
               
               // Logged only after the share activity starts.
               if (TextUtils.isEmpty(mTag)) {
                   AnalyseEvent.LogEvent(this, "Keyboard", "Sticker",
                           mStickerFrom + "StickerShareNoText"
                           + mStickerEditState + mStickerRemoveState + mStickerDefaultText);
               } else {
                   AnalyseEvent.LogEvent(this, "Keyboard", "Sticker",
                           mStickerFrom + "StickerShareWithText"
                           + mStickerEditState + mStickerRemoveState + mStickerDefaultText);
               }
           }
           catch (Exception e)
           {
               Toast.makeText(this, "Package not found!", Toast.LENGTH_SHORT).show();
           }
       }else {
           Toast.makeText(this, "Share failed", Toast.LENGTH_SHORT).show();
       }
        // Runs whether the share started, failed or found no file, so the share button always
        // closes the editor.
        this.finish();
    }
}
