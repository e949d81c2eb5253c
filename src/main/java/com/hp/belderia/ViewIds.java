package com.hp.belderia;

/**
 * The ids of the views in the framework's layouts.
 */
public final class ViewIds {

    /** sm_searchlist: the title TextView. */
    public static final int searchlist_title = R.id.searchlist_title;
    /** sm_searchlist: the back arrow. */
    public static final int imageView_back = R.id.imageView_back;
    /** sm_searchlist: the filter field, a com.hp.belderia.ui.ClearEditText. */
    public static final int filter_edit = R.id.filter_edit;
    /** sm_searchlist: the ListView of entries. */
    public static final int country_lvcountry = R.id.country_lvcountry;
    /** sm_searchlist: the letter strip, a com.hp.belderia.ui.SideBar. */
    public static final int sidrbar = R.id.sidrbar;
    /** sm_searchlist: the TextView showing the touched letter, invisible at first. */
    public static final int dialog = R.id.dialog;

    private ViewIds() {
    }
}
