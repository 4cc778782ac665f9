/*
 * Checks two wallet screens after a password login. On the recharge screen, each tile's face value
 * and sale price come from the server, and the amount box and the total follow the chosen tile or
 * a typed amount. On the coupon list, each row is coloured by whether its coupon can be used. Each
 * test waits for the server data to load before reading views.
 */
package com.tortenex.screens;

import static com.tortenex.TestSupport.text;
import static com.tortenex.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.TestSupport;
import com.tortenex.coupon.CouponListActivity;
import com.tortenex.recharge.RechargeActivity;
import com.tortenex.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Test
    public void rechargeTilesComeFromTheServerAndATileOrOwnAmountFillsTheTotal() throws Exception {
        TestSupport.startSdk();
        TestSupport.login("player01", "123456", null);
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final TextView tip = view(r, "qxz_rmb_50_tip");
        // Tile text is filled asynchronously, so the test waits until the 50 tile reads "50元".
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip.getText().toString().equals("50元");
            }
        });
        // The 50-yuan tile sells for 48 and the 1000-yuan tile for 900, yet the total below shows
        // the face value of 50.
        assertEquals("售价:48元", text(r.getWindow().getDecorView(), "qxz_rmb_50_real"));
        assertEquals("售价:900元", text(r.getWindow().getDecorView(), "qxz_rmb_1000_real"));

        View tile = view(r, "qxz_rmb_50");
        tile.performClick();
        assertEquals("50", ((EditText) view(r, "qxz_input_rmb")).getText().toString());
        assertTrue(tile.isSelected() && tip.isSelected());
        assertEquals("本次充值共需支付50元", text(r.getWindow().getDecorView(), "qxz_real_pay_money_tv"));

        // Choosing another tile deselects the previous one and replaces the amount.
        view(r, "qxz_rmb_100").performClick();
        assertFalse(tile.isSelected());
        EditText amount = view(r, "qxz_input_rmb");
        assertEquals("100", amount.getText().toString());

        // Typing an amount in the focused box clears the tile selection and recomputes the total
        // from the typed 30.
        amount.requestFocus();
        amount.setText("30");
        assertFalse(view(r, "qxz_rmb_100").isSelected());
        assertEquals("本次充值共需支付30元", text(r.getWindow().getDecorView(), "qxz_real_pay_money_tv"));
    }

    @Test
    public void couponListShowsUsableCouponsRedAndOthersGrey() throws Exception {
        TestSupport.startSdk();
        TestSupport.login("player01", "123456", null);
        CouponListActivity c = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        final ListView list = view(c, "qxz_coupon_list");
        // Waits for all three coupons. Row 1 must use the red top drawable and row 2 the grey one,
        // compared by the resource id each background was created from.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        View usable = list.getAdapter().getView(1, null, list);
        assertEquals("首充代金券", text(usable, "qxz_coupon_name"));
        assertEquals("10", text(usable, "qxz_coupon_money"));
        assertEquals("代金券使用日期：2030-12-31", text(usable, "qxz_coupon_time"));
        assertEquals(ResourceUtils.getDrawableId(c, "qxz_coupon_red_top"),
                shadowOf(view(usable, "qxz_top_layout").getBackground()).getCreatedFromResId());
        View used = list.getAdapter().getView(2, null, list);
        assertEquals(ResourceUtils.getDrawableId(c, "qxz_coupon_grey_top"),
                shadowOf(view(used, "qxz_top_layout").getBackground()).getCreatedFromResId());
    }
}
