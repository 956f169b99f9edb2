/*
 * Walks 我的 → 我的积分 → 购买积分 → PayMainActivity. packages() waits until the last package has loaded.
 * checkout taps a package row and goto_pay, waits for the order to be created and builds the pay
 * screen from the started intent. text joins TextView texts with single spaces, pay taps a payment
 * method then goto_pay, and payToast reads the text of the custom pay toast. The tests cover the
 * package labels, the refusals, the stored order and the failure toasts, then a paid order closing
 * both screens and a long toast on each payment.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.New_My_Integration;
import com.norrevo.carsourcecompile.main.personal_center.my_integration.pay_integral.model.DingDanModel;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.beecloud.BCPay;

import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.click;
import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaySelectActivityTest extends BackendTest {

    /** 我的 → 我的积分 → 购买积分, once the packages have loaded. */
    private PaySelectActivity packages() {
        signIn("10001");
        New_My_Integration points = Robolectric.buildActivity(New_My_Integration.class, click(open(), R.id.mWodejifen_rl)).setup().get();
        PaySelectActivity select = Robolectric.buildActivity(PaySelectActivity.class, click(points, R.id.pay_money)).setup().get();
        // money4 is the last package label, so its text means the list has loaded.
        waitFor(() -> text(select, R.id.money4).length() > 0);
        return select;
    }

    private PayMainActivity checkout(PaySelectActivity select, int row) {
        select.findViewById(row).performClick();
        select.findViewById(R.id.goto_pay).performClick();
        // The order is created on the server first, so the pay screen starts only after that
        // response.
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PayMainActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            // A space goes only between texts, e.g. "10" and "100积分" give "10 100积分".
            text.append(text.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return text.toString();
    }

    private static void pay(PayMainActivity pay, int way) {
        pay.findViewById(way).performClick();
        pay.findViewById(R.id.goto_pay).performClick();
    }

    private static String payToast() {
        // The pay toast uses a custom view, so its text is read from pay_text rather than from
        // getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.pay_text)).getText().toString();
    }

    @Test
    public void buysPointsUnpaidHere() {
        PaySelectActivity select = packages();
        assertEquals("10 100积分", text(select, R.id.money1, R.id.jifen100));
        // From the second package on, a bonus is shown as well, e.g. 60 gives 600积分 plus 80积分.
        assertEquals("20 200积分 20积分", text(select, R.id.money2, R.id.jifen200, R.id.jifen20));
        assertEquals("60 600积分 80积分", text(select, R.id.money3, R.id.jifen600, R.id.jifen80));
        assertEquals("100 1000积分 150积分", text(select, R.id.money4, R.id.jifen1000, R.id.jifen150));
        select.findViewById(R.id.goto_pay).performClick();
        assertEquals("请选择支付金额！", ShadowToast.getTextOfLatestToast());

        // The packages did not load: a row tap chooses nothing.
        CarSourceApplication.getApplication().getShare().edit().putString("auth_code", "stale").commit();
        PaySelectActivity none = Robolectric.buildActivity(PaySelectActivity.class).setup().get();
        waitFor(() -> !"请选择支付金额！".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.line1).performClick();
        none.findViewById(R.id.goto_pay).performClick();
        assertEquals("请选择支付金额！", ShadowToast.getTextOfLatestToast());
        signIn("10001");

        // line3 is the 60元 package; its stored integral 680 is 600 plus the 80 bonus.
        PayMainActivity pay = checkout(select, R.id.line3);
        assertEquals("已选金额：60元", text(select, R.id.pay_money));
        DingDanModel order = (DingDanModel) pay.getIntent().getSerializableExtra("dingdan");
        synchronized (server) {
            JsonObject kept = server.db().getAsJsonArray("orders").get(0).getAsJsonObject();
            assertEquals(order.getOrder_no(), kept.get("order_no").getAsString());
            assertEquals("10001", kept.get("user_id").getAsString());
            assertEquals(60, kept.get("amount").getAsInt());
            assertEquals(680, kept.get("integral").getAsInt());
            // The order is stored unpaid until a payment succeeds.
            assertFalse(kept.get("paid").getAsBoolean());
        }
        assertEquals("金额：60元", text(pay, R.id.pay_money));

        pay.findViewById(R.id.goto_pay).performClick();
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        // Alipay (zfb) fails with the custom 网络异常 toast, and WeChat (wx) with a plain toast saying
        // WeChat is missing.
        pay(pay, R.id.zfb);
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertEquals("网络异常", payToast());
        pay(pay, R.id.wx);
        assertEquals("您尚未安装微信或者安装的微信版本不支持", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After both failures the progress dialog is closed and the pay screen stays open.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPaidOrderClosesBothScreens() throws Exception {
        PaySelectActivity select = packages();
        PayMainActivity pay = checkout(select, R.id.line1);
        // BCPay's static sResult is set to "SUCCESS" by reflection so the payment reports success;
        // the finally block restores the earlier value for other tests.
        Field result = BCPay.class.getDeclaredField("sResult");
        result.setAccessible(true);
        Object unpaid = result.get(null);
        result.set(null, "SUCCESS");
        try {
            pay(pay, R.id.zfb);
            waitFor(pay::isFinishing);
        } finally {
            result.set(null, unpaid);
        }
        assertEquals("订单支付成功", payToast());
        // A paid order finishes the pay screen and the package screen behind it.
        assertTrue(select.isFinishing());
    }

    @Test
    public void thePayToastIsLongEveryTime() {
        PayMainActivity pay = checkout(packages(), R.id.line2);
        // Two payments in a row, so the toast must be long on the repeat too; each pass resets the
        // toasts so the wait sees only the new one.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            pay(pay, R.id.zfb);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        }
    }
}
