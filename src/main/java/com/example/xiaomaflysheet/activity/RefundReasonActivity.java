/*
 * Shows the order number from the starting extras and a list of refund reasons read from a string
 * array resource. Tapping any row posts an event, shows a notice and closes the screen.
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.EventCode;
import com.example.xiaomaflysheet.util.EventMessage;

/**
 * After a refund request for the "order_id" extra, the user picks the reason. The pick posts the
 * "reason" event, on which the order lists reload, and closes the screen.
 */
public class RefundReasonActivity extends BaseWithTopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_reason);
        setTitleText("退单原因");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();
        TextView order = (TextView) findViewById(R.id.refund_reason_order);
        // mBundle comes from the base activity; the order id is only displayed here and is not
        // sent anywhere.
        order.setText("订单编号：" + mBundle.findString("order_id"));

        ListView list = (ListView) findViewById(R.id.refund_reason_list);
        // simple_list_item_1 shows each reason string as a single text row.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.ui_refund_reasons)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The message is the fixed text "reason" under EVENT_A whichever row was tapped;
                // position is not read.
                EventBusUtils.post(new EventMessage<String>(EventCode.EVENT_A, "reason"));
                showTxt("提交成功，请等待审核");
                finish();
            }
        });
    }
}
