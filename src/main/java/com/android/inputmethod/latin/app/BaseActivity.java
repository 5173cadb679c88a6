/*
 * Runs the shared start-up of every screen in a fixed order. It loads the theme state, sets the
 * layout and toolbar from the subclass's @ActivityInject, binds the views and sets up the KeyBoard
 * helper. Only then does it call the subclass's initView and initListener.
 */
package com.android.inputmethod.latin.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.android.inputmethod.latin.settings.Settings;
import com.talvazo.inputmethod.annotations.ActivityInject;
import com.talvazo.utils.KeyBoard;
import com.jallalix.inputmethod.R;

/**
 * Sets the content view and the toolbar title named by the subclass's @ActivityInject, binds its
 * views, then lets the subclass build its screen in initView and initListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.loadTheme(this);
        // Every subclass must carry @ActivityInject, and its layout must hold R.id.toolbar;
        // otherwise this throws.
        ActivityInject inject = getClass().getAnnotation(ActivityInject.class);
        setContentView(inject.contentViewId());
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(inject.toolbarTitle());
        // Binding runs after setContentView, so the views exist, and before initView, which uses
        // them.
        ButterKnife.bind(this);
        // KeyBoard's static helpers work on the activity given here.
        new KeyBoard(getActivity());
        initView();
        initListener();
    }

    protected abstract Activity getActivity();

    protected abstract void initView();

    protected abstract void initListener();
}
