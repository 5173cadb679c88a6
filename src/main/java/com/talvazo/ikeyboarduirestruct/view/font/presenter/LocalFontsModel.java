/*
 * Builds the font list for the font screen from fonts bundled in this app's assets and from .ttf
 * files in the assets of installed packages whose names start with a fixed prefix. loadList stores
 * the page parameter and calls refreshData or loadMoreData, which set currentPage and then call
 * loadNetworkData. That method scans on an IO thread and emits one list, which is delivered on the
 * Android main thread. The list's content does not depend on the page number.
 */
package com.talvazo.ikeyboarduirestruct.view.font.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.Log;

import com.belvotia.appnetworklibrary.api.HttpApiMethods;
import com.belvotia.appnetworklibrary.bean.Font;
import com.belvotia.appnetworklibrary.model.base.BasePageModel;
import com.belvotia.appnetworklibrary.mvp.font.FontContract;
import com.belvotia.appnetworklibrary.param.base.BasePageParam;
import com.talvazo.theme.APKTheme;
import com.jallalix.inputmethod.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalFontsModel extends BasePageModel<List<Font>> implements FontContract.Model {
    protected Context mContext;
    /**
     * Set by loadList on each call, and loadNetworkData writes currentPage into it, so loads must
     * go through loadList.
     */
    protected BasePageParam param;

    public LocalFontsModel(Context context, HttpApiMethods httpApiMethods) {
        super(httpApiMethods);
        this.mContext = context;
    }

    @Override
    protected void refreshData(Subscriber<List<Font>> subscriber) {
        currentPage = 1;
        loadNetworkData(subscriber);
    }

    @Override
    protected void loadMoreData(Subscriber<List<Font>> subscriber) {
        currentPage++;
        loadNetworkData(subscriber);
    }

    @Override
    protected void loadNetworkData(Subscriber<List<Font>> subscriber) {
        param.currentPage = currentPage;
        // A new list is made on each call, so repeated loads do not stack entries.
        final List<Font> fonts = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<List<Font>>() {

            @Override
            public void call(Subscriber<? super List<Font>> subscriber) {
                //先获取系统默认的字体
                fonts.addAll(getSystemDefaultFonts());
                //然后加载第三方字体
                ArrayList<Font> install = getSystemInstallFonts();
                //判断第三方字体是否为空，不为空则把第三方字体添加进集合
                if (install != null && install.size() > 0) {
                    // Adds an entry with no typeface, labelled from a string resource, between the
                    // bundled and the installed fonts. It appears only when at least one installed
                    // font was found.
                    fonts.add(new Font(null, mContext.getResources()
                            .getString(R.string.fragment_font_personal_txt), "Default", true));
                    fonts.addAll(install);
                }
                // Emits a single list and then completes.
                subscriber.onNext(fonts);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取第三方安装字体
     */
    private ArrayList<Font> getSystemInstallFonts() {
        ArrayList<Font> fonts = new ArrayList<>();
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pi : packages) {
            String packageName = pi.packageName;
            //如果包名以"com.monotype.android.font"开头，则读取该包中的字体并存入 ArrayList
            if (packageName.startsWith("com.monotype.android.font")) {
                Context slaveContext;
                try {
                    // Reads the other package's assets through its own context. An unknown package
                    // or an unreadable fonts folder skips that package.
                    slaveContext = mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                    String[] fontList = slaveContext.getAssets().list("fonts");
                    for (String fontFile : fontList) {
                        if (fontFile.endsWith(".ttf")) {
                            try {
                                StringBuilder builder = new StringBuilder();
                                // The display name is the file name without its four-character
                                // extension plus the source app name, e.g. Sans.ttf in an app
                                // named Pack gives Sans(from Pack).
                                builder.append(fontFile.substring(0, fontFile
                                        .length() - 4)).append("(from ").append(APKTheme.getAppName(slaveContext))
                                        .append
                                                (")");
                                fonts.add(new Font(Typeface.createFromAsset(slaveContext.getAssets(), "fonts/" +
                                        fontFile), builder.toString(), packageName, false));
                            } catch (Exception e) {
                                // A font that fails to load is logged and skipped, and the other
                                // files in the package still load.
                                Log.e("Font Setting", e.toString());
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fonts;
    }

    /**
     * 读取系统默认字体
     */
    private ArrayList<Font> getSystemDefaultFonts() {
        ArrayList<Font> fonts = new ArrayList<>();
        fonts.add(new Font(Typeface.DEFAULT, "Default", "Default", true));
        String[] fontNames = mContext.getResources().getStringArray(R.array.fonts_name_list);
        // One try covers the whole loop, so if a bundled font fails to load, it and every later
        // name are dropped while the earlier ones stay.
        try {
            for (String fontName : fontNames)
                fonts.add(new Font(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontName + ".ttf"), fontName,
                        "Default", true));
        } catch (Exception e) {
            Log.e("FontSetting", e.toString());
        }
        return fonts;
    }


    @Override
    public void loadList(Subscriber<List<Font>> subscriber, boolean isRefresh, BasePageParam param) {
        // Stores the caller's parameter before dispatching, because loadNetworkData writes the
        // page number into it.
        this.param = param;
        if (isRefresh) {
            refreshData(subscriber);
        } else {
            loadMoreData(subscriber);
        }
    }
}
