/*
 * Click callback for a list item, with its holder, its adapter position and its bound data.
 */
package org.zalvoria.img.recyclerview;

public interface OnRecyclerItemClickListener<T> {
    void onItemClick(BaseViewHolder holder, int position, T data);
}
