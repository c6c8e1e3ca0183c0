// Stand-in for the libsocialbuttons library (in.championswimmer.libsocialbuttons): a plain Button
// showing the word the layout gives it.
package in.championswimmer.libsocialbuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FabSocial extends Button {

    public FabSocial(Context context) {
        super(context);
    }

    public FabSocial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
