/*
 * Pairs a closed flag, false by default, with reopen text that the constructor starts as an empty
 * string, so readers get a non-null value until a setter replaces it.
 */
package com.elrotia.user.mart.models.datamodels;

public class StoreClosedResult {
    private boolean isStoreClosed;
    private String reOpenAt;

    public StoreClosedResult() {
        reOpenAt = "";
    }

    public boolean isStoreClosed() {
        return isStoreClosed;
    }

    public void setStoreClosed(boolean storeClosed) {
        isStoreClosed = storeClosed;
    }

    public String getReOpenAt() {
        return reOpenAt;
    }

    public void setReOpenAt(String reOpenAt) {
        this.reOpenAt = reOpenAt;
    }
}
