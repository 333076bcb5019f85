/*
 * Shows the user's profile screen. On every resume it requests the profile data and fills the
 * avatar, name and introduction, while two stored flags decide whether the VIP badge appears. Taps
 * on the menu rows all go through onViewClicked, which opens other screens, clears the internal
 * cache, opens the store page, or logs out by clearing the saved token and starting MainActivity.
 * The api field comes from onApiCreate through BaseFragment's onLibApiCreate, so it must be set
 * before onResume calls initData.
 */
package com.gartadex.dog.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartadex.dog.MainActivity;
import com.gartadex.dog.R;
import com.gartadex.dog.activitys.EditMineDataActivity;
import com.gartadex.dog.activitys.FeedBackActivity;
import com.gartadex.dog.activitys.PayActivity;
import com.gartadex.dog.activitys.PrivacyActivity;
import com.gartadex.dog.activitys.VersionActivity;
import com.gartadex.dog.beans.MineDataBean;
import com.gartadex.dog.net.Api;
import com.gartadex.dog.utils.ActivityManager;
import com.gartadex.dog.utils.CacheUtils;
import com.gartadex.dog.utils.baserecycler.GlideUtils;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;

public class MineFragment extends BaseFragment {

    /**
     * The four view fields are filled by MineFragment_ViewBinding from the inflated layout and are
     * set back to null when that binding is unbound.
     */
    @BindView(R.id.mine_head_img)
    ImageView mineHeadImg;
    @BindView(R.id.mine_name_tv)
    TextView mineNameTv;
    @BindView(R.id.mine_info_tv)
    TextView mineInfoTv;
    @BindView(R.id.vipToken)
    ImageView vipToken;

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_mine_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        // Both flags are read as strings, and only the exact text "0" counts as a match.
        String command = SPUtil.getString(mContext, "command", "command_key");
        String pay_status = SPUtil.getString(mContext, "pay_status", "pay_status_key");
        // For example, command "0" hides the badge whatever pay_status holds. Any other command
        // shows the badge only when pay_status is "0", so pay_status "1" or null hides it.
        if ("0".equals(command)) {
            vipToken.setVisibility(View.GONE);
        } else {
            vipToken.setVisibility("0".equals(pay_status) ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        // Runs on every onResume, so the header is reloaded each time the fragment returns to the
        // foreground, not only on first creation.
        api.mineData(new IBaseRequestImp<MineDataBean>() {
            @Override
            public void onRequestSuccess(MineDataBean mineDataBean) {
                MineDataBean.UserInfoBean user_info = mineDataBean.getUser_info();
                // Each field is written only when the server value is non-empty, so a blank value
                // leaves the view as it was. The avatar path is relative and gets the media host
                // prefixed.
                if (!TextUtils.isEmpty(user_info.getAvatar())) {
                    GlideUtils.loadCircleImage(mineHeadImg, "https://www.media-host.example/" + user_info.getAvatar());
                }
                if (!TextUtils.isEmpty(user_info.getNickname())) {
                    mineNameTv.setText(user_info.getNickname());
                }
                if (!TextUtils.isEmpty(user_info.getIntroduction())) {
                    mineInfoTv.setText(user_info.getIntroduction());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Opens the store details page for packageName and does nothing if packageName is empty. An
     * empty marketPkg leaves the Intent open to any app that handles market: links. NEW_TASK is
     * added because the context may not be an Activity. Any exception, such as no app handling the
     * link, is printed and swallowed.
     */
    private void startPackageName(Context context, String packageName, String marketPkg) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves all eight click targets and dispatches on the view id. Ids not listed in
     * the annotation never reach it.
     */
    @OnClick({R.id.out_click, R.id.about_us_click, R.id.encourage_click, R.id.edit_click, R.id.clear_click, R.id.vipToken, R.id.feedback_click, R.id.privacy_policy_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_us_click:
                VersionActivity.startActivity(mContext);
                break;
            case R.id.encourage_click:
                startPackageName(mContext, "com.gartadex.dog", "");
                break;
            case R.id.feedback_click:
                FeedBackActivity.startActivity(mContext);
                break;
            case R.id.privacy_policy_click:
                PrivacyActivity.startActivity(mContext, 0);
                break;
            case R.id.edit_click:
                EditMineDataActivity.startActivity(mContext);
                break;
            case R.id.clear_click:
                // Clears the app's internal cache through CacheUtils, then confirms with a short
                // toast.
                CacheUtils.cleanInternalCache(mContext);
                ToastUtil.showShort(mContext, "清理成功");
                break;
            case R.id.vipToken:
                PayActivity.startActivity(mContext);
                break;
            case R.id.out_click:
                // Logout overwrites the stored token with null before calling
                // ActivityManager.exit() and then starting MainActivity.
                SPUtil.save(mContext, "apptoken", "apptoken_key", null);
                ActivityManager.exit();
                MainActivity.startActivity(mContext);
                break;
        }
    }
}
