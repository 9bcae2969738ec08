/*
 * Holds a search choice as a text value paired with an int id; the constructor takes the id first
 * and the text second, which is the reverse of the field order.
 */
package com.elrotia.user.mart.models;

public class SearchModel {

    private String select_search;

    private int id;

    public SearchModel(int id, String select_search) {
        this.select_search = select_search;
        this.id = id;

    }

    public String getSelect_search() {
        return select_search;
    }

    public void setSelect_search(String select_search) {
        this.select_search = select_search;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
