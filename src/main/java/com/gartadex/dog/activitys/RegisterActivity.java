/*
 * Registers an account with a phone number, a password and an SMS code. The get-code button asks
 * the server to send a code; once the send succeeds, the handler turns the button into a
 * 120-second countdown driven by delayed messages and the second field, and onDestroy removes any
 * pending ticks. The register button checks the four inputs locally, and when the server accepts
 * it shows the server's message and closes the screen.
 */
package com.gartadex.dog.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.gartadex.dog.R;
import com.gartadex.dog.net.Api;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.ToastUtil;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.aff_password_edit)
    EditText affPasswordEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.get_code_click)
    TextView getCodeClick;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_register_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears: empty
     * phone, then password, confirmation and code, and last a mismatch between the two passwords.
     * Only emptiness and equality are checked here.
     */
    public void toRegister() {
        String phone = phoneEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        String affPwd = affPasswordEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(mContext, "请输入密码");
            return;
        }

        if (TextUtils.isEmpty(affPwd)) {
            ToastUtil.showShort(mContext, "请输入确认密码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        // Exact comparison, so case and trailing spaces count: "abc " and "abc" do not match.
        if (!pwd.equals(affPwd)) {
            ToastUtil.showShort(mContext, "两次输入密码不一致");
            return;
        }

        // Arguments go in the order phone, code, password. On success the server's message is
        // shown and the screen is closed.
        api.toRegister(phone, code, pwd, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack bb) {
                ToastUtil.showShort(mContext, bb.getMsg());
                finish();
            }

        });
    }

    // Counts down once per second until the code can be requested again
    Handler handler = new Handler() {
        // Each what==1 message is one tick. Starting from 120, the first message shows 119 at once
        // and each later one comes a second after the last, so 0 shows after 119 s. The next tick
        // finds second at 0, resets it to 120 and restores the label and clickability, 120 s after
        // the send succeeded.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getCodeClick.setClickable(false);
                if (second > 0) {
                    second--;
                    getCodeClick.setText(String.valueOf(second));
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    second = 120;
                    getCodeClick.setText("获取验证码");
                    getCodeClick.setClickable(true);
                }
            }
        }
    };
    /**
     * Seconds left in the countdown, changed only by the handler on the main thread. 120 is both
     * the start value and the value it is reset to.
     */
    private int second = 120;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so that no delayed message updates views of the destroyed activity.
        handler.removeMessages(1);
    }

    /**
     * get_code_click and register_click start the two network actions; back only closes the
     * screen.
     */
    @OnClick({R.id.back_click, R.id.get_code_click, R.id.register_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
            case R.id.get_code_click:
                getCode();
                break;
            case R.id.register_click:
                toRegister();
                break;
        }
    }

    private void getCode() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        // The button is blocked while the send is under way, so a second tap sends no second code;
        // the countdown starts only after the server accepts the send, and a failed request gives
        // the button back.
        getCodeClick.setClickable(false);
        api.sendCode(phone, 1, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack bb) {
                // Posts the first tick immediately, which starts the countdown.
                handler.sendEmptyMessage(1);
                ToastUtil.showShort(mContext, bb.getMsg());
            }

            @Override
            public void onRequestFailed() {
                getCodeClick.setClickable(true);
            }
        });
    }
}
