/*
 * Checks that DlgLoading keeps only one loading dialog open: a second show dismisses the first and
 * opens a new one, and close dismisses whichever dialog is current. Only a bare Activity built by
 * Robolectric is needed.
 */
package com.tortenex.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.tortenex.utils.DlgLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showReplacesTheOpenDialogAndCloseDismissesIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DlgLoading.show(a);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        DlgLoading.show(a);
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        DlgLoading.close();
        assertFalse(second.isShowing());
    }
}
