/*
 * Serializable item holding an int type, an arbitrary data object and a free flag; three int
 * constants, 1001 to 1003, are declared alongside.
 */
package com.example.xiaomaflysheet.bean;

import java.io.Serializable;

public class ItemBean implements Serializable{
    public int type;
    public Object data;
    public boolean isFree;
    public static final int ONE = 1001;
    public static final int TWO = 1002;
    public static final int THREE = 1003;

    public ItemBean( int type, Object data,boolean isFree) {
        this.type =type;
        this.data = data;
        this.isFree = isFree;
    }
}
