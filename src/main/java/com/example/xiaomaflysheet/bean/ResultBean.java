/*
 * Generic response holder with a string status, a message and a list of T.
 */
package com.example.xiaomaflysheet.bean;

import java.util.List;

public class ResultBean<T> {
        public String status;
        public String msg;
        public List<T> data;
}
