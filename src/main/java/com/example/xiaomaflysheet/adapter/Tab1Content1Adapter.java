/*
 * Lists FeiDanListBean.DataBean entries, one row each, showing user name, city, profession, loan
 * use, display time, amount, length and a status label. setList replaces the list and redraws
 * every row; before that call the list is null and the count is zero. Each row view gets a click
 * listener when it is created and its position as a tag when it is bound. A tap then passes that
 * position and the view to the registered OnItemClickListener.
 */
package com.example.xiaomaflysheet.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.FeiDanListBean;

import java.util.List;

public class Tab1Content1Adapter extends RecyclerView.Adapter<Tab1Content1Adapter.ViewHolder> {
    private Activity activity;
    private List<FeiDanListBean.DataBean> list;
    public Tab1Content1Adapter( Activity activity) {
        this.activity=activity;
    }
    public void setList(List<FeiDanListBean.DataBean> list) {
       this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.tab1_content1_items, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    // The tag is the position set during the last bind of this row.
                    mOnItemClickListener.onItemClick((Integer)v.getTag(),v);
                }
            }
        });
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item_name.setText(list.get(position).getUsername());
        holder.item_city.setText(list.get(position).getCity_name());
        // The profession is framed as "| name |"; string concatenation prints a null profession as
        // the word null.
        holder.item_prefession.setText("| "+list.get(position).getProfession_name()+" |");
        holder.item_pony_type.setText(list.get(position).getLoan_use());
        holder.item_time.setText(list.get(position).getShowtime());
        // 万元 means ten thousand yuan, so an amount of 5 reads 5万元.
        holder.item_amount.setText(list.get(position).getLoan_amount()+"万元");
        holder.item_deadline.setText(list.get(position).getLoan_length());
        // Status "0" shows 抢单 (grab order), "2" shows 已被抢 (already grabbed), and any other value
        // shows 未知 (unknown). Every branch sets the text, so a recycled holder never keeps an old
        // label. A null status throws here.
        if (list.get(position).getStatus().equals("0")){
            holder.robbing.setText("抢单");
        }else if (list.get(position).getStatus().equals("2")){
            holder.robbing.setText("已被抢");
        }else {
            holder.robbing.setText("未知");
        }
        // The click listener from onCreateViewHolder reads this tag back to report the tapped row.
        holder.itemView.setTag(position);

    }
    @Override
    public int getItemCount() {
        // Zero rows while the list is null means onBindViewHolder is never called before setList.
        return ((list != null) && (list.size() > 0))?list.size():0;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected TextView item_name;
        protected TextView item_city;
        protected TextView item_prefession;
        protected TextView item_pony_type;
        protected TextView item_time;
        protected TextView item_amount;
        protected TextView item_deadline;
        protected TextView robbing;

        public ViewHolder(View v) {
            super(v);
            item_name=(TextView)v.findViewById(R.id.item_name);
            item_city=(TextView)v.findViewById(R.id.item_city);
            item_prefession=(TextView)v.findViewById(R.id.item_prefession);
            item_pony_type=(TextView)v.findViewById(R.id.item_pony_type);
            item_time=(TextView)v.findViewById(R.id.item_time);
            item_amount=(TextView)v.findViewById(R.id.item_amount);
            item_deadline=(TextView)v.findViewById(R.id.item_deadline);
            robbing=(TextView)v.findViewById(R.id.robbing);

        }
    }
    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int postion, View view);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

}
