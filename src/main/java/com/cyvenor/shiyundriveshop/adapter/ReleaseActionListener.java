/*
 * Implemented by MyReleaseAdapter's context to handle a row's update tap by position.
 */
package com.cyvenor.shiyundriveshop.adapter;

public interface ReleaseActionListener {
    void onUpdate(int position);
}
