package com.example.xiaomaflysheet.bean;

/**
 * Element type of PonyContext's unused city-name list; it has no fields.
 */
public class CityNameBean {

}
