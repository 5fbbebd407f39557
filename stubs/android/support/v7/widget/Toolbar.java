/*
 * Stand-in for the Android support library's Toolbar: the platform android.widget.Toolbar under the
 * support library's name, so that layouts can hold it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
