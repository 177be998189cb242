// Small working replacement for the PrettyDialog library: a dialog with an icon, a title, a message and a column of coloured buttons, built in code.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {
    private final float density;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;

    public PrettyDialog(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(12));
        root.setBackground(card);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        root.addView(icon, new LinearLayout.LayoutParams(dp(64), dp(64)));
        title = text(context, 20);
        root.addView(title);
        message = text(context, 15);
        root.addView(message);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the title only when it is not blank. */
    public PrettyDialog setTitle(String text) {
        showText(title, text);
        return this;
    }

    /** Shows the message only when it is not blank. */
    public PrettyDialog setMessage(String text) {
        showText(message, text);
        return this;
    }

    public PrettyDialog setIcon(Integer iconRes, Integer tintColorRes, PrettyDialogCallback callback) {
        if (iconRes != null) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        icon.setImageTintList(tintColorRes == null ? null
                : ColorStateList.valueOf(getContext().getColor(tintColorRes)));
        icon.setOnClickListener(callback == null ? null : v -> callback.onClick());
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColorRes, Integer backgroundColorRes,
            PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(textColorRes == null ? Color.WHITE : getContext().getColor(textColorRes));
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColorRes == null ? Color.DKGRAY : getContext().getColor(backgroundColorRes));
        background.setCornerRadius(dp(6));
        button.setBackground(background);
        button.setOnClickListener(callback == null ? null : v -> callback.onClick());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        buttons.addView(button, params);
        return this;
    }

    private TextView text(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(8), 0, 0);
        view.setVisibility(View.GONE);
        return view;
    }

    private static void showText(TextView view, String text) {
        boolean blank = text == null || text.trim().isEmpty();
        view.setText(blank ? "" : text);
        view.setVisibility(blank ? View.GONE : View.VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * density);
    }
}
