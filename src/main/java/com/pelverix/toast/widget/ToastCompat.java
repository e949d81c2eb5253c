/*
 * Wraps a platform toast and forwards showing, cancelling and the overridden setters and getters
 * to it. When a toast is built or given a new view, guard uses reflection to replace that view's
 * context with a SafeContext. The SafeContext returns a proxy in place of the window manager. When
 * adding the toast window fails with BadTokenException, the proxy swallows the error and passes
 * this wrapper to the listener instead.
 */
package com.pelverix.toast.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A toast that survives the BadTokenException Android 7.1 throws when the toast's window token
 * is already gone: the toast's view gets a context whose window manager catches the exception and
 * hands the toast to the BadTokenListener.
 */
public final class ToastCompat extends android.widget.Toast {

    /**
     * All overridden methods act on this toast; the listener receives the wrapper, not this
     * object.
     */
    private final android.widget.Toast toast;
    private BadTokenListener badTokenListener;

    private ToastCompat(Context context, android.widget.Toast toast) {
        super(context);
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, text, duration);
        ToastCompat toastCompat = new ToastCompat(context, toast);
        // The view is guarded right away, so the first show already goes through the guarded
        // context. A toast without a view is left as it is.
        toastCompat.guard(toast.getView());
        return toastCompat;
    }

    public ToastCompat setBadTokenListener(BadTokenListener listener) {
        badTokenListener = listener;
        return this;
    }

    // The toast's window is added through its view's context: that context is replaced by a guarded one
    private void guard(View view) {
        if (view == null) {
            return;
        }
        try {
            // Reaches View's private mContext field. If reflection fails, the error is printed and
            // the toast still works, only without the guard.
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, new SafeContext(view.getContext()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @Override
    public int getDuration() {
        return toast.getDuration();
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public void setText(int resId) {
        toast.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        toast.setText(s);
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
        // The new view replaces the guarded one, so it has to be guarded again.
        guard(view);
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    private final class SafeContext extends ContextWrapper {
        SafeContext(Context base) {
            super(base);
        }

        @Override
        public Context getApplicationContext() {
            // The application context is wrapped as well, so reaching the window manager through
            // it still goes through the guard.
            return new SafeContext(getBaseContext().getApplicationContext());
        }

        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            // Only the window service is swapped; every other service comes from the base context
            // unchanged.
            if (Context.WINDOW_SERVICE.equals(name) && service instanceof WindowManager) {
                return safeWindowManager((WindowManager) service);
            }
            return service;
        }
    }

    // Hands every call to the real window manager; a BadTokenException of addView goes to the listener
    private Object safeWindowManager(final WindowManager base) {
        return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            // Only a BadTokenException from addView is absorbed, and null is
                            // returned because addView returns nothing. Any other failure rethrows
                            // its cause, so callers see the real exception rather than the
                            // reflection wrapper.
                            if (e.getCause() instanceof WindowManager.BadTokenException && method.getName().equals("addView")) {
                                if (badTokenListener != null) {
                                    badTokenListener.onBadTokenCaught(ToastCompat.this);
                                }
                                return null;
                            }
                            throw e.getCause();
                        }
                    }
                });
    }
}
