/*
 * Checks that both fields are filled and sends them through Api.toLogin. If the request succeeds,
 * it stores the returned token and closes. Api.onLoginNeeded opens this screen in a new task.
 */
package com.gartadex.dog.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gartadex.dog.R;
import com.gartadex.dog.beans.LoginBean;
import com.gartadex.dog.net.Api;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;

/**
 * Phone and password login. The token it gets goes with every later request; the link opens
 * the sign-up screen.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        EditText phoneEdit = findViewById(R.id.phone_edit);
        EditText passwordEdit = findViewById(R.id.password_edit);
        findViewById(R.id.back_click).setOnClickListener(v -> finish());
        findViewById(R.id.register_click).setOnClickListener(v -> RegisterActivity.startActivity(mContext));
        findViewById(R.id.login_click).setOnClickListener(v -> {
            String phone = phoneEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();
            // Either field empty stops here with a toast; the phone's format is not checked.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                ToastUtil.showShort(mContext, "请输入账号密码");
                return;
            }
            api.toLogin(phone, pwd, new IBaseRequestImp<LoginBean>() {
                @Override
                public void onRequestSuccess(LoginBean loginBean) {
                    // Stored under file "apptoken" and key "apptoken_key"; anything that reads the
                    // token must use the same pair.
                    SPUtil.save(mContext, "apptoken", "apptoken_key", loginBean.getToken());
                    ToastUtil.showShort(mContext, "登录成功");
                    finish();
                }
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }
}
