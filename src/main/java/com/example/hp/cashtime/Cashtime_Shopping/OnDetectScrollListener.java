/*
 * Two callbacks, one for upward and one for downward scrolling.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

public interface OnDetectScrollListener {

    void onUpScrolling ();
    void onDownScrolling ();

}
