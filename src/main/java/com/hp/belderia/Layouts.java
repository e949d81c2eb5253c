package com.hp.belderia;

/**
 * The framework's layouts.
 */
public final class Layouts {

    /** The search list screen (SearchListAct), with the views named in ViewIds. */
    public static final int sm_searchlist = R.layout.sm_searchlist;

    private Layouts() {
    }
}
