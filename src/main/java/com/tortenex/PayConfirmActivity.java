/*
 * Shows a confirmation dialog for a payment whose order details arrive as Intent extras, and turns
 * the amount to be paid into platform coins for the prompt. On confirmation it hands all the
 * details to QxzCoinPay.pay. The outcome comes back through apiResult, which shows a toast and
 * passes the result on to the static QxzSdkApi.sApiResultPay listener.
 */
package com.tortenex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortenex.base.BaseDialogActivity;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.tortenex.qxzpay.QxzCoinPay;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.ToastUtils;

public class PayConfirmActivity extends BaseDialogActivity {

    private String orderName;
    private String orderDescript;
    private String shouldPayMoney;
    private String surePayMoney;
    private String couponsID;
    private View cancelPay;
    private View surePay;
    private TextView confirmContentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because the base onCreate calls initViews and
        // initEvents, and both read these fields; reading the extras later would leave
        // surePayMoney null when the coin amount is computed.
        Intent intent = getIntent();
        orderName = intent.getStringExtra("orderName");
        orderDescript = intent.getStringExtra("orderDescript");
        shouldPayMoney = intent.getStringExtra("shouldPayMoney");
        surePayMoney = intent.getStringExtra("surePayMoney");
        couponsID = intent.getStringExtra("couponsID");
        super.onCreate(savedInstanceState);
    }

    /**
     * On success the result is passed on and the dialog closes; on failure the result is passed on
     * and a toast shown, but the dialog stays open so the user can confirm again or cancel.
     */
    QxzSdkApiResult apiResult = new QxzSdkApiResult() {
        @Override
        public void onSuccess() {
            ToastUtils.showToast(getApplicationContext(), "支付成功");
            QxzSdkApi.sApiResultPay.onSuccess();
            finish();
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
            QxzSdkApi.sApiResultPay.onFailure(errorMsg);
        }
    };

    @Override
    public String layoutID() {
        return "qxz_dialog_activity_confirm_pay";
    }

    @Override
    public void initEvents() {

        cancelPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        surePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QxzCoinPay.pay(PayConfirmActivity.this, orderName, orderDescript, shouldPayMoney, surePayMoney, couponsID, apiResult);
            }
        });
    }

    @Override
    public void initViews() {
        cancelPay = findViewById(ResourceUtils.getId(this, "qxz_pay_confirm_cancel"));
        surePay = findViewById(ResourceUtils.getId(this, "qxz_pay_confirm_sure"));
        confirmContentTextView = (TextView) findViewById(ResourceUtils.getId(this, "qxz_pay_confirm_content"));

        // Multiplies the amount by 10 and rounds up, so "12.34" becomes 123.4 and then 124 coins;
        // a missing or non-numeric extra makes Double.valueOf throw here.
        int surePayPlatformMoney = (int) Math.ceil(Double.valueOf(surePayMoney) * 10);
        confirmContentTextView.setText("本次支付将支付" + surePayPlatformMoney + "平台币，请确认支付");
    }
}
