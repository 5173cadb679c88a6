/*
 * Lets the user build a custom keyboard theme from a cropped photo and a text color chosen on a
 * slider, then saves it and switches the keyboard to it. A timestamp names every image file: it
 * comes from the edit intent, or the current time for a new theme. The files are temp_, temp_top_
 * and temp_down_ with ".jpg", plus "_prev.jpg" for the preview. A photo passes from the gallery or
 * camera through CropImageActivity in onActivityResult, which sets mReturnWallpaperPath. Confirm
 * requires that path, stores a WallPaperTheme through CustomThemeManager, saves a half-size
 * preview, enables the theme and posts ThemeChangedEvents.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.inputmethod.latin.event.ThemeChangedEvent;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.belvotia.appnetworklibrary.bean.WallPaperTheme;
import com.talvazo.cropimage.CropImageActivity;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.theme.MaskImage;
import com.talvazo.utils.BitmapUtils;
import com.jallalix.inputmethod.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义主题界面.
 */
public class CustomThemeActivity extends Activity {
	/**
	 * Static, so it is shared by every instance; the most recent onCreate decides which file names
	 * later crops and the confirm button use.
	 */
	private static String mTimeStamp;
	private SharedPreferences mPre;
	private ImageView mRecut;
	private ImageView mImageView;
	private SeekBar mColorSettingsBar;
	private MaskImage mMaskImg;
	private String mTextColor;
	/**
	 * Null until an edited theme's image is found or a crop returns a path; confirm refuses to
	 * save while it is empty.
	 */
	private String mReturnWallpaperPath;
	private Button mConfirmBtn;
	private Button mCancleBtn;
	private int mColorProgress;
	private View mThemePreviewContainer;

