/*
 * Lets the user type feedback and send it through Api.feedback. If the request succeeds, it shows
 * the server's message and closes. Empty text is stopped with a toast before any request is made.
 */
package com.gartadex.dog.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gartadex.dog.R;
import com.gartadex.dog.net.Api;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.ToastUtil;

/**
 * Sends the user's feedback text to the server.
 */
public class FeedBackActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    public Api onApiCreate() {
        // BaseActivity keeps this Api as the api field that the send button uses.
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        EditText feedbackEdit = findViewById(R.id.feedback_edit);
        findViewById(R.id.back_click).setOnClickListener(v -> finish());
        findViewById(R.id.send_click).setOnClickListener(v -> {
            String content = feedbackEdit.getText().toString();
            // Rejects only text of length zero; text made of whitespace alone is still sent.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort(mContext, "请输入反馈内容");
                return;
            }
            // Only the success callback is overridden here, and the screen closes only after it
            // runs.
            api.feedback(content, new IBaseRequestImp<BaseBack>() {
                @Override
                public void onRequestSuccess(BaseBack bb) {
                    ToastUtil.showShort(mContext, bb.getMsg());
                    finish();
                }
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_feedback_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }
}
