/*
 * Contract for a provider that adds and removes IElderSwitchObserver listeners and takes the same
 * four switch events they receive. It also reads and writes an active flag for a given Context,
 * and shows a switch dialog. The dialog call takes its own observer and a flag for offering a
 * details button, alongside the source and type.
 */
package com.pelverix.kfc.android.homeprovider.interfaces;

import android.content.Context;

import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;

public interface IHomeProvider {

    void addElderSwitchObserver(IElderSwitchObserver elderSwitchObserver);

    void removeElderSwitchObserver(IElderSwitchObserver elderSwitchObserver);

    void switchAction(ElderSwitchSource source, ElderSwitchType elderSwitchType);

    void closeAction(ElderSwitchSource source, ElderSwitchType elderSwitchType);

    void detailAction(ElderSwitchSource source, ElderSwitchType elderSwitchType);

    void pageLoadAction(ElderSwitchSource source, ElderSwitchType elderSwitchType);

    boolean isElderActive(Context activity);

    void showSwitchDialog(Context activity, boolean shouldShowDetailsButton, ElderSwitchSource source, ElderSwitchType elderSwitchType, IElderSwitchObserver observer);

    void setElderActive(Context activity, boolean isActive);

}
