/*
 * Holds one list row's title and icon views so getView can skip repeated findViewById calls.
 */
package com.ralnevo.shanzhuan.controller;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView title;
    ImageView icon;
}
