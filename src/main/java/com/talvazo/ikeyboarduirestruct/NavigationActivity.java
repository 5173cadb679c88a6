/*
 * Main drawer screen of the keyboard app. It stacks the theme, font and sound panes (support
 * fragments) and the settings pane (a platform fragment) in one frame, and shows exactly one of
 * them. It also builds a shared popup that ShowPop displays. Each drawer pick commits a show/hide
 * transaction on both fragment managers so that only one pane stays visible. On every resume it
 * checks that the input method is enabled and current, and sends the user to the setup wizard if
 * it is not. On stop it dismisses the popup and the keyboard window.
 */
package com.talvazo.ikeyboarduirestruct;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.app.BaseActivity;
import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.SettingsFragment;
import com.android.inputmethod.latin.settings.UserPopupWindow;
import com.android.inputmethod.latin.setup.SetupActivity;
import com.android.inputmethod.latin.setup.NewSetUpWizardActivity;
import com.talvazo.http.PersonalizeData;
import com.talvazo.http.UserOnline;
import com.talvazo.ikeyboarduirestruct.view.font.FontPersonalFragment;
import com.talvazo.ikeyboarduirestruct.view.fragment.ThemeFragment;
import com.talvazo.ikeyboarduirestruct.view.sound.SoundFragment;
import com.talvazo.inputmethod.annotations.ActivityInject;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.talvazo.utils.BitmapCache;
import com.talvazo.utils.GcmRegUtils;
import com.talvazo.utils.KeyBoard;
import com.talvazo.utils.ShowPop;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;

/**
 * Declares the layout and toolbar title string for this screen on the BaseActivity it extends.
 */
@ActivityInject(
        contentViewId = R.layout.navigation_main_layout,
        toolbarTitle = R.string.toolbar_title
)
public class NavigationActivity extends BaseActivity {

    /**
     * Web store page, used as the fallback when no app handles the market: URI and appended to the
     * share text.
     */
    public static final String MENU_URL = "https://play.google.com/store/apps/details?id=com.jallalix.inputmethod";
    /** Extra: the drawer item whose pane to open on, as the keyboard's theme and settings tools ask. */
    public static final String EXTRA_NAV_ITEM = "nav_item";
    @BindView(R.id.navigation_main_drawerlayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.navigation_content_frame)
    FrameLayout mFrameLayout;
    /**
     * Used only for the first transaction in initView; every later transaction is begun fresh.
     */
    private FragmentTransaction transaction;
    /**
     * The panes are created once per activity instance, so the drawer listener always shows and
     * hides the same objects that initView added.
     */
    private ThemeFragment mThemeFragment = new ThemeFragment();
    private FontPersonalFragment mFontFragment = new FontPersonalFragment();
    private SoundFragment mSoundFragment = new SoundFragment();
    private SettingsFragment mSettingFragment = new SettingsFragment();
    /**
     * SettingsFragment is a platform fragment, so it needs the platform manager, while the other
     * three panes use the support manager; both place fragments in the same frame.
     */
    private android.app.FragmentManager mPlatformFragmentManager;
    private FragmentManager mSupportFragmentManager;
    /**
     * Static, so ShowPop reaches it. Each instance builds its own, so a destroyed one is not kept.
     */
    static public PopupWindow mPopupWindow;
    private ArrayList<Fragment> mFragments =new ArrayList<Fragment>();


