/*
 * Music-list row holder that adds one public play flag, which starts false and is never changed
 * inside this class.
 */
package com.caltarex.jiqumao.ui.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ChooseMusicViewHolder extends BaseViewHolder {
    public boolean mIsPlaying;

    public ChooseMusicViewHolder(@NonNull View itemView) {
        super(itemView);
    }


}
