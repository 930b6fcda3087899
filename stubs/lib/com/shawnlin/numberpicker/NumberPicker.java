// Stand-in for the shawnlin NumberPicker widget: the framework NumberPicker with that widget's
// default range 1..100.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range is fixed here; the library's np_min and np_max attributes are not read.
        setMinValue(1);
        setMaxValue(100);
    }
}
