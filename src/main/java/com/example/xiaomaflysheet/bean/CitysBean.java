/*
 * An empty serializable class with no fields or methods.
 */
package com.example.xiaomaflysheet.bean;

import java.io.Serializable;

public class CitysBean implements Serializable {

}
