/*
 * Callback contract for switch events, with four methods that each receive the source page and the
 * switch direction. One observer can therefore handle both directions from both sources, and
 * IHomeProvider adds and removes these observers.
 */
package com.pelverix.kfc.android.homeprovider.interfaces;

import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;

public interface IElderSwitchObserver {

    void switchAction(ElderSwitchSource source, ElderSwitchType elderSwitchType);

    void closeAction(ElderSwitchSource source, ElderSwitchType elderSwitchType);

    void detailAction(ElderSwitchSource source, ElderSwitchType elderSwitchType);

    void pageLoadAction(ElderSwitchSource source, ElderSwitchType elderSwitchType);
}
