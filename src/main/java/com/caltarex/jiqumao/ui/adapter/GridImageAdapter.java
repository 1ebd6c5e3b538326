/*
 * Shows a grid of picked images plus a trailing add tile, and reports taps through a callback. The
 * item count adds one extra slot while fewer than selectMax images are held, getItemViewType marks
 * the slot at index size as the add tile, and the bind step sets either the add icon or the
 * compressed image. Listeners report the bound position and whether the add tile was tapped;
 * delete removes an image and refreshes the rows after it.
 */
package com.caltarex.jiqumao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.kproduce.roundcorners.RoundImageView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public static final int TYPE_PICTURE = 2;

    public static final int TYPE_ADD = 1;


    // 自定义的回调接口
    private OnItemClickListener onItemClickListener;

    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on images; once it is reached the add tile disappears.
     */
    private int selectMax = 3;
    private Context mContext;

    public GridImageAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<LocalMedia> list) {
        // Stores the caller's list itself, so later edits the caller makes to it appear on the
        // next notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<LocalMedia> getData() {
        // A null list counts as empty, so the grid then shows only the add tile.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 删除
     *
     * @param position
     */
    public void delete(int position) {
        try {
            // NO_POSITION and out-of-range indexes are ignored.
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                // Rebinding from the removed position onward is needed because each click listener
                // captures the position it was bound at; without this, the rows after the removed
                // one would report their old indexes.
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // With selectMax 3, two images give 3 items, the last being the add tile; three images
        // give 3 items and no add tile.
        if (getData().size() < selectMax) {
            return getData().size() + 1;
        } else {
            return getData().size();
        }
    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_image_item_layout,
                parent, false);
        return new GridImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridImageAdapter.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_ADD:
                holder.mItemImage.setImageResource(R.mipmap.complaints_user_add_image_icon);
                holder.mItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.itemView, position, true);
                        }
                    }
                });
                break;
            case TYPE_PICTURE:
                // Picture tiles show the compressed file path.
                GlideApp.with(mContext).load(list.get(position).getCompressPath()).into(holder.mItemImage);
                holder.mItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.itemView, position, false);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView mItemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemImage = itemView.findViewById(R.id.item_image);
        }
    }

    private boolean isShowAddItem(int position) {
        int size = getData().size();
        // The add tile sits just past the last image; when the list is full, getItemCount never
        // reaches that index.
        return position == size;
    }

    // 1. 自定义一个需要实现功能的接口
    public interface OnItemClickListener {
        /**
         * isOpenCamera is true for the add tile and false for an existing image.
         */
        void onItemClick(View v, int position, boolean isOpenCamera);
    }

    // 2.定义一个设置接口监听器的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
