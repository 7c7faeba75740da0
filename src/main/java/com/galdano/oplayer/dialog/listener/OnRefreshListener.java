/*
 * Callback interface with one method, onRefresh, that carries no data.
 */
package com.galdano.oplayer.dialog.listener;

public interface OnRefreshListener {
    void onRefresh();
}
