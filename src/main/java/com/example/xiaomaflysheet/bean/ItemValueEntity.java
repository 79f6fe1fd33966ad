package com.example.xiaomaflysheet.bean;

import org.zalvoria.widget.NsLoopView;

/**
 * One picker entry: the text shown and the code sent to the server.
 */
public class ItemValueEntity implements NsLoopView.LoopViewData {

    private String txt;
    private String code;

    public ItemValueEntity(String txt, String code) {
        this.txt = txt;
        this.code = code;
    }

    public String getTxt() {
        return txt;
    }

    public String getCode() {
        return code;
    }
}
