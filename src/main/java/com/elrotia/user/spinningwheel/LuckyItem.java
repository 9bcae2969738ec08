package com.elrotia.user.spinningwheel;

/**
 * One slice of the lucky wheel: its colour, the texts drawn on it and the URL of a picture for
 * prizes that have one. local_icon is kept as ShakeActivity sets it.
 */
public class LuckyItem {
    public String topText;
    public String secondaryText;
    public String icon;
    public int local_icon;
    public int color;
}
