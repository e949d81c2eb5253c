/*
 * Two callbacks, each given an item position.
 */
package com.hp.belderia;

public interface IServiceHomeRvListListener {
    void gotoSurvey(int position);
    void gotoCoupon(int position);
}
