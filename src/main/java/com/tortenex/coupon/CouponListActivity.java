/*
 * Screen that lists all of the logged-in user's coupons. It attaches an empty CouponAdapter to the
 * ListView, requests the list through HttpCoupon.getAllCoupouList with the current user's uid, and
 * fills the adapter when the reply arrives. Failures appear as toasts: either the server's message
 * or fixed text for connection errors.
 */
package com.tortenex.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tortenex.model.CouponList;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.utils.ICallback;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.ToastUtils;

public class CouponListActivity extends Activity {

    /**
     * Keeps a reference to this activity so the anonymous listener and callbacks can use it as a
     * Context.
     */
    private CouponListActivity activity;

    private CouponAdapter couponAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(ResourceUtils.getLayoutId(this, "qxz_activity_coupon_list"));

        findViewById(ResourceUtils.getId(activity, "qxz_back_image_view")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The adapter is attached before the request starts, so the list stays empty until the
        // reply is handed to setData.
        couponAdapter = new CouponAdapter();
        ListView coupon_list = (ListView) findViewById(ResourceUtils.getId(activity, "qxz_coupon_list"));
        coupon_list.setAdapter(couponAdapter);

        // HttpCoupon delivers these callbacks on the main looper, so the adapter can be updated
        // directly. App.getUserEntity must return a user here, because getUid is called on it at
        // once.
        HttpCoupon.getAllCoupouList(App.getUserEntity().getUid(), new ICallback<CouponList>() {
            @Override
            public void onResponse(CouponList response) {
                couponAdapter.setData(response.getData());
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showToast(activity, errorMsg);
            }

            @Override
            public void onError(Exception exception) {
                ToastUtils.showToast(activity, "链接服务器失败");
            }
        });
    }
}
