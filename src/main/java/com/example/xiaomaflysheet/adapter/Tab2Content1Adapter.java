/*
 * Lists OrderBean.DataBean orders, one row each, showing the consignee, order number, goods
 * amount, a payment status label, loan amount, loan length and grab time. setList replaces the
 * list and redraws every row; while the list is null there are no rows. Row views get a click
 * listener on creation and their position as a tag on binding. A tap hands that position and the
 * view to the registered OnItemClickListener.
 */
package com.example.xiaomaflysheet.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.OrderBean;

import java.util.List;

public class Tab2Content1Adapter extends RecyclerView.Adapter<Tab2Content1Adapter.ViewHolder> {
    private Activity activity;
    private List<OrderBean.DataBean> list;
    public Tab2Content1Adapter( Activity activity) {
        this.activity=activity;
    }
    public void setList(List<OrderBean.DataBean> list) {
       this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.tab2_content1_items, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    // The Integer tag comes from onBindViewHolder, so the reported position is the
                    // one from the latest bind.
                    mOnItemClickListener.onItemClick((Integer)v.getTag(),v);
                }
            }
        });
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item_name.setText(list.get(position).getConsignee());
        // 单号： means "order number:" and is put before the raw value.
        holder.order_sn.setText("单号："+list.get(position).getOrder_sn());
        holder.goods_amount.setText(list.get(position).getGoods_amount());
        // Statuses "1" and "5" both show 已支付 (paid), "2" shows 审核中 (under review), "3" shows 已退单
        // (order returned) and "4" shows 退单失败 (return failed). Any other value sets nothing, so a
        // recycled holder keeps the label of the row it showed before. A null status throws.
        if (list.get(position).getOrder_status().equals("1")) {
            holder.pay_status.setText("已支付");
        } else if (list.get(position).getOrder_status().equals("5")) {
            holder.pay_status.setText("已支付");
        } else if (list.get(position).getOrder_status().equals("2")) {
            holder.pay_status.setText("审核中");
        }else if (list.get(position).getOrder_status().equals("3")){
            holder.pay_status.setText("已退单");
        }else if (list.get(position).getOrder_status().equals("4")){
            holder.pay_status.setText("退单失败");

        }
        // 万元 is ten thousand yuan, so an amount of 20 reads 20万元.
        holder.loan_amount.setText(list.get(position).getLoan_amount()+"万元");
        holder.loan_length.setText(list.get(position).getLoan_length());
        // 抢单时间： ("grab time:") labels the order's creation time.
        holder.create_time.setText("抢单时间："+list.get(position).getCreate_time());
        // The click listener created in onCreateViewHolder reads this position back when the row
        // is tapped.
        holder.itemView.setTag(position);

    }
    @Override
    public int getItemCount() {
        // Returning zero for a null list keeps onBindViewHolder from running before setList
        // supplies data.
        return ((list != null) && (list.size() > 0))?list.size():0;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected TextView item_name;
        protected TextView order_sn;
        protected TextView goods_amount;
        protected TextView pay_status;
        protected TextView loan_amount;
        protected TextView loan_length;
        protected TextView create_time;
        private Button robbing;


        public ViewHolder(View v) {
            super(v);
            item_name=(TextView)v.findViewById(R.id.item_name);
            order_sn=(TextView)v.findViewById(R.id.order_sn);
            goods_amount=(TextView)v.findViewById(R.id.goods_amount);
            pay_status=(TextView)v.findViewById(R.id.pay_status);
            loan_amount=(TextView)v.findViewById(R.id.loan_amount);
            loan_length=(TextView)v.findViewById(R.id.loan_length);
            create_time=(TextView)v.findViewById(R.id.create_time);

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
