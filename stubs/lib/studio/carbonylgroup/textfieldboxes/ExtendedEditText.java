// Stand-in for TextFieldBoxes' ExtendedEditText: a framework EditText.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ExtendedEditText extends EditText {
    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
