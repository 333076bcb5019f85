/*
 * Checks LibApi's reply paths through the app's Api against the shared server. A success's data is
 * parsed into the bean asked for. A failure toasts the server's msg and delivers nothing. A
 * login-needed reply either toasts or opens the login screen, depending on redirect.
 */
package com.gartadex.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.gartadex.dog.activitys.LoginActivity;
import com.gartadex.dog.beans.LoginBean;
import com.gartadex.dog.beans.MineDataBean;
import com.gartadex.dog.beans.SwitchBean;
import com.gartadex.dog.net.Api;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends TestSupport {

    /**
     * Success stores the result; failures keep onRequestFailed's empty default, so a null
     * reference afterwards means no success came.
     */
    private static <T> IBaseRequestImp<T> into(AtomicReference<T> result) {
        return new IBaseRequestImp<T>() {
            @Override
            public void onRequestSuccess(T t) {
                result.set(t);
            }
        };
    }

    @Test
    public void aSuccessHandsOverTheDataAsTheBeanAsked() throws Exception {
        AtomicReference<SwitchBean> result = new AtomicReference<>();
        new Api(app()).bgSwitch(into(result));
        waitFor(() -> result.get() != null);
        // This holds only if SwitchBean compares by value.
        assertEquals(new SwitchBean("1", "1"), result.get());
    }

    @Test
    public void aFailureToastsTheServersMessage() throws Exception {
        AtomicReference<LoginBean> result = new AtomicReference<>();
        new Api(app()).toLogin("nobody", "nothing", into(result));
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        assertNull(result.get());
    }

    @Test
    public void loginNeededOpensTheLoginUnlessRedirectIsOff() throws Exception {
        Api quiet = new Api(app());
        quiet.setRedirect(false);
        AtomicReference<MineDataBean> result = new AtomicReference<>();
        quiet.mineData(into(result));
        // With redirect off, the login-needed reply takes the toast branch and no activity is
        // started.
        waitFor(() -> "请先登录".equals(lastToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A new Api has redirect on, so the same request opens LoginActivity through onLoginNeeded
        // instead.
        new Api(app()).mineData(into(result));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(result.get());
    }
}
