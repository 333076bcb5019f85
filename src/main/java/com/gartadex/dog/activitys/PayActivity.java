/*
 * Sells a paid upgrade. The screen shows the old price struck through, and a button opens a bottom
 * sheet where the user picks WeChat Pay or Alipay; confirming asks the server for an order for the
 * id from MathUtils.getBlueId and hands it to the chosen SDK. The sheet's row listeners write the
 * choice into the type field, and the confirm listener reads it. Alipay's blocking payV2 runs on a
 * worker thread, and its result map comes back through mHandler on the main thread, which then
 * refreshes the VIP state, stores it in shared preferences and closes the screen. The WeChat path
 * sends its request to the WeChat app and closes at once.
 */
package com.gartadex.dog.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartadex.dog.R;
import com.gartadex.dog.beans.WxBean;
import com.gartadex.dog.net.Api;
import com.gartadex.dog.utils.MathUtils;
import com.gartadex.dog.utils.dialog.PopUpDialog;
import com.gartadex.dog.utils.payutils.PayResult;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;

import java.util.Map;

public class PayActivity extends BaseActivity {


    @BindView(R.id.oldMoney)
    TextView oldMoney;
    /**
     * Selected payment method: 2 means Alipay and is the default, so confirming without touching
     * the sheet pays with Alipay; 1 means WeChat Pay. Any value other than 1 takes the Alipay
     * branch.
     */
    private int type = 2;
    /**
     * WeChat API handle, created and registered once in onBaseCreate; the WeChat confirm callback
     * uses it to send the PayReq.
     */
    private IWXAPI wxApi;
    /**
     * Value the handler compares Alipay's resultStatus against to choose between the two toasts.
     */
    private String REQUEST_STATUS = "9000";
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PayActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // The same app id goes to createWXAPI and registerApp, and registration runs here before
        // any sendReq in the confirm callback.
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        wxApi .registerApp("YOUR_WX_APP_ID");
        // Draws this price crossed out. setFlags replaces the paint's existing flags rather than
        // adding to them.
        oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_layout;
    }

    /**
     * Asks the server for the VIP record of the current id and caches the answer in prefs file
     * pay_status under pay_status_key: empty data stores "0", anything else "1". The activity is
     * finished from the success callback, after the value is saved.
     */
    public void getVipData(){
        String blueId = MathUtils.getBlueId(mContext);
        Api api=new Api(mContext);
        api.setRedirect(false);
        api.getAllVip(blueId, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack bb) {
                if(TextUtils.isEmpty(bb.getData())){
                    SPUtil.save(mContext,   "pay_status", "pay_status_key", "0");

                }else{
                    SPUtil.save(mContext,   "pay_status", "pay_status_key", "1");
                }
                finish();
            }

        });
    }

    @Override
    public View getTitleView() {
        return null;
    }

    /**
     * Back closes the screen, to_pay_click opens the payment sheet, and topay_click opens
     * PayProtocolActivity.
     */
    @OnClick({R.id.back_click, R.id.to_pay_click, R.id.topay_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
            case R.id.to_pay_click:
                initPay();
                break;
            case R.id.topay_click:
                PayProtocolActivity.Companion.startActivity(mContext);
                break;
        }
    }
    /**
     * Main-thread receiver for the Alipay worker; message 1 carries the map returned by payV2. The
     * two outcomes differ only in the toast, and each calls getVipData, which is what finally
     * closes the screen.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, REQUEST_STATUS)) {
                        ToastUtil.showShort(mContext, "支付成功");
                        getVipData();
                    } else {
                        ToastUtil.showShort(mContext, "支付失败");
                        getVipData();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Creates a new bottom dialog on each call. The two row listeners keep the checkboxes mutually
     * exclusive and record the choice in type.
     */
    private void initPay() {
        Dialog dialog = PopUpDialog.btmMatchLog(mContext, R.layout.sel_pay, Gravity.BOTTOM);
        dialog.show();
        CheckBox wxCheck = dialog.findViewById(R.id.wx_check);
        CheckBox zfbCheck = dialog.findViewById(R.id.zfb_check);
        dialog.findViewById(R.id.zfb_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheck.setChecked(false);
                zfbCheck.setChecked(true);
                type = 2;
            }
        });
        dialog.findViewById(R.id.wx_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheck.setChecked(true);
                zfbCheck.setChecked(false);
                type = 1;
            }
        });
        // Both branches request an order for the same amount and subject. The sheet is dismissed
        // right after the request is issued, without waiting for the server.
        dialog.findViewById(R.id.ok_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String blueId = MathUtils.getBlueId(mContext);
                if(type==1){
                    // The server's data is JSON for WxBean, and its fields fill the PayReq, with
                    // packageValue fixed to Sign=WXPay. After sendReq the sheet is dismissed and
                    // the activity finished, so this screen handles no WeChat pay result.
                    new Api(mContext).setWxPay(blueId, "9.9", "狗翻译购买", new IBaseRequestImp<BaseBack>() {
                        @Override
                        public void onRequestSuccess(BaseBack bb) {
                            PayReq req = new PayReq();
                            WxBean wxBean = new Gson().fromJson(bb.getData(), WxBean.class);
                            req.appId =wxBean.getAppid();
                            req.partnerId =wxBean.getPartnerid();
                            req.prepayId =wxBean.getPrepayid();
                            req.nonceStr =wxBean.getNoncestr();
                            req.timeStamp = wxBean.getTimestamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign =wxBean.getSign();
                            wxApi.sendReq(req);
                            dialog.dismiss();
                            finish();
                        }
                    });
                }else{
                    new Api(mContext).setZfbPay(blueId, "9.9", "狗翻译购买", new IBaseRequestImp<BaseBack>() {
                        @Override
                        public void onRequestSuccess(BaseBack bb) {
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                            // The data string is the order from the server, and true asks the SDK
                            // to show its loading indicator.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayActivity.this);
                                    Map<String, String> result = alipay.payV2(bb.getData(), true);
                                    // The result goes back through mHandler because the worker
                                    // thread must not show toasts or touch views.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    });
                }
                dialog.dismiss();
            }
        });
    }
}
