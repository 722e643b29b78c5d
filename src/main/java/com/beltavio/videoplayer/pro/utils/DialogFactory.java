package com.beltavio.videoplayer.pro.utils;

import android.content.Context;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltavio.videoplayer.pro.R;

/**
 * Builds the app's SweetAlert dialogs. Callers attach the listeners and call show().
 */
public class DialogFactory {

    /**
     * Asks for something (a permission): confirm and cancel, closed only by its buttons.
     */
    public static SweetAlertDialog getDialogRequestSomething(Context context, String title, String content) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(context.getString(R.string.confirm_text));
        dialog.setCancelText(context.getString(R.string.cancel_text));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A spinner with a title; it has no buttons until the caller adds them.
     */
    public static SweetAlertDialog getDialogProgress(Context context, String title) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(title);
        dialog.setCancelable(false);
        return dialog;
    }

    public static SweetAlertDialog getDialogConfirm(Context context, String content) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(content);
        dialog.setConfirmText(context.getString(R.string.confirm_text));
        dialog.setCancelText(context.getString(R.string.cancel_text));
        return dialog;
    }

    public static SweetAlertDialog getDialogError(Context context, String content) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(content);
        dialog.setConfirmText(context.getString(R.string.confirm_text));
        dialog.setCancelable(false);
        return dialog;
    }

    public static SweetAlertDialog getDialogRequestRating(Context context, String title, String content) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(context.getString(R.string.rate_us_title));
        dialog.setCancelText(context.getString(R.string.cancel_text));
        return dialog;
    }

    public static SweetAlertDialog getDialogDoSomething(Context context, String title, String content) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(context.getString(R.string.confirm_text));
        dialog.setCancelText(context.getString(R.string.cancel_text));
        return dialog;
    }

    /**
     * Blue confirm and red cancel button. The buttons exist only once the dialog is shown.
     */
    public static void setColorButton(Context context, SweetAlertDialog dialog) {
        Button confirmButton = dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
        Button cancelButton = dialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
        if (confirmButton != null) {
            confirmButton.setBackgroundColor(ColorUtils.getColor(context, R.color.colorBlueLight));
        }
        if (cancelButton != null) {
            cancelButton.setBackgroundColor(ColorUtils.getColor(context, R.color.redLight));
        }
    }
}
