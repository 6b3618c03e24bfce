/*
 * Callback contract with one method for each scroll direction, up and down.
 */
package com.example.hp.cashtime;

public interface ScrollDirectionListener {

	public void onScrollUp();

	public void onScrollDown();

}
