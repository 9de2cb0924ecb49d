/*
 * Offers one chainable dialog-building interface over either an HtcAlertDialog.Builder or the
 * platform AlertDialog.Builder, chosen once by the constructor flag. Exactly one of the two
 * builder fields is non-null. Each setter checks the HtcAlertDialog builder first, forwards the
 * same arguments to whichever builder exists and returns this so calls chain. show builds and
 * displays the dialog from that builder and returns it typed as Dialog, so callers need not know
 * which kind they got.
 */
package com.drarevio.mercury.ui.misc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import com.htc.lib1.cc.widget.HtcAlertDialog;

public class AlertDialogBuilderWrapper {
  /**
   * Set only when the themed variant was requested; otherwise stays null and the platform builder
   * below is used.
   */
  HtcAlertDialog.Builder mHtcAlertDialogBuilder = null;
  AlertDialog.Builder mAlertDialogBuilder = null;

  // getting a new builder object
  public AlertDialogBuilderWrapper(Context context, boolean isHtcThemeAlertDialog) {
    // Only one builder is ever created, so the null checks in the setters pick the same branch for
    // the object's whole life.
    if (isHtcThemeAlertDialog)
      mHtcAlertDialogBuilder = new HtcAlertDialog.Builder(context);
    else
      mAlertDialogBuilder = new AlertDialog.Builder(context);
  }

  public AlertDialogBuilderWrapper setTitle(int resId) {
    // Every setter repeats this pattern: forward to the non-null builder, then return this for
    // chaining.
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setTitle(resId);
    else
      mAlertDialogBuilder.setTitle(resId);
    return this;
  }

  public AlertDialogBuilderWrapper setMessage(int resId) {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setMessage(resId);
    else
      mAlertDialogBuilder.setMessage(resId);
    return this;
  }

  public AlertDialogBuilderWrapper setMessage(CharSequence message) {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setMessage(message);
    else
      mAlertDialogBuilder.setMessage(message);
    return this;
  }

  public AlertDialogBuilderWrapper setPositiveButton(
      int textId, DialogInterface.OnClickListener listener) {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setPositiveButton(textId, listener);
    else
      mAlertDialogBuilder.setPositiveButton(textId, listener);
    return this;
  }

  public AlertDialogBuilderWrapper setNegativeButton(
      int textId, DialogInterface.OnClickListener listener) {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setNegativeButton(textId, listener);
    else
      mAlertDialogBuilder.setNegativeButton(textId, listener);
    return this;
  }

  public AlertDialogBuilderWrapper setItems(
      int itemsId, DialogInterface.OnClickListener listener) {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setItems(itemsId, listener);
    else
      mAlertDialogBuilder.setItems(itemsId, listener);
    return this;
  }

  public AlertDialogBuilderWrapper setAdapter(
      ListAdapter adapter, DialogInterface.OnClickListener listener) {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setAdapter(adapter, listener);
    else
      mAlertDialogBuilder.setAdapter(adapter, listener);
    return this;
  }

  /**
   * Makes the dialog non-cancelable, so back presses and outside touches do not dismiss it; there
   * is no setter to turn cancel back on.
   */
  public AlertDialogBuilderWrapper disableCancel() {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setCancelable(false);
    else
      mAlertDialogBuilder.setCancelable(false);
    return this;
  }

  /**
   * Registers the listener called when the dialog is canceled; it has no effect if disableCancel
   * was also used, since the dialog then cannot be canceled.
   */
  public AlertDialogBuilderWrapper setOnCacnelListener(
      DialogInterface.OnCancelListener listener) {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setOnCancelListener(listener);
    else
      mAlertDialogBuilder.setOnCancelListener(listener);
    return this;
  }

  public AlertDialogBuilderWrapper setView(View view) {
    if (mHtcAlertDialogBuilder != null)
      mHtcAlertDialogBuilder.setView(view);
    else
      mAlertDialogBuilder.setView(view);
    return this;
  }

  // show dialog when it's done
  public Dialog show() {
    // Builds and shows in one step; calling the setters after this does not change the dialog
    // already returned.
    if (mHtcAlertDialogBuilder != null)
      return mHtcAlertDialogBuilder.show();
    else
      return mAlertDialogBuilder.show();
  }
}
