/*
 * Shows a bottom popup with one wheel of ItemValueEntity rows. loadDatas fills the wheel from its
 * first row and stores an optional tag, and Confirm passes that tag and the selected row to the
 * registered callback. Cancel, Confirm and the empty area around the content all dismiss it. The
 * selection is read only when Confirm is tapped, so data must be loaded before then.
 */
package com.example.xiaomaflysheet.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.ItemValueEntity;

import java.util.List;

import org.zalvoria.widget.NsBottomPopupView;
import org.zalvoria.widget.NsLoopView;

public class HwOneLoopSelectors extends NsBottomPopupView {
    private NsLoopView oneLoop;
    private Button btn_cancel,bntConfirm;
    private OnSelectorCallback mCallback;
    private Object mTag;
    private TextView titleTv;

    @Override
    public void onShow() {
        super.onShow();
    }

    public HwOneLoopSelectors(Context context) {
        super(context,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        init(context);
    }

    private void init(final Context context){
        setContentView(R.layout.hw_lib_one_loopviews_layout);
        // The colour is ARGB with alpha 0x88, which is black at about 53% opacity.
        setBackViewColor(0x88000000);
        setDuration(200);
        oneLoop = (NsLoopView)findViewById(R.id.loop_one);

        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        bntConfirm = (Button)findViewById(R.id.btn_confirm);
        View emptyView = findViewById(R.id.empty_view);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the wheel holds LoopViewData. A failed cast or a callback
                // exception is caught and printed, and the popup still closes through the
                // onDismiss call at the end.
                if(v.getId() == R.id.btn_confirm){
                    try {
                        if(mCallback != null){
                            mCallback.callback(mTag,(NsLoopView.LoopViewData)oneLoop.getSelectedObject());
                        }
                        onDismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(v.getId() == R.id.btn_cancel){
                    onDismiss();
                }
                onDismiss();
            }
        };
        bntConfirm.setOnClickListener(click);
        btn_cancel.setOnClickListener(click);
        emptyView.setOnClickListener(click);
    }

    /**
     * A null list is ignored here and leaves the tag and wheel unchanged; the two-argument form
     * has no such check.
     */
    public void loadDatas(List<ItemValueEntity> datas){
        if(datas != null){
            loadDatas(null,datas);
        }
    }

    /**
     * The wheel is reset to position 0 before loading, so each reload starts at the first row, and
     * the tag is replaced even when it is null.
     */
    public void loadDatas(Object tag, List<ItemValueEntity> datas){
        mTag = tag;
        oneLoop.setInitPosition(0);
        oneLoop.loadDataObjects(datas);
    }

    public boolean isEmpty(){
        return oneLoop.isEmpty();
    }

    public void setOnSelectorCallback(OnSelectorCallback callback){
        mCallback = callback;
    }

    public interface OnSelectorCallback{
        /**
         * sender is the tag given to loadDatas, or null when the one-argument form was used.
         */
        void callback(Object sender, NsLoopView.LoopViewData data);
    }
}
