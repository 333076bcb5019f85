/*
 * Gives a RecyclerView either a vertical grid with spanCount columns or a horizontal list that is
 * not reversed.
 */
package com.gartadex.dog.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyUtils {

    public static void setRyLaSpanCount(RecyclerView recyclerView, Context context, int spanCount) {
        // spanCount must be at least 1, or GridLayoutManager throws IllegalArgumentException.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    public static void setRyLayoutManagerHor(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
