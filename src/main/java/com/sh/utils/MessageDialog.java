/*
 * Shows the given text in an alert over MessageManager's main activity, with one OK button that
 * only closes it.
 */
package com.sh.utils;

import android.app.AlertDialog;

import com.sh.msg.MessageManager;

//提示框
public class MessageDialog {
    public static MessageDialog ins = new MessageDialog();

    public void ShowAlert(String msg) {
        new AlertDialog.Builder(MessageManager.ins.mainBaseActivity)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }
}
