// Stand-in for the MSA device-identifier SDK (miit mdid): the ids a supporting device hands out.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
