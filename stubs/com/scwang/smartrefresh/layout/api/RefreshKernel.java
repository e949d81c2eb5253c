// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): what a header or footer
// may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** The layout paints the area uncovered by this part in the colour. */
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);

    /** Opens the second floor: the header is pulled out over the whole layout, without a refresh. */
    RefreshKernel startTwoLevel(boolean open);
}
