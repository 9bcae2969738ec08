/*
 * Holds one selectable option, with an id, a name, four numeric-looking String values and a
 * selected flag. Each has a plain getter and setter with no checks.
 */
package com.elrotia.user.models;

public class WeeklyOptionsClass {


    private String target_id;
    private String target_name;
    /**
     * These four start as "0" rather than null, so their getters return "0" until set. A setter
     * passed null replaces that default. target_id and target_name start null.
     */
    private String main_target = "0";
    private String main_value = "0";
    private String plus_target = "0";
    private String plus_value = "0";
    private boolean selected;


    /**
     * Named with lowercase "target_id" after get and set, unlike the other accessors. Callers must
     * match it exactly.
     */
    public String gettarget_id() {
        return target_id;
    }

    public void settarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getTarget_name() {
        return target_name;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public String getMain_target() {
        return main_target;
    }

    public void setMain_target(String main_target) {
        this.main_target = main_target;
    }

    public String getMain_value() {
        return main_value;
    }

    public void setMain_value(String main_value) {
        this.main_value = main_value;
    }

    public String getPlus_target() {
        return plus_target;
    }

    public void setPlus_target(String plus_target) {
        this.plus_target = plus_target;
    }

    public String getPlus_value() {
        return plus_value;
    }

    public void setPlus_value(String plus_value) {
        this.plus_value = plus_value;
    }


    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
