// Stand-in for commentview's ViewHolder (library not served here): the base of a row holder, keeping the row's view.
package com.jidcoo.android.widget.commentview.view;

import android.view.View;

import androidx.annotation.NonNull;

public class ViewHolder {

    private final View mView;

    public ViewHolder(@NonNull View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }
}
