/*
 * When posted, delivers the failure message held by a SaveInfoCallback to Unionpay's stored result
 * callback.
 */
package com.tortenex.qxzunionpay;

class ReportFailureRunnable implements Runnable {
    final SaveInfoCallback callback;

    ReportFailureRunnable(SaveInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Unionpay.mObjResult.onFailure(this.callback.errorInfo);
    }
}
