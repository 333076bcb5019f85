/*
 * Static information screen: it makes the status bar immersive, sets the back-title text and
 * supplies its title layout to the base class, with no input handling or network work.
 */
package com.gartadex.dog.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.gartadex.dog.R;
import com.gartadex.dog.net.Api;
import com.gartadex.lib_base.views.FontLayout;

public class VersionActivity extends BaseActivity {


    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VersionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        //透明状态栏
        ImmersionBar.with(this).init();
        setBackTitle("版本信息");

    }

    @Override
    public int getLayoutId() {
        // The screen's content comes entirely from this layout; the code only sets the title.
        return R.layout.act_about_us_layout;
    }

    @Override
    public View getTitleView() {
        // Supplies this screen's title layout to the base class, where other screens such as
        // VideoActivity return null.
        return layoutTitle;
    }


}