    /**
     * Supplies this instance to BaseActivity.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void initView() {
        // Registers for push messages once per version (GcmRegUtils).
        GcmRegUtils.initGCMPush(this);

        // Ties the drawer to the toolbar's navigation button; syncState makes the indicator match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,mToolbar, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.syncState();
        mDrawerLayout.setDrawerListener(drawerToggle);
       setNavigationView(mNavigationView);
        mPlatformFragmentManager = getFragmentManager();
        //Initialize fragment
        mSupportFragmentManager = getSupportFragmentManager();
        // All three support panes are added at once and the unused ones are hidden, so switching
        // later only toggles visibility and each pane keeps its state.
        transaction = mSupportFragmentManager.beginTransaction();
        mFragments.add(mThemeFragment);
        mFragments.add(mFontFragment);
        mFragments.add(mSoundFragment);
        transaction.add(R.id.navigation_content_frame,mThemeFragment)
                .add(R.id.navigation_content_frame,mFontFragment)
                .add(R.id.navigation_content_frame, mSoundFragment)
                .show(mThemeFragment)
                .hide(mFontFragment)
                .hide(mSoundFragment)
                .commit();
        // Settings is added hidden so that the theme pane is what shows first.
        mPlatformFragmentManager.beginTransaction()
                .add(R.id.navigation_content_frame, mSettingFragment)
                .hide(mSettingFragment)
                .commit();
        // A nonzero extra is treated as a menu item id and run through the same selection path as
        // a drawer tap. Commits on one manager run in order, so this show/hide takes effect after
        // the adds above.
        if (getIntent().getIntExtra(EXTRA_NAV_ITEM, 0) != 0) {
            mNavigationView.getMenu().performIdentifierAction(getIntent().getIntExtra(EXTRA_NAV_ITEM, 0), 0);
        }

        //PopupWindow
        if (mPopupWindow == null || mPopupWindow.getContentView().getContext() != this) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popwindow_pinglun, null);
            // 加载弹出布局
            mPopupWindow = new PopupWindow(layout,WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.WRAP_CONTENT,true);
            // 动画
            mPopupWindow.setAnimationStyle(R.style.showPopupAnimation);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置消失
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }

            });
            // Hides the keyboard before each touch reaches the popup. Returning false lets the
            // popup still handle the touch. Any exception from hiding is ignored so that touches
            // are never blocked.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        KeyBoard.hideKeyboard();
                    } catch (Exception e) {
                    }
                    return false;
                }
            });
        }

    }
    public void setNavigationView(NavigationView navigationView){
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Each pane case shows its own fragment and hides the other two support panes,
                // then also hides settings through the platform manager, because neither manager
                // knows about the other's fragments.
                switch (item.getItemId()){
                    case R.id.nav_theme:
                        mSupportFragmentManager.beginTransaction()
                                .show(mThemeFragment)
                                .hide(mFontFragment)
                                .hide(mSoundFragment)
                                .commit();
                        mPlatformFragmentManager.beginTransaction().hide(mSettingFragment).commit();
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.nav_font:
                        mSupportFragmentManager.beginTransaction()
                                .show(mFontFragment)
                                .hide(mThemeFragment)
                                .hide(mSoundFragment)
                                .commit();
                        mPlatformFragmentManager.beginTransaction().hide(mSettingFragment).commit();
                        mDrawerLayout.closeDrawers();
                        // show/hide does not change the user-visible hint, so it is set here for
                        // panes that depend on it.
                        mFontFragment.setUserVisibleHint(true);
                        break;
                    case R.id.nav_sound:
                       mSupportFragmentManager.beginTransaction()
                                .show(mSoundFragment)
                                .hide(mThemeFragment)
                                .hide(mFontFragment)
                                .commit();
                        mPlatformFragmentManager.beginTransaction().hide(mSettingFragment).commit();
                        mDrawerLayout.closeDrawers();
                        mSoundFragment.setUserVisibleHint(true);
                        break;
                    case R.id.nav_rate_us:
                        // The market: URI opens an installed store app. If nothing can handle it,
                        // ActivityNotFoundException switches to the web page.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jallalix.inputmethod")));
                        }catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MENU_URL)));
                        }
                        mDrawerLayout.closeDrawers();
                        break;
                    // Settings is the reverse case: all three support panes are hidden and only
                    // the platform fragment is shown.
                    case R.id.nav_setting:
                        mSupportFragmentManager.beginTransaction()
                                .hide(mFontFragment)
                                .hide(mThemeFragment)
                                .hide(mSoundFragment)
                                .commit();
                        mPlatformFragmentManager.beginTransaction().show(mSettingFragment).commit();
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.nav_share:
                        // Plain-text share whose body carries the store link. The chooser is
                        // titled with the activity title.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().
                                getString(R.string.activity_toolbar_menu_share));
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"I'm typing with Kaka Keyboard.I like it. Try it! "+MENU_URL);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(shareIntent, getTitle()));
                        mDrawerLayout.closeDrawers();
                        break;
                }
                // Returning true marks the tapped item as selected in the drawer, including the
                // rate and share actions. Ids not listed above fall through to this as well.
                return true;
            }
        });
    }
    @Override
    protected void initListener() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // If the input method is either not enabled or not the current one, the wizard is started
        // with NEW_TASK|CLEAR_TOP and this screen finishes, so nothing below runs without a usable
        // keyboard.
        if (!SetupActivity.isThisImeEnabledForNavigation(this,imm)
                || !SetupActivity.isThisImeCurrentForNavigation(this,imm)){
            Intent intent = new Intent();
            intent.setClass(this,NewSetUpWizardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else{
            // Runs only when setup is complete: it shows the popup anchored to the toolbar, runs
            // the timed backup, and logs a resume event.
            new ShowPop(mToolbar);
            PersonalizeData.backupOnTime(NavigationActivity.this);
            AnalyseEvent.LogEvent(this,"Resume", "Resume", null);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Frees cached bitmaps and turns off the inner theme each time the screen leaves the
        // foreground.
        BitmapCache.cleanMemo();
        CustomThemeManager.getInstance().disableInnerTheme(this);
    }

    @Override
    protected void onStop() {
        // Any failure in these three steps, for example when the keyboard service has no instance,
        // is logged and swallowed so that super.onStop always runs.
        try {
            mPopupWindow.dismiss();
            KeyBoard.hideKeyboard();
            LatinIME.mLatinIME.hideWindow();
        }catch (Exception e){
            Log.e("test","stop_bug");
        }

        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing the activity, so the
        // panes and popup survive.
        moveTaskToBack(true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The account chooser's result signs in; the others go to the theme fragment. super is not
        // called.
        if (requestCode == UserPopupWindow.LOGIN_CHOOSE_REQUEST_CODE) {
            // The account name is passed only for a successful result with data. A cancel or empty
            // result logs in with null.
            UserOnline.login(this, resultCode == RESULT_OK && data != null
                    ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null, UserPopupWindow.myHandler);
        } else {
            // Theme pane requests are forwarded explicitly, because the activity does not call
            // super.
            mThemeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
 }
