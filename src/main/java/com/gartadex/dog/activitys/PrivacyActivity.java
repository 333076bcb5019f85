/*
 * Shows one of two static texts from the same layout, chosen by the int id extra that
 * startActivity puts in the intent, and sets the title to match.
 */
package com.gartadex.dog.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gartadex.dog.R;
import com.gartadex.dog.net.Api;
import com.gartadex.lib_base.views.FontLayout;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;


    /**
     * Pass 0 for the privacy policy text; any other value shows the user agreement.
     */
    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // -1 is the fallback when no extra was sent, so a launch without an id lands in the
        // user-agreement branch.
        int id = getIntent().getIntExtra("id", -1);
        if (0 == id) {
            setBackTitle("隐私政策");
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
        } else {
            setBackTitle("用户协议");
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_privacy_layout;
    }

    /**
     * Supplies the title layout to the base class, while screens such as PayActivity return null.
     */
    @Override
    public View getTitleView() {
        return layoutTitle;
    }
}
