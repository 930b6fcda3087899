package com.chat.livetalk.randomvideocall.chatsdata;

import d.n.a.c_2;
import d.n.a.d_2;

/**
 * Keeps the click listener and the picker it is attached to as n0.
 */
public class CountrySelectListener implements d_2 {
    public final CountryPickerClickListener clickListener;
    public final c_2 picker;

    public CountrySelectListener(CountryPickerClickListener clickListener, c_2 picker) {
        this.clickListener = clickListener;
        this.picker = picker;
    }


}
