/*
 * Lets the user choose, crop, show and turn off a keyboard wallpaper. The add and change buttons
 * open a photo-source picker. A gallery or camera result launches CropImageActivity from the host
 * activity with request code CROP_IN_MAIN_ACTIVITY. The crop result stores the cropped image paths
 * in static Settings fields and in the default preferences, then sets Settings.restartIME.
 * onCreateView restores the preview from the stored path. The click handlers and onActivityResult
 * use the preferences from onCreate and the views from onCreateView, so they must run after both.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.talvazo.cropimage.CropImageActivity;
import com.talvazo.ikeyboarduirestruct.view.LeftDrawContainer;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.jallalix.inputmethod.R;

import java.io.File;

public class WallpaperFragment extends Fragment{

    private static String TAG = WallpaperFragment.class.getName();
    private LinearLayout mAddBtnView;
    private ImageButton mWallpaperAddBtn;
    private ImageButton mWallpaperChangeBtn;
    private ImageView mImageView;
    private Button mDisableButton;
    private SharedPreferences mPre;
    private String mCurrentWallpaperPath;

    private LeftDrawContainer mLeftMenuContainer;
    private DrawerLayout mDrawerLayout;
    /**
     * Public and static, so every instance shares this flag and other classes can see it. While it
     * is true, taps on the add or change button are ignored.
     */
    public static boolean isClick = false;

    /**
     * Request code for the crop screen. A successful result with this code applies the wallpaper,
     * and any other result with this code shows the crop-failed toast.
     */
    private final int CROP_IN_MAIN_ACTIVITY = 10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before onCreateView reads the stored wallpaper path from it.
        mPre = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    /**
     * Optional. When either argument is null, the menu refresh or the drawer close after a crop or
     * disable is skipped.
     */
    public void setLeftMenuContainer(LeftDrawContainer leftContainer, DrawerLayout drawerLayout) {
        mLeftMenuContainer = leftContainer;
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK crop result lands in the last branch and shows the crop-failed toast. A cancelled
        // gallery pick or camera shot had nothing cropped and shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            // picture picked from the gallery
            if (requestCode == WallpaperSettingUtils.REQUEST_GALLERY) {
                // A gallery result with no data intent is dropped silently.
                if (data != null) {
                    Uri originalUri = data.getData();
                    Intent intent = null;
                    intent = new Intent(getActivity(), CropImageActivity.class);
                    // Prefers the resolved file path for the picked URI. If resolution yields
                    // null, it falls back to the URI's own path. The lookup runs twice, once for
                    // the test and once for the value.
                    if (WallpaperSettingUtils.getRealPathFromURI(getActivity(),originalUri) != null) {
                        intent.putExtra("image-path", WallpaperSettingUtils.getRealPathFromURI(getActivity(),originalUri));
                    } else {
                        intent.putExtra("image-path", originalUri.getPath());
                    }
                    // The crop screen gets three output targets in the same temp directory: top,
                    // down and full. They differ only in file name.
                    intent.putExtra("save-path_top", WallpaperSettingUtils.getTempSaveDir()
                            + "temp_top.jpg");
                    intent.putExtra("save-path_down", WallpaperSettingUtils.getTempSaveDir()
                            + "temp_down.jpg");
                    intent.putExtra("save-path", WallpaperSettingUtils.getTempSaveDir() + "temp.jpg");
                    // The host activity starts the crop, so its result comes back with the plain
                    // code 10000 rather than a fragment-tagged code.
                    getActivity().startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
                }
            // picture taken with the camera
            } else if (requestCode == WallpaperSettingUtils.REQUEST_CAMERA) {
                // Unlike the gallery branch, this ignores the data intent and reads the file the
                // camera was told to write, so a null data intent still crops.
                Uri originalUri = Uri.fromFile(WallpaperSettingUtils.getCameraSaveFile());
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                intent.putExtra("image-path", originalUri.getPath());
                intent.putExtra("save-path_top", WallpaperSettingUtils.getTempSaveDir()
                        + "temp_top.jpg");
                intent.putExtra("save-path_down", WallpaperSettingUtils.getTempSaveDir()
                        + "temp_down.jpg");
                intent.putExtra("save-path", WallpaperSettingUtils.getTempSaveDir() + "temp.jpg");
                getActivity().startActivityForResult(intent, CROP_IN_MAIN_ACTIVITY);
            } else if (requestCode == CROP_IN_MAIN_ACTIVITY) {
                if (data != null) {
                    // The crop screen returns three paths. All three are cached statically,
                    // persisted under their own keys, and the full path becomes the preview
                    // source.
                    Settings.WallpaperPath_Top = data.getStringExtra("path_top");
                    Settings.WallpaperPath_Down = data.getStringExtra("path_down");
                    Settings.WallpaperPath = data.getStringExtra("path");
                    mCurrentWallpaperPath = Settings.WallpaperPath;

                    Settings.writeWallpaperPath(mPre, Settings.WALLPAPER_DOWN, Settings.WallpaperPath_Down);
                    Settings.writeWallpaperPath(mPre, Settings.WALLPAPER_TOP, Settings.WallpaperPath_Top);
                    Settings.writeWallpaperPath(mPre, Settings.WALLPAPER, Settings.WallpaperPath);
                    // Marks the keyboard for a restart so it picks up the new wallpaper.
                    Settings.restartIME = true;
                    // The drawer is closed only when both the container and the drawer layout were
                    // supplied and the drawer is currently open.
                    if(mLeftMenuContainer!=null){
                        mLeftMenuContainer.loadOrRefreshMenu();
                        if(mDrawerLayout!=null){
                            if(mDrawerLayout.isDrawerOpen(mLeftMenuContainer)){
                                mDrawerLayout.closeDrawer(mLeftMenuContainer);
                            }
                        }
                    }
                    if (mCurrentWallpaperPath != null) {
                        try {
                            // ImageView.setImageURI does nothing when given the URI it already
                            // shows. Clearing the bitmap first makes a re-crop to the same file
                            // path reload the new image.
                            mImageView.setImageBitmap(null);
                            File f = new File(mCurrentWallpaperPath);
                            Uri nowPhotoUri = Uri.fromFile(f);
                            mImageView.setImageURI(nowPhotoUri);
                        } catch (Exception e) {
                        }
                    }

                    // 设置可以点击
                    mDisableButton.setEnabled(true);
                    // Switches to the has-wallpaper state: disable is enabled, add is hidden and
                    // change is shown. onCreateView and the disable handler keep these three views
                    // in step.
                    mAddBtnView.setVisibility(View.GONE);
                    mWallpaperChangeBtn.setVisibility(View.VISIBLE);
                    AnalyseEvent.LogEvent(getActivity(), "AppPage", "WallpaperOn");
                }
            }
        } else if (requestCode == CROP_IN_MAIN_ACTIVITY) {
            // 由于裁切造成的错误
            try {
                // Any exception raised while showing the toast is reported through
                // AnalyseEvent.error instead of being thrown.
                Toast.makeText(
                        getActivity(),
                        getActivity().getResources().getText(
                                R.string.wallpaper_failed_to_crop),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                AnalyseEvent.error(getActivity(),
                        "Wallpaper onActivityResult " + e.toString());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wallpaper_setting_fragment, container, false);
        // get data
        mCurrentWallpaperPath = Settings.readWallpaperPath(mPre, Settings.WALLPAPER, null);
        if (mCurrentWallpaperPath == null) {
            mCurrentWallpaperPath = Settings.readWallpaperPath(mPre, Settings.WALLPAPER_DOWN, null);
        }
        mAddBtnView = root.findViewById(R.id.wallpaper_add_ll);
        mWallpaperAddBtn = root.findViewById(R.id.wallpaper_btn_add);
        mWallpaperAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap made while the shared flag is false opens the picker, and the flag
                // stays true afterwards.
                if (!isClick) {
                    isClick = true;
                    WallpaperSettingUtils.selectPhotoSource(getActivity());
                }
            }
        });
        mWallpaperChangeBtn = root.findViewById(R.id.wallpaper_btn_change);
        mWallpaperChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick) {
                    isClick = true;
                    WallpaperSettingUtils.selectPhotoSource(getActivity());
                }
            }
        });
        mDisableButton = root.findViewById(R.id.disable_wallpaper);
        mDisableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置为空
                Settings.WallpaperPath_Top = null;
                Settings.WallpaperPath_Down = null;
                Settings.WallpaperPath = null;

                // Null is written for all three keys so that a later read returns the null
                // default, as onCreateView expects.
                Settings.writeWallpaperPath(mPre, Settings.WALLPAPER_TOP, null);
                Settings.writeWallpaperPath(mPre, Settings.WALLPAPER_DOWN, null);
                Settings.writeWallpaperPath(mPre, Settings.WALLPAPER, null);
                Settings.restartIME = true;
                Toast.makeText(
                        getActivity(),
                        getActivity().getResources().getText(R.string.wallpaper_disabled),
                        Toast.LENGTH_LONG).show();
                mImageView.setImageBitmap(null);
                // Unlike the crop path, disabling refreshes the menu but leaves the drawer as it
                // is.
                if(mLeftMenuContainer!=null){
                    mLeftMenuContainer.loadOrRefreshMenu();
                }

                // Back to the no-wallpaper state: disable is greyed, add is shown and change is
                // hidden.
                mDisableButton.setEnabled(false);
                mAddBtnView.setVisibility(View.VISIBLE);
                mWallpaperChangeBtn.setVisibility(View.GONE);
                AnalyseEvent.LogEvent(getActivity(), "AppPage", "WallpaperOff");
            }
        });
        mImageView = root.findViewById(R.id.wallpaper_preview);
        // If building the URI or loading the preview throws, the fragment shows the no-wallpaper
        // state, though the stored path is left in place.
        if (mCurrentWallpaperPath != null) {
            try {
                File f = new File(mCurrentWallpaperPath);
                Uri nowPhotoUri = Uri.fromFile(f);
                mImageView.setImageURI(nowPhotoUri);

                mDisableButton.setEnabled(true);
                mAddBtnView.setVisibility(View.GONE);
                mWallpaperChangeBtn.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                mImageView.setImageBitmap(null);
                mDisableButton.setEnabled(false);
                mAddBtnView.setVisibility(View.VISIBLE);
                mWallpaperChangeBtn.setVisibility(View.GONE);
            }
        } else {
            mImageView.setImageBitmap(null);
            mDisableButton.setEnabled(false);
            mAddBtnView.setVisibility(View.VISIBLE);
            mWallpaperChangeBtn.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
