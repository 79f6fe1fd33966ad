package com.example.xiaomaflysheet.bean;

/**
 * Held by SettingActivity; it has no fields.
 */
public class ToggleStatus {

}
