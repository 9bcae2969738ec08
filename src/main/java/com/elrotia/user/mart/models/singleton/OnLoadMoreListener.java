/*
 * A callback with no arguments, for asking for the next page.
 */
package com.elrotia.user.mart.models.singleton;

public interface OnLoadMoreListener {
    void onLoadMore();
}
