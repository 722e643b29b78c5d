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
        SweetAlertDialog dialog = create(context, SweetAlertDialog.WARNING_TYPE, title, content,
                context.getString(R.string.confirm_text), context.getString(R.string.cancel_text));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A spinner with a title; it has no buttons until the caller adds them.
     */
    public static SweetAlertDialog getDialogProgress(Context context, String title) {
        SweetAlertDialog dialog = create(context, SweetAlertDialog.PROGRESS_TYPE, title, null, null, null);
        dialog.setCancelable(false);
        return dialog;
    }

    public static SweetAlertDialog getDialogConfirm(Context context, String content) {
        return create(context, SweetAlertDialog.WARNING_TYPE, content, null,
                context.getString(R.string.confirm_text), context.getString(R.string.cancel_text));
    }

    public static SweetAlertDialog getDialogError(Context context, String content) {
        SweetAlertDialog dialog = create(context, SweetAlertDialog.ERROR_TYPE, content, null,
                context.getString(R.string.confirm_text), null);
        dialog.setCancelable(false);
        return dialog;
    }

    public static SweetAlertDialog getDialogRequestRating(Context context, String title, String content) {
        return create(context, SweetAlertDialog.NORMAL_TYPE, title, content,
                context.getString(R.string.rate_us_title), context.getString(R.string.cancel_text));
    }

    public static SweetAlertDialog getDialogDoSomething(Context context, String title, String content) {
        return create(context, SweetAlertDialog.NORMAL_TYPE, title, content,
                context.getString(R.string.confirm_text), context.getString(R.string.cancel_text));
    }

    /**
     * A null content or button text leaves that part out.
     */
    private static SweetAlertDialog create(Context context, int type, String title, String content,
                                           String confirmText, String cancelText) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type);
        dialog.setTitleText(title);
        if (content != null) dialog.setContentText(content);
        if (confirmText != null) dialog.setConfirmText(confirmText);
        if (cancelText != null) dialog.setCancelText(cancelText);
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
