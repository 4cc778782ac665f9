/*
 * Dialog that shows the coupon text passed in under COUPON_TAG and closes when its confirm button
 * is tapped.
 */
package com.tortenex;

import android.view.View;
import android.widget.TextView;

import com.tortenex.base.BaseDialogActivity;
import com.tortenex.utils.ResourceUtils;

public class ShowCouponActivity extends BaseDialogActivity {

    public static final String COUPON_TAG = "coupon_name";
    private String couponName;

    @Override
    public String layoutID() {
        return "qxz_dialog_activity_show_coupon";
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initViews() {
        // Callers must put the text under COUPON_TAG. The confirm listener is attached here in
        // initViews, which is why initEvents is empty.
        couponName = getIntent().getStringExtra(COUPON_TAG);

        TextView couponNameTv = (TextView) findViewById(ResourceUtils.getId(this, "qxz_coupon_tip"));
        couponNameTv.setText(couponName);

        findViewById(ResourceUtils.getId(this, "qxz_coupon_confirm_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
