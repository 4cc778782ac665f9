/*
 * A success brings a Bundle of result values; a failure brings only a status code.
 */
package com.tortenex.recharge;

import android.os.Bundle;

/**
 * 充值结果，在主线程回调
 */
public interface RechargeCallback {
    void onSuccess(Bundle bundle);

    void onFailure(int nCode);
}
