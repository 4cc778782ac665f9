/*
 * Opens UnionPay's payment screen on Unionpay's stored activity with the trade number from the
 * server, in Unionpay.mMode.
 */
package com.tortenex.qxzunionpay;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

class StartPayRunnable implements Runnable {
    final SaveInfoCallback callback;
    private final String tradeNumber;

    StartPayRunnable(SaveInfoCallback callback, String tradeNumber) {
        this.callback = callback;
        this.tradeNumber = tradeNumber;
    }

    @Override
    public void run() {
        // Unionpay.mActivity is read when this runs, so a later Unionpay.pay call changes which
        // activity hosts the screen.
        UPPayAssistEx.startPayByJAR(Unionpay.mActivity, PayActivity.class, null, null, this.tradeNumber,
                Unionpay.mMode);
    }
}
