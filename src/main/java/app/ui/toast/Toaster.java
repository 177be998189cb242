/*
 * Builds custom-styled toasts. The static makeFancy creates a plain Toast, inflates
 * fancytoast_layout as its view, sets the message, and shows or hides the extra image. It then
 * picks a background shape and icon by type. Callers call show on the returned Toast themselves.
 */
package app.ui.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elverel.walkandearn.R;

public class Toaster extends Toast {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected Toaster() {
        super(null);
    }

    //
    // FacnyToast logic is applied in here and view is inflated
    // into the Toast object during this step.
    //
    public static Toast makeFancy(Context context, CharSequence text, int duration, int type, boolean withImage) {
        // A plain Toast is returned rather than a Toaster, so the custom look comes only from the
        // view set below. The duration is passed through unchanged, and call sites pass 0, the
        // short length.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root with attach false returns the inflated layout itself, unattached, ready to
        // be handed to setView.
        View layout = inflater.inflate(R.layout.fancytoast_layout,null,false);

        TextView message = layout.findViewById(R.id.toast_text);
        LinearLayout toast_type = layout.findViewById(R.id.toast_type);
        ImageView toast_icon = layout.findViewById(R.id.toast_icon);
        ImageView image = layout.findViewById(R.id.imageView4);

        message.setText(text);
        if (withImage){
            image.setVisibility(View.VISIBLE);
        }else {
            image.setVisibility(View.GONE);
        }

        // Type 1 is success, 2 warning, 3 error, 4 info, 5 default with the icon hidden, and 6
        // confusing. Any other value leaves the layout's own background and icon as inflated. For
        // example, type 3 gives error_shape with the clear icon.
        switch (type) {
            case 1:
                toast_type.setBackgroundResource(R.drawable.success_shape);
                toast_icon.setImageResource(R.drawable.ic_check_black_24dp);
                break;

            case 2:
                toast_type.setBackgroundResource(R.drawable.warning_shape);
                toast_icon.setImageResource(R.drawable.ic_pan_tool_black_24dp);
                break;

            case 3:
                toast_type.setBackgroundResource(R.drawable.error_shape);
                toast_icon.setImageResource(R.drawable.ic_clear_black_24dp);
                break;

            case 4:
                toast_type.setBackgroundResource(R.drawable.info_shape);
                toast_icon.setImageResource(R.drawable.ic_info_outline_black_24dp);
                break;

            case 5:
                toast_type.setBackgroundResource(R.drawable.default_shape);
                toast_icon.setVisibility(View.GONE);
                break;
            case 6:
                toast_type.setBackgroundResource(R.drawable.confusing_shape);
                toast_icon.setImageResource(R.drawable.ic_refresh_black_24dp);
                break;
        }

        toast.setView(layout);
        return toast;
    }
}