	/**
	 * Twenty-five colors; the slider position is mapped linearly onto indexes 0 to 24.
	 */
	private final String[] GRADIENT_COLORS = { "#ff000000", "#ff373838",
			"#ff797979", "#ffbbbcbc", "#fffff5f5", "#ffff0012", "#ffff005d",
			"#ffff00b1", "#fff300f3", "#ffb300ff", "#ff5f00ff", "#ff1806ff",
			"#ff003dff", "#ff008fff", "#ff00e3ff", "#ff00ffd4", "#ff00ff7c",
			"#ff00ff25", "#ff28ff02", "#ff75ff00", "#ffc9ff00", "#fffce500",
			"#ffff9900", "#ffff5100", "#ffff0111" };
	/**
	 * Request code for the crop step, kept apart from the gallery and camera codes checked in
	 * onActivityResult.
	 */
	private final int CROP_IN_MAIN_ACTIVITY = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_setting_fragment_new);
		mPre = PreferenceManager.getDefaultSharedPreferences(this);
		mImageView = findViewById(R.id.wallpaper_preview);

		// Set preview image if user jump to this activity from list view
		Intent intent = getIntent();
		mTimeStamp = intent.getStringExtra(CustomThemeManager.KEY_EDIT_TIMESTAMP);
		// Editing an existing theme prefers the full temp_ image and falls back to temp_down_ when
		// temp_ is missing. Setting mReturnWallpaperPath here lets confirm succeed without picking
		// a new photo.
		if (!TextUtils.isEmpty(mTimeStamp)) {
			String backgroundDownPath = WallpaperSettingUtils.getTempSaveDir()
					+ "temp_down_" + mTimeStamp + ".jpg";
			String backgroundPath = WallpaperSettingUtils.getTempSaveDir()
					+ "temp_" + mTimeStamp + ".jpg";
			File pathFile = new File(backgroundPath);
			File pathDowmFile = new File(backgroundDownPath);
			Uri uri;
			if (!pathFile.exists()) {
				uri = Uri.fromFile(pathDowmFile);
				mReturnWallpaperPath = backgroundDownPath;
			} else {
				uri = Uri.fromFile(pathFile);
				mReturnWallpaperPath = backgroundPath;
			}

			// Clears any previous image before the file at the URI is loaded into the preview.
			mImageView.setImageBitmap(null);
			mImageView.setImageURI(uri);
		} else {
			// A new theme is named by the current time in milliseconds, and the preview starts
			// blank.
			mTimeStamp = "" + System.currentTimeMillis();
			// The origin image is a blank background.
			mImageView.setImageBitmap(null);
		}

		mMaskImg = findViewById(R.id.mask_img);
		mColorSettingsBar = findViewById(R.id.color_setting_bar);
		mColorSettingsBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Integer math keeps the index in range for progress 0 to max. For
						// example, with a max of 100, progress 50 gives 50*24/100 = 12 (integer),
						// which selects "#ff003dff", and progress 100 gives 24.
						int colorIndex = (progress)
								* (GRADIENT_COLORS.length - 1)
								/ mColorSettingsBar.getMax();

						// The color is kept as the decimal string of its ARGB int. For example,
						// "#ff000000" becomes "-16777216", which Integer.parseInt turns back into
						// the same int.
						mTextColor = Color.parseColor(GRADIENT_COLORS[colorIndex])
								+ "";
						mColorProgress = progress;
						int color = Integer.parseInt(mTextColor);
						mMaskImg.setBitmapColor(color);
					}
				});
		// The listener is already attached, so a progress change here runs onProgressChanged. The
		// color extra read just below then replaces the color that the listener computed.
		mColorProgress = intent.getIntExtra(CustomThemeManager.COLOR_PROGRESS, 0);
		mColorSettingsBar.setProgress(mColorProgress);
		// Set preview color if user jump to this activity from list view
		mTextColor = intent.getStringExtra(CustomThemeManager.KEY_EDIT_COLOR);
		// A saved color wins over the slider position; without one, the first gradient color,
		// black, is used and stored.
		if (!TextUtils.isEmpty(mTextColor)) {
			int color = Integer.parseInt(mTextColor);
			mMaskImg.setBitmapColor(color);
		} else {
			mMaskImg.setBitmapColor(Color.parseColor(GRADIENT_COLORS[0]));
			mTextColor = Color.parseColor(GRADIENT_COLORS[0]) + "";
		}

		mRecut = findViewById(R.id.reload);
		mRecut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the gallery or camera pick, whose result returns to onActivityResult as
				// REQUEST_GALLERY or REQUEST_CAMERA.
				WallpaperSettingUtils.selectPhotoSource(CustomThemeActivity.this);
			}
		});

		mConfirmBtn = findViewById(R.id.confirm_finish);
		mCancleBtn = findViewById(R.id.cancel_theme_custom);

		mThemePreviewContainer = findViewById(R.id.theme_preview_container);
		/**
		 * Step 1: add custom item Step 2: if this theme is now set to
		 * background, update background w/ recently image setting
		 */
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(mReturnWallpaperPath)) {
					Toast.makeText(CustomThemeActivity.this,
							"No photo selected!", Toast.LENGTH_SHORT).show();
				} else {
					String timeStamp = mTimeStamp;
					// These are bare file names, not the temp-directory paths used elsewhere.
					// Editing reuses the incoming timestamp, so the same names are recorded again.
					String backGroundTopPhotoPath = "temp_top_" + mTimeStamp
							+ ".jpg";
					String backGroundDowmPhotoPath = "temp_down_" + mTimeStamp
							+ ".jpg";
					String backGroundPhotoPath = "temp_" + mTimeStamp + ".jpg";
					String previewPhotoPath = mTimeStamp + "_prev.jpg";
					String color = mTextColor;

					WallPaperTheme item = new WallPaperTheme();
					item.setTimeStamp(timeStamp);
					item.setBackGroundPhotoPath(backGroundPhotoPath);
					item.setBackGroundPhotoTopPath(backGroundTopPhotoPath);
					item.setBackGroundPhotoDownPath(backGroundDowmPhotoPath);
					item.setPreviewPhotoPath(previewPhotoPath);
					item.setTextcolor(color);
					item.setProgress(mColorProgress);

					CustomThemeManager.getInstance()
							.addOrUpdateCustomItem(CustomThemeActivity.this,
									item);

					// Save screen shot: theme preview
					Bitmap themePreviewBp = BitmapUtils
							.convertViewToBitmap(mThemePreviewContainer);
					// Halves both the width and the height of the captured preview before it is
					// saved under previewPhotoPath.
					Bitmap scaleBitmap = BitmapUtils.zoomBitmap(themePreviewBp,
							0.5f, 0.5f);
					BitmapUtils.saveBitmap(CustomThemeActivity.this,
							scaleBitmap, previewPhotoPath);

					CustomThemeManager.getInstance()
							.enableCustomThemeBackgroundAndColor(mPre, item);
					// Disable the inner theme.
					CustomThemeManager.getInstance().disableInnerTheme(
							CustomThemeActivity.this);
					// Forget the chosen theme, so the Mine tab does not apply it again.
					Settings.writeApkThemePackageName(mPre, null);

					// finish() only schedules the close, so the event posts below still run
					// afterwards.
					finish();
					// Update background and color.
					EventBus.getDefault()
							.post(new ThemeChangedEvent(0));

					EventBus.getDefault().post(
							new ThemeChangedEvent(3));
				}
			}
		});

		// Cancel theme customization
		mCancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results reach the final branch, which only handles the crop request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == WallpaperSettingUtils.REQUEST_GALLERY) {
				if (data != null) {
					Uri uri = data.getData();
					Intent intent = new Intent(CustomThemeActivity.this,
							CropImageActivity.class);
					// A content URI that cannot be turned into a file path falls back to
					// uri.getPath().
					if (WallpaperSettingUtils.getRealPathFromURI(
							CustomThemeActivity.this, uri) != null) {
						intent.putExtra(
								"image-path",
								WallpaperSettingUtils.getRealPathFromURI(
										CustomThemeActivity.this, uri));
					} else {
						intent.putExtra("image-path", uri.getPath());
					}

					// The crop writes three files in the temp directory named by mTimeStamp; these
					// are the names onCreate looks up and confirm records.
					intent.putExtra("save-path_top",
							WallpaperSettingUtils.getTempSaveDir()
									+ "temp_top_" + mTimeStamp + ".jpg");
					intent.putExtra("save-path_down",
							WallpaperSettingUtils.getTempSaveDir()
									+ "temp_down_" + mTimeStamp + ".jpg");
					intent.putExtra("save-path",
							WallpaperSettingUtils.getTempSaveDir() + "temp_"
									+ mTimeStamp + ".jpg");
					startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
				}
			} else if (requestCode == WallpaperSettingUtils.REQUEST_CAMERA) {
				// The camera result ignores data; the photo is read from the fixed camera save
				// file instead.
				Uri uri = Uri.fromFile(WallpaperSettingUtils.getCameraSaveFile());
				Intent intent = new Intent(CustomThemeActivity.this,
						CropImageActivity.class);
				intent.putExtra("image-path", uri.getPath());
				intent.putExtra("save-path_top",
						WallpaperSettingUtils.getTempSaveDir() + "temp_top_"
								+ mTimeStamp + ".jpg");
				intent.putExtra("save-path_down",
						WallpaperSettingUtils.getTempSaveDir() + "temp_down_"
								+ mTimeStamp + ".jpg");
				intent.putExtra("save-path",
						WallpaperSettingUtils.getTempSaveDir() + "temp_"
								+ mTimeStamp + ".jpg");
				startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
			} else if (requestCode == CROP_IN_MAIN_ACTIVITY) {
				if (data != null) {
					// Prefers "path" and falls back to "path_down", the same preference onCreate
					// uses for the temp_ and temp_down_ files.
					mReturnWallpaperPath = data.getStringExtra("path");
					if (mReturnWallpaperPath == null) {
						mReturnWallpaperPath = data.getStringExtra("path_down");
					}

					if (mReturnWallpaperPath != null) {
						try {
							File file = new File(mReturnWallpaperPath);
							mImageView.setImageBitmap(null);
							Uri pathUri;
							pathUri = Uri.fromFile(file);
							mImageView.setImageURI(pathUri);
						} catch (Exception e) {
						}
					}

					// Logged whenever the crop returns data, even if neither path extra was
					// present.
					AnalyseEvent.LogEvent(this, "AppPage", "WallpaperOn");
				}
			}
		} else if (requestCode == CROP_IN_MAIN_ACTIVITY) {
			// A crop that did not finish shows the crop-failed message; a cancelled pick or shot
			// had nothing cropped and shows nothing.
			try {
				Toast.makeText(this,
						getResources()
								.getText(R.string.wallpaper_failed_to_crop),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				// If showing the toast throws, the exception text is reported through
				// AnalyseEvent.error instead.
				AnalyseEvent.error(this, "Wallpaper onActivityResult "
						+ e.toString());
			}
		}
	}
}
