/*
 * Service that shows and hides one splash progress dialog at a time and reports itself ready once
 * created.
 */
package com.bellelor.brandkfc.services;

import android.content.Context;
import android.content.DialogInterface;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.BeldeRiaService;
import com.bellelor.brandkfc.ui.SplashProgressDialog;

import java.lang.ref.WeakReference;

public class KFCUIManager extends BeldeRiaService implements IKFCUIManager {

  public KFCUIManager(final IContextable contextable) {
    super(contextable);
  }

  @Override
  protected void onCreate() {
    // Announces readiness only when an initialization listener was supplied.
    final BeldeRiaService.OnStatusChangeListener listener = this.getInitializtionListener();
    if (listener != null) {
      listener.onReady(this);
    }
  }

  /**
   * Weak, so this manager does not keep the dialog alive; a dialog that has been collected counts
   * as none shown.
   */
  private WeakReference<SplashProgressDialog> mSPlg;

  @Override
  public synchronized void startSplash(Context context, String msg, DialogInterface.OnCancelListener cancelListener) {
    // Any earlier splash is stopped first, even when the new context is null and nothing new is
    // shown.
    if (mSPlg != null && mSPlg.get() != null) {
      mSPlg.get().stop(null);
    }
    if (context == null) {
      return;
    }
    SplashProgressDialog spl;
    // Whether a cancel listener is present alone picks the cancelable flag passed to show.
    if (cancelListener == null) {
      spl = SplashProgressDialog.show(context, false, msg);
    } else {
      spl = SplashProgressDialog.show(context, true, msg);
    }
    mSPlg = new WeakReference<SplashProgressDialog>(spl);
  }

  @Override
  public synchronized void stopSplash(Context context) {
    if (mSPlg != null && mSPlg.get() != null) {
      mSPlg.get().stop();
    }
  }

}
