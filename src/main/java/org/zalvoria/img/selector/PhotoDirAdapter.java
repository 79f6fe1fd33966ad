/*
 * Lists photo directories, showing each one's cover, name and count, with a check mark on exactly
 * one row, mCheckedPosition. Clicks pass the directory under the row's current adapter position to
 * the listener. Marking a row does not happen on click: the caller must call updateCheckedChange.
 */
package org.zalvoria.img.selector;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ns.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.zalvoria.img.PhotoDirectory;
import org.zalvoria.img.preview.UltraImageView;
import org.zalvoria.img.recyclerview.BaseViewHolder;
import org.zalvoria.img.recyclerview.OnRecyclerItemClickListener;

/**
 * 相册目录列表,选中的目录带勾
 */
public class PhotoDirAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Never null: setData replaces null with an empty list.
     */
    private List<PhotoDirectory> mData = new ArrayList<>();
    /**
     * Reset to 0 on every setData, so the first directory is marked after new data arrives.
     */
    private int mCheckedPosition;
    private OnRecyclerItemClickListener<PhotoDirectory> mListener;

    public void setData(List<PhotoDirectory> data) {
        mData = data != null ? data : new ArrayList<PhotoDirectory>();
        mCheckedPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener<PhotoDirectory> listener) {
        mListener = listener;
    }

    /**
     * Rebinds all rows, so the old mark disappears and the new one shows.
     */
    public void updateCheckedChange(int position) {
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uoko_lib__item_photo_dir, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final PhotoDirectory dir = mData.get(position);
        View itemView = holder.itemView;
        ((UltraImageView) itemView.findViewById(R.id.iv_album_la)).display(dir.getCoverPath());
        ((TextView) itemView.findViewById(R.id.tv_name_la)).setText(dir.getName());
        ((TextView) itemView.findViewById(R.id.tv_count_la)).setText(dir.getCount() + "张");
        // INVISIBLE, rather than GONE, keeps the row's layout the same whether it is marked or
        // not.
        itemView.findViewById(R.id.iv_index_la)
                .setVisibility(position == mCheckedPosition ? View.VISIBLE : View.INVISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and not taken from bind time, so a row that
                // has moved since binding still reports its current item; NO_POSITION is skipped.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(holder, pos, mData.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
