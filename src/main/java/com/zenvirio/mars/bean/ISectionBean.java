/*
 * Items report a section number and build their header and row views from a recyclable
 * convertView.
 */
package com.zenvirio.mars.bean;

import android.view.View;
import android.view.ViewGroup;

public interface ISectionBean {

    int section();
    View getHeaderView(int position, View convertView, ViewGroup parent);
    View getView(int position, View convertView, ViewGroup parent);

}
