/*
 * Robolectric checks that DialogUtils in com.elsavan.authlibrary.util and in
 * com.example.authlibrary.util behave alike. showWaitDialog shows a dialog that cannot be
 * cancelled, and dissmissWaitDialog hides it. A second showWaitDialog closes the first, so each
 * keeps at most one wait dialog open.
 */
package com.elsavan.authlibrary.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Both copies of DialogUtils. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void waitDialogIsNonCancelableUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.showWaitDialog(activity, "wait");
        // The latest dialog is the one showWaitDialog has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A back press or an outside touch cannot close the wait dialog; only dissmissWaitDialog
        // does.
        assertFalse(shadowOf(dialog).isCancelable());
        DialogUtils.dissmissWaitDialog();
        assertFalse(dialog.isShowing());

        com.example.authlibrary.util.DialogUtils.showWaitDialog(activity, "wait");
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        com.example.authlibrary.util.DialogUtils.dissmissWaitDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondWaitDialogClosesTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.showWaitDialog(activity, "first");
        Dialog first = ShadowDialog.getLatestDialog();
        DialogUtils.showWaitDialog(activity, "second");
        // Showing a second wait dialog has already closed the first.
        assertFalse(first.isShowing());
        DialogUtils.dissmissWaitDialog();
        // dissmissWaitDialog then closes the second dialog, which is the only one still tracked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        com.example.authlibrary.util.DialogUtils.showWaitDialog(activity, "first");
        first = ShadowDialog.getLatestDialog();
        com.example.authlibrary.util.DialogUtils.showWaitDialog(activity, "second");
        assertFalse(first.isShowing());
        com.example.authlibrary.util.DialogUtils.dissmissWaitDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
