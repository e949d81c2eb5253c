/*
 * Process-wide state behind HomeProvider: a lazily created singleton that caches a persisted
 * on/off flag, owns the current switch dialog and fans dialog events out to registered observers.
 * The flag is read from encrypted storage on the first query and written through on every set,
 * with the in-memory copy kept in step. ElderSwitchDialog calls the four action methods after
 * notifying its own observer. Each of those methods loops over the observer list and catches
 * failures per observer.
 */
package com.pelverix.kfc.android.homeprovider;

import android.content.Context;

import com.pelverix.android.storage.StorageUtils;
import com.pelverix.kfc.android.homeprovider.interfaces.IElderSwitchObserver;
import com.pelverix.kfc.android.homeprovider.interfaces.IHomeProvider;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;

import java.util.ArrayList;
import java.util.List;

class HomeProviderImpl implements IHomeProvider {

    /**
     * volatile lets the unsynchronized first check in getInstance see only a fully constructed
     * instance.
     */
    private static volatile IHomeProvider homeProviderImpl;

    /**
     * null means storage has not been read yet, which is distinct from a stored false.
     */
    Boolean isElderActive = null;

    private ElderSwitchDialog elderSwitchDialog;

    /**
     * Notification follows registration order; duplicates are kept, and the list has no locking.
     */
    private List<IElderSwitchObserver> elderSwitchObservers = new ArrayList<>();

    private HomeProviderImpl() {
    }

    public static IHomeProvider getInstance() {
        // The second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (homeProviderImpl == null) {
            synchronized (HomeProviderImpl.class) {
                if (homeProviderImpl == null) {
                    homeProviderImpl = new HomeProviderImpl();
                }
            }
        }
        return homeProviderImpl;
    }

    @Override
    public void showSwitchDialog(Context context, boolean cancelable, ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType, IElderSwitchObserver elderSwitchObserver) {
        try {
            // Dismissing the old dialog first stops two dialogs from stacking. Each call then
            // builds a fresh dialog from the new arguments.
            if (elderSwitchDialog != null && elderSwitchDialog.isShowing()) {
                elderSwitchDialog.dismiss();
            }
            elderSwitchDialog = null;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            if (elderSwitchDialog == null) {
                elderSwitchDialog = new ElderSwitchDialog(context, cancelable, elderSwitchSource, elderSwitchType, elderSwitchObserver);
            }
            // The first show runs the dialog's onCreate, which is where the page-load event fires.
            elderSwitchDialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public boolean isElderActive(Context context) {
        try {
            if (isElderActive == null) {
                String key = StorageUtils.getDecryptString(context, "com.pelverix.kfc.android.homeprovider", "KEY_ELDERACTIVE");
                // Only "1" counts as active; a missing value or any other text caches false.
                if (key != null && key.equals("1")) {
                    isElderActive = true;
                } else {
                    isElderActive = false;
                }
            }
            // If the storage read throws, the cache stays null, false is returned and the next
            // call retries the read.
            return isElderActive;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setElderActive(Context context, boolean isElderActive) {
        try {
            // Storage is written before the cache is updated, so a failed write keeps the old
            // cached value.
            StorageUtils.putEncryptString(context, "com.pelverix.kfc.android.homeprovider", "KEY_ELDERACTIVE", isElderActive ? "1" : "0");
            this.isElderActive = isElderActive;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addElderSwitchObserver(IElderSwitchObserver pIElderSwitchObserver) {
        if (pIElderSwitchObserver != null) {
            try {
                elderSwitchObservers.add(pIElderSwitchObserver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void removeElderSwitchObserver(IElderSwitchObserver pIElderSwitchObserver) {
        if (pIElderSwitchObserver != null) {
            try {
                elderSwitchObservers.remove(pIElderSwitchObserver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void switchAction(ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType) {
        try {
            // If an observer adds or removes observers during the loop, the list iterator can
            // throw or end early; the outer catch prints that and the remaining observers are
            // skipped. The same holds for the other three action loops.
            for (IElderSwitchObserver observer : elderSwitchObservers) {
                try {
                    // The per-observer catch lets one failing observer leave the rest notified.
                    observer.switchAction(elderSwitchSource, elderSwitchType);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void closeAction(ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType) {
        try {
            for (IElderSwitchObserver observer : elderSwitchObservers) {
                try {
                    observer.closeAction(elderSwitchSource, elderSwitchType);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void pageLoadAction(ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType) {
        try {
            for (IElderSwitchObserver observer : elderSwitchObservers) {
                try {
                    observer.pageLoadAction(elderSwitchSource, elderSwitchType);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void detailAction(ElderSwitchSource elderSwitchSource, ElderSwitchType elderSwitchType) {
        try {
            for (IElderSwitchObserver observer : elderSwitchObservers) {
                try {
                    observer.detailAction(elderSwitchSource, elderSwitchType);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
