/*
 * Shows picture slots in a RecyclerView: row 0 is always a fixed add-picture image, and every
 * later row loads a local image file from its path with Picasso. The path list comes from the
 * constructor or from setArrayList, which also redraws every row. Each row view gets a click
 * listener when it is created and its position as a tag when it is bound, so a tap sends the bound
 * position and the view to the registered OnItemClickListener.
 */
package com.example.xiaomaflysheet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xiaomaflysheet.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Holds file paths of the pictures. The constructor and setArrayList store the caller's list
     * itself rather than a copy, and either of them may store null.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();



    public AlbumAdapter(Context context, ArrayList<String> strings) {
        mContext=context;
        mSelectPath=strings;

    }
    public void setArrayList(ArrayList<String> strings){
        mSelectPath=strings;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.album_item,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    // The tag is the Integer set in onBindViewHolder, so the position reported is
                    // the one from the row's latest bind.
                    mOnItemClickListener.onItemClick((Integer) v.getTag(),v);
                }
            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder  myViewHolder=(MyViewHolder)holder;
        myViewHolder.itemView.setTag(position);
        ImageView mAlbumImg=myViewHolder.mAlbumImg;
       // the first slot shows the "add picture" image
       if (position==0){
           mAlbumImg.setImageResource(R.mipmap.addpic1);
           mAlbumImg.setPadding(5,5,5,5);
       }else{
           // The path at index 0 is never read, but it still counts toward getItemCount: with
           // three paths, the rows are the add image and the files at indexes 1 and 2.
           Picasso.with(mContext).load(new File(mSelectPath.get(position))).into(mAlbumImg);
       }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder never calls get on a null
        // list.
        return mSelectPath!=null&&mSelectPath.size()>0?mSelectPath.size():0;

    }

    class MyViewHolder extends RecyclerView.ViewHolder{
          ImageView mAlbumImg;
        public MyViewHolder(View itemView) {
            super(itemView);
            mAlbumImg=(ImageView) itemView.findViewById(R.id.mAlbumImg);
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
