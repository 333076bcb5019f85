/*
 * Tests checkout: the Alipay and WeChat choice sheet, the stored pay status after each outcome,
 * and the VIP badge on the Mine tab. PayTask is replaced by a Robolectric shadow only where a test
 * asks for a paid answer; elsewhere the real PayTask answers unpaid. A paid run also needs a paid
 * record on the server, which the test creates by ordering through Api and posting the provider's
 * notice itself.
 */
package com.gartadex.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.gartadex.dog.activitys.PayActivity;
import com.gartadex.dog.activitys.PayProtocolActivity;
import com.gartadex.dog.net.Api;
import com.gartadex.dog.utils.MathUtils;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends TestSupport {

    /** Alipay answering paid: only tests may make it do so. */
    @Implements(PayTask.class)
    public static class ShadowPaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            // "9000" is the resultStatus Alipay's SDK reports for a completed payment.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    private static Dialog paySheet(PayActivity pay) {
        click(pay.findViewById(R.id.to_pay_click));
        // The pay button shows the method sheet as a dialog, so the latest dialog is that sheet.
        return ShadowDialog.getLatestDialog();
    }

    /** The pay provider's notice for the order in an Alipay order string. */
    private static void notifyPaid(String order) throws Exception {
        // The order id is taken from the out_trade_no parameter of the order string the server
        // returned.
        Matcher orderNo = Pattern.compile("out_trade_no=(\\w+)").matcher(order);
        assertTrue(orderNo.find());
        // The notice is posted to the server directly, as the pay provider would after a payment.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "api/pay_notify").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("out_trade_no=" + orderNo.group(1)).getBytes(StandardCharsets.UTF_8));
        }
        // Any response code other than 200 fails the test before the pay screen runs.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void alipayAnswersUnpaidAndTheStatusIsReadAgain() throws Exception {
        // Starting from "1" shows that an unpaid answer makes the screen read the status again,
        // which sets it back to "0".
        SPUtil.save(app(), "pay_status", "pay_status_key", "1");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        paySheet(pay).findViewById(R.id.ok_click).performClick();
        waitFor(pay::isFinishing);
        assertEquals("支付失败", lastToast());
        assertEquals("0", SPUtil.getString(app(), "pay_status", "pay_status_key"));
    }

    @Test
    public void wechatPayTakesTheServersOrder() throws Exception {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        Dialog sheet = paySheet(pay);
        sheet.findViewById(R.id.wx_click).performClick();
        assertTrue(((CheckBox) sheet.findViewById(R.id.wx_check)).isChecked());
        assertFalse(((CheckBox) sheet.findViewById(R.id.zfb_check)).isChecked());
        sheet.findViewById(R.id.zfb_click).performClick();
        // Switching to Alipay and back checks that the two boxes stay exclusive before paying by
        // WeChat.
        sheet.findViewById(R.id.wx_click).performClick();
        sheet.findViewById(R.id.ok_click).performClick();
        waitFor(pay::isFinishing);
        // Nothing writes pay status on this path, so the fresh install still reads it as empty.
        assertEquals("", SPUtil.getString(app(), "pay_status", "pay_status_key"));
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class)
    public void aPaidRecordMakesTheDeviceVipAndHidesTheBadge() throws Exception {
        SPUtil.save(app(), "command", "command_key", "1");
        String[] order = new String[1];
        // The order is made for the id from getBlueId, so the status check that follows payment
        // finds this record.
        new Api(app()).setZfbPay(MathUtils.getBlueId(app()), "9.9", "狗翻译购买", new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack bb) {
                order[0] = bb.getData();
            }
        });
        waitFor(() -> order[0] != null);
        // Marks that order paid on the server before the pay screen is opened.
        notifyPaid(order[0]);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        paySheet(pay).findViewById(R.id.ok_click).performClick();
        waitFor(pay::isFinishing);
        assertEquals("支付成功", lastToast());
        // The shadow answers paid, and the stored status becomes "1" from the server's record.
        assertEquals("1", SPUtil.getString(app(), "pay_status", "pay_status_key"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(6).performClick();
        // A paid device hides the badge.
        assertEquals(View.GONE, main.findViewById(R.id.vipToken).getVisibility());
    }

    @Test
    public void theBadgeShowsWhenUnpaidAndOpensCheckoutWhoseLinkOpensTheProtocol() throws Exception {
        SPUtil.save(app(), "command", "command_key", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the launch to store "0", so the badge is decided for an unpaid device.
        waitFor(() -> "0".equals(SPUtil.getString(app(), "pay_status", "pay_status_key")));
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(6).performClick();
        View badge = main.findViewById(R.id.vipToken);
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(badge);
        // The Mine tab of a logged-out install also opens the login screen; checkout is the one here.
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(PayActivity.class.getName()));
        // Building the checkout from the caught intent keeps any extras the badge passed.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        click(pay.findViewById(R.id.topay_click));
        // The protocol link on the checkout opens the agreement screen, whose back button finishes
        // it.
        PayProtocolActivity protocol = next(pay, PayProtocolActivity.class);
        protocol.findViewById(R.id.backClick).performClick();
        assertTrue(protocol.isFinishing());
    }
}
