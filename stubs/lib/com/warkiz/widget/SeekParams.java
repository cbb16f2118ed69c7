// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served here: only the members this app calls.
package com.warkiz.widget;

public class SeekParams {
    SeekParams() {
    }
}
