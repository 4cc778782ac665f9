/*
 * Keeps one process-wide agent that starts and binds FloatViewService, then shows or hides its
 * floating view through the bound service. The service reference arrives later through
 * mServiceConnection, so show and hide calls do nothing before binding completes or after a
 * disconnect. destroy hides the view, stops and unbinds the service, and clears the singleton so a
 * later getInstance builds a fresh agent.
 */
package com.tortenex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortenex.service.FloatViewService;

public class QxzSDKAgent {

    private static QxzSDKAgent agent;

    private Context context;

    private FloatViewService mFloatViewService;

    private QxzSDKAgent(Context context) {
        // Only the application context is kept, so the singleton never holds on to an Activity.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The context matters only on the first call, or the first call after destroy; later calls
     * ignore their argument.
     */
    public static synchronized QxzSDKAgent getInstance(Context context) {
        if (agent == null) {
            agent = new QxzSDKAgent(context);
        }
        return agent;
    }

    /**
     * The service is started before it is bound so that it keeps running on its own as well as
     * through the binding. Exceptions are swallowed, so a failure leaves mFloatViewService null
     * and the show and hide calls then have no effect.
     */
    public void initFloatView() {
        try {
            Intent serviceIntent = new Intent(context, FloatViewService.class);
            context.startService(serviceIntent);
            context.bindService(serviceIntent, this.mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    public void destroy() {
        try {
            hideFloatingView();
            context.stopService(new Intent(context, FloatViewService.class));
            context.unbindService(mServiceConnection);
        } catch (Exception e) {
        } finally {
            // This is done in finally so the singleton is reset even if stopping or unbinding
            // throws.
            agent = null;
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service)
                    .getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFloatViewService = null;
        }
    };

    public void showFloatingView() {
        if (mFloatViewService != null) {
            mFloatViewService.showFloat();
        }
    }

    public void hideFloatingView() {
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat();
        }
    }
}
