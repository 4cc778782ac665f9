/*
 * Drives payments end to end: each test logs into the sample game, registers a PayNotifier that
 * records every outcome as a string, sends a PayRequest through Cocos2dxSDKHelper and builds
 * whichever activity was started next. Assertions read both the screens' text and the orders,
 * users and vouchers that PlatformServer recorded. The helpers need a fixed order: startAs before
 * payCenter, and open only after a click or request has started an activity, since it consumes the
 * next started intent.
 */
package com.tortenex.pay;

import static com.tortenex.TestSupport.text;
import static com.tortenex.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.alipay.sdk.app.PayTask;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.PayNotifier;
import com.tortenex.PayCenterActivity;
import com.tortenex.PayConfirmActivity;
import com.tortenex.ShowCouponActivity;
import com.tortenex.TestSupport;
import com.tortenex.recharge.RechargeActivity;
import com.unionpay.uppay.PayActivity;

import game.ExampleRun;
import game.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxSDKHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Paying from the game: PayRequest opens PayCenterActivity through PayAdapter. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
    private GameActivity game;
    /**
     * Outcomes in arrival order: "paid " plus the cp order id, "cancel", or the failure message;
     * tests wait on its size to know a payment has finished.
     */
    private final List<String> results = new ArrayList<String>();

    private void startAs(String username, String password) throws Exception {
        game = ExampleRun.startGame().get();
        ExampleRun.login(game, username, password);
        // Each callback appends exactly one entry, so waitForResults(n) counts finished payments.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                results.add("paid " + cpOrderID);
            }

            public void onCancel(String cpOrderID) {
                results.add("cancel");
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                results.add(message);
            }
        });
    }

    private PayCenterActivity payCenter(String money) throws Exception {
        // The request fixes order cp1 and lets only money vary; money is spliced in unquoted, so
        // callers pass a number string such as "30".
        Cocos2dxSDKHelper.callMethod("PayRequest", "{real_server:'1',serverName:'一区',role_name:'剑客',role_id:'r1',"
                + "role_level:'9',vip:'0',gold:'0',partName:'',order_num:'cp1',goodsName:'钻石',count:1,money:" + money
                + ",product_id:'p1'}");
        // Consumes the intent the PayRequest started from the game activity.
        final PayCenterActivity pay = open(game, PayCenterActivity.class);
        // The center counts as ready once the progress bar is no longer visible and the coin
        // balance text has been filled in from the server.
        TestSupport.waitFor(() -> view(pay, "qxz_progress_bar").getVisibility() != View.VISIBLE
                && text(pay, "qxz_pay_center_qxzmoney").length() > 0);
        return pay;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be opened only once.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void choose(Activity pay, String method) {
        view(pay, method).performClick();
        view(pay, "qxz_confirm_qxz_pay_btn").performClick();
    }

    /** Picks a spinner item as the user does; the last one is "不使用代金券". */
    private static void coupon(Activity pay, int position) {
        Spinner coupons = (Spinner) view(pay, "qxz_pay_center_spinner_coupons");
        // A negative position selects the last item, the no-coupon entry; the 100 ms idle lets the
        // selection listener run on the main looper before the caller reads prices.
        coupons.setSelection(position < 0 ? coupons.getCount() - 1 : position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void waitForResults(final int n) throws Exception {
        TestSupport.waitFor(() -> results.size() == n);
    }

    private static PlatformServer.Order order() {
        List<PlatformServer.Order> orders = PlatformServer.orders();
        // The latest order is the last one in PlatformServer's list; this throws if no order
        // exists.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void coinPayLowersBalanceUntilCoinsRunOut() throws Throwable {
        startAs("player01", "123456");
        // All three pay centers and confirm screens are opened before any confirm, so each is
        // priced against the same 500-coin balance.
        PayCenterActivity first = payCenter("30");
        assertEquals("500", text(first, "qxz_pay_center_qxzmoney"));
        coupon(first, -1);
        choose(first, "qxz_pay_center_qixiazi_platform");
        PayConfirmActivity confirm1 = open(first, PayConfirmActivity.class);
        PayCenterActivity second = payCenter("30");
        coupon(second, -1);
        choose(second, "qxz_pay_center_qixiazi_platform");
        PayConfirmActivity confirm2 = open(second, PayConfirmActivity.class);
        // 30 yuan is priced at 300 coins.
        assertEquals("本次支付将支付300平台币，请确认支付", text(confirm2, "qxz_pay_confirm_content"));
        PayCenterActivity third = payCenter("30");
        coupon(third, -1);
        choose(third, "qxz_pay_center_qixiazi_platform");
        final PayConfirmActivity confirm3 = open(third, PayConfirmActivity.class);

        // First confirm: 500 - 300 = 200 coins left and the order is reported paid.
        view(confirm1, "qxz_pay_confirm_sure").performClick();
        waitForResults(1);
        assertEquals("paid cp1", results.get(0));
        assertEquals(200, PlatformServer.user("10001").coin);
        view(confirm2, "qxz_pay_confirm_sure").performClick();
        waitForResults(2);
        // Second confirm needs 300 coins but only 200 remain, so it fails with the balance message
        // and the balance stays at 200.
        assertEquals("平台币余额不足", results.get(1));
        assertEquals(200, PlatformServer.user("10001").coin);

        // The third confirm runs with the back end down and is reported with the failure message
        // asserted below.
        TestSupport.whileBackEndDown(() -> {
            view(confirm3, "qxz_pay_confirm_sure").performClick();
            waitForResults(3);
        });
        assertEquals("账号绑定失败", results.get(2));
    }

    @Test
    public void couponLowersPriceAndAtZeroDisablesAlipayAndUnionPay() throws Exception {
        startAs("player01", "123456");
        PayCenterActivity pay = payCenter("10");
        // Coupon 0 is worth 5 yuan, so 10 - 5 leaves 5.0 to pay and Alipay stays enabled.
        assertEquals("新手代金券5元", ((Spinner) view(pay, "qxz_pay_center_spinner_coupons")).getItemAtPosition(0));
        coupon(pay, 0);
        assertEquals("需要支付5.0元，请点击支付", text(pay, "qxz_confirm_qxz_pay_btn"));
        assertTrue(pay.alipayEnable);

        // Coupon 1 brings the price to 0, which disables both Alipay and UnionPay; tapping
        // UnionPay then only shows a toast.
        coupon(pay, 1);
        assertEquals("需要支付0元，请点击支付", text(pay, "qxz_confirm_qxz_pay_btn"));
        assertFalse(pay.alipayEnable || pay.unionPayEnable);
        view(pay, "qxz_pay_center_union_pay").performClick();
        assertEquals("银联支付不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unionPayReportsCancelThenPaysOnServerTradeNumber() throws Exception {
        startAs("player01", "123456");
        final PayCenterActivity pay = payCenter("6");
        choose(pay, "qxz_pay_center_union_pay");
        // The UnionPay screen starts asynchronously after the server order exists; its "tn" extra
        // is "TN" followed by that order's line number.
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent started = shadowOf(pay).getNextStartedActivity();
        assertEquals("unionpay", order().paytype);
        assertEquals("TN" + order().lineno, started.getStringExtra("tn"));

        PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        // Delivering the PayActivity's default result back to the pay center is reported to the
        // notifier as a cancel message.
        shadowOf(pay).receiveResult(started, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        assertEquals("[银联支付取消]", results.toString());

        // The next PayActivity succeeds: the order is marked paid on the server before its result
        // is delivered, and the notifier then adds "paid cp1".
        PayActivity.setNextResult("success");
        view(pay, "qxz_confirm_qxz_pay_btn").performClick();
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        final Intent second = shadowOf(pay).getNextStartedActivity();
        final PayActivity paid = Robolectric.buildActivity(PayActivity.class, second).setup().get();
        TestSupport.waitFor(() -> paid.isFinishing());
        assertEquals("unionpay paid", order().paytype + " " + order().status);
        shadowOf(pay).receiveResult(second, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        assertEquals("[银联支付取消, paid cp1]", results.toString());
    }

    @Test
    public void alipayCancelKeepsCouponAndOnSuccessShowsRebateCoupon() throws Exception {
        startAs("player01", "123456");
        final PayCenterActivity pay = payCenter("61");
        coupon(pay, 0);
        choose(pay, "qxz_pay_center_alipay");
        waitForResults(1);
        assertEquals("支付宝支付取消", results.get(0));
        // After the cancel, two vouchers still have status "3", so the cancelled payment did not
        // use up the chosen coupon.
        assertEquals(2, PlatformServer.vouchers("10001").stream().filter(v -> v.status.equals("3")).count());

        // Status "9000" makes the next Alipay call succeed; the order records alipay, paid and
        // voucher 1, and the first voucher's status becomes "1".
        PayTask.setNextStatus("9000");
        view(pay, "qxz_confirm_qxz_pay_btn").performClick();
        waitForResults(2);
        assertEquals("paid cp1", results.get(1));
        assertEquals("alipay paid 1", order().paytype + " " + order().status + " " + order().vid);
        assertEquals("1", PlatformServer.vouchers("10001").get(0).status);
        // After this success the pay center starts ShowCouponActivity to show the rebate coupon.
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        ShowCouponActivity coupon = open(pay, ShowCouponActivity.class);
        assertEquals("5元返利代金券", text(coupon, "qxz_coupon_tip"));
    }

    @Test
    public void rechargeWithoutPaymentToastsFailure() throws Exception {
        // player03's balance is too low for 6 yuan, so the confirm button turns into a link to the
        // recharge screen.
        startAs("player03", "abcdef");
        PayCenterActivity pay = payCenter("6");
        choose(pay, "qxz_pay_center_qixiazi_platform");
        assertEquals("当前平台币不足，前往充值", text(pay, "qxz_confirm_qxz_pay_btn"));
        view(pay, "qxz_confirm_qxz_pay_btn").performClick();
        final RechargeActivity recharge = open(pay, RechargeActivity.class);
        // The 50-yuan tile has no tag until the server's tile data arrives, so the click must wait
        // for it.
        TestSupport.waitFor(() -> view(recharge, "qxz_rmb_50").getTag() != null);
        view(recharge, "qxz_rmb_50").performClick();
        view(recharge, "qxz_pay_btn").performClick();
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The recharge order is created, but with no payment completed it stays unpaid and the
        // screen shows a failure toast.
        assertEquals("recharge 50.0 unpaid", order().kind + " " + order().money + " " + order().status);
    }
}
