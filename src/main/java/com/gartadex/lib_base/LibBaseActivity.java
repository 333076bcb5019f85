package com.gartadex.lib_base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.gartadex.lib_base.net.LibApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the content view, binds ButterKnife, keeps the subclass's api and places the title view
 * below the status bar before onBaseCreate runs.
 */
public abstract class LibBaseActivity extends AppCompatActivity {

    public Context mContext;
    /**
     * Request fields that a screen collects before sending them in one call.
     */
    public Map<String, Object> mMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        onLibApiCreate();
        if (getTitleView() != null) {
            ImmersionBar.setTitleBar(this, getTitleView());
        }
        onBaseCreate(savedInstanceState);
    }

    /**
     * Shows title in the title bar; its back arrow closes the screen.
     */
    public void setBackTitle(String title) {
        ((TextView) findViewById(R.id.tv_nav_title)).setText(title);
        findViewById(R.id.iv_nav_back).setOnClickListener(v -> finish());
    }

    /**
     * Dark status bar text over the screen's light background.
     */
    public void setStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public abstract int getLayoutId();

    public abstract View getTitleView();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    public abstract LibApi onLibApiCreate();
}
