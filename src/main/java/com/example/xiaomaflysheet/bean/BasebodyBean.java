/*
 * Generic response holder with a status, message, count string and list of T.
 */
package com.example.xiaomaflysheet.bean;

import java.util.List;

public class BasebodyBean<T> {
        private int status;
        private String msg;
        private String datacount;
        public List<T> data;
    }
