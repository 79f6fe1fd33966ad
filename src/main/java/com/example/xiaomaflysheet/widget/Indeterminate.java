package com.example.xiaomaflysheet.widget;

/**
 * For anything whose animation speed can be set, in seconds.
 */
public interface Indeterminate {

    /**
     * Sets the animation speed.
     */
    public void setAnimationSpeed(float seconds);

}
