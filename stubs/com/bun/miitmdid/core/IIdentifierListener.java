// Stand-in for the MSA device-identifier SDK (miit mdid): told whether the device gives ids, and by whom.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
