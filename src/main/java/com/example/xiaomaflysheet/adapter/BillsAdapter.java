/*
 * Lists BillsBean.DataBean records, one row each, showing the change description, change time and
 * money amount. setList swaps in a new list and redraws every row; until it is first called the
 * list is null and there are no rows. Clicks pass the row's bound position, stored as the view
 * tag, to a listener of Tab1Content1Adapter's OnItemClickListener type.
 */
package com.example.xiaomaflysheet.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.BillsBean;

import java.util.List;

public class BillsAdapter extends RecyclerView.Adapter<BillsAdapter.ViewHolder> {
    private Activity activity;
    private List<BillsBean.DataBean> list;
    public BillsAdapter( Activity activity) {
        this.activity=activity;
    }
    public void setList(List<BillsBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.bills_items, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    // The cast relies on onBindViewHolder having set an Integer tag before the row
                    // is shown and can be tapped.
                    mOnItemClickListener.onItemClick((Integer)v.getTag(),v);
                }
            }
        });
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.items_type.setText(list.get(position).getChange_desc());
        holder.items_time.setText(list.get(position).getChange_time());
        holder.items_amount.setText(list.get(position).getUser_money());
        // The click listener made in onCreateViewHolder reads this tag back to report which row
        // was tapped.
        holder.itemView.setTag(position);

    }
    @Override
    public int getItemCount() {
        // Returning zero while the list is null keeps onBindViewHolder from calling get on it.
        return ((list != null) && (list.size() > 0))?list.size():0;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected TextView items_type;
        protected TextView items_time;
        protected TextView items_amount;
        public ViewHolder(View v) {
            super(v);
            items_type=(TextView)v.findViewById(R.id.items_type);
            items_time=(TextView)v.findViewById(R.id.items_time);
            items_amount=(TextView)v.findViewById(R.id.items_amount);

        }
    }
    /**
     * The field is typed as Tab1Content1Adapter's listener, not the interface declared below, so
     * callers of setOnItemClickListener must pass that type.
     */
    Tab1Content1Adapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int postion, View view);
    }
    public void setOnItemClickListener(Tab1Content1Adapter.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

}
