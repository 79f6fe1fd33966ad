/*
 * Feeds a grid of square photo cells, optionally preceded by a camera cell at position 0, so
 * adapter positions are photo indexes plus one when the camera is shown. In MULTI selection mode,
 * each cell shows a checkbox and a mask. The OnPhotoItemSelector can refuse a pick, and tapping
 * the image opens a preview of all photos. In any other mode, tapping the image reports that
 * single photo. The check state lives in each PhotoBean, so it survives rebinding.
 */
package org.zalvoria.img.selector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ns.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.zalvoria.img.PhotoBean;
import org.zalvoria.img.preview.UltraImageView;
import org.zalvoria.img.recyclerview.BaseViewHolder;

/**
 * 图片网格:可选的拍照格 + 每张图片一格
 */
public class PhotoDirItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private final Context mContext;
    private final int mSelectMode;
    private final boolean mHasCamera;
    /**
     * Cell side in pixels: with a 1080-pixel-wide screen and 4 columns, each cell is 270x270.
     * columnSize must be positive; 0 throws ArithmeticException.
     */
    private final int mCellSize;
    private List<PhotoBean> mData = new ArrayList<>();
    private OnPhotoItemSelector mSelector;

    public PhotoDirItemAdapter(Context ctx, int selectMode, boolean hasCamera, int columnSize) {
        mContext = ctx;
        mSelectMode = selectMode;
        mHasCamera = hasCamera;
        // Square cells that fill the screen width.
        mCellSize = ctx.getResources().getDisplayMetrics().widthPixels / columnSize;
    }

    public void setPhotoSelector(OnPhotoItemSelector selector) {
        mSelector = selector;
    }

    public void setData(List<PhotoBean> data) {
        mData = data != null ? data : new ArrayList<PhotoBean>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the camera cell, and only when mHasCamera is set.
        return mHasCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera cell; an empty photo list with a camera still shows one
        // cell.
        return mData.size() + (mHasCamera ? 1 : 0);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType == TYPE_CAMERA
                ? R.layout.uoko_lib__item_photo_dir_camera : R.layout.uoko_lib__item_photo_dir_item, parent, false);
        // The cell size is forced onto the inflated layout params so that every cell is square
        // whatever the layout declares.
        view.getLayoutParams().width = mCellSize;
        view.getLayoutParams().height = mCellSize;
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The camera cell gets only a click listener and no photo binding.
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelector != null) mSelector.onCamera();
                }
            });
            return;
        }
        // Maps the adapter position to a photo index: with a camera cell, position 3 shows
        // mData.get(2).
        final int index = position - (mHasCamera ? 1 : 0);
        final PhotoBean photo = mData.get(index);
        UltraImageView imageView = (UltraImageView) holder.itemView.findViewById(R.id.uoko_lib__photo_dir_item_ultra_img);
        final View mask = holder.itemView.findViewById(R.id.uoko_lib__photo_dir_item_mask);
        final CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.uoko_lib__photo_dir_item_ck_box);
        imageView.display(photo.getPath());

        // The checkbox and mask appear only in MULTI mode; the mask also needs the photo to be
        // checked.
        boolean multi = mSelectMode == PhotoSelectorActivity.SelectionMode.MULTI;
        checkBox.setVisibility(multi ? View.VISIBLE : View.GONE);
        checkBox.setChecked(photo.isChecked());
        mask.setVisibility(multi && photo.isChecked() ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself by the time this runs, so isChecked gives the
                // new wanted state.
                boolean checked = checkBox.isChecked();
                // The selector refuses a pick over the limit; the box is then unchecked again.
                if (mSelector != null && !mSelector.onSelector(checked, photo.getPath())) {
                    checked = false;
                    checkBox.setChecked(false);
                }
                // Writing the state back to the PhotoBean lets a rebind restore the box and mask.
                photo.setChecked(checked);
                mask.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelector == null) return;
                if (mSelectMode == PhotoSelectorActivity.SelectionMode.MULTI) {
                    // The preview gets the paths of every photo in mData, without the camera slot,
                    // plus the index of the tapped one, so the list and the index line up.
                    ArrayList<String> paths = new ArrayList<>();
                    for (PhotoBean bean : mData) {
                        paths.add(bean.getPath());
                    }
                    mSelector.onPreview(paths, index);
                } else {
                    mSelector.onSingle(photo.getPath());
                }
            }
        });
    }

    /**
     * Callbacks from the grid to whoever manages the selection.
     */
    public interface OnPhotoItemSelector {
        /**
         * @return false when the pick is refused
         */
        boolean onSelector(boolean isCheck, String path);

        void onCamera();

        void onSingle(String path);

        void onPreview(ArrayList<String> list, int select);
    }
}
