package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.MainActivity;

import app.ui.toast.Toaster;

public final class UpdateAppClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public UpdateAppClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.mainActivity;
        MainActivity activity = MainActivity.activeInstance;
        k.n.c.f_2.e(mainActivity, "this$0");
        try {
            k.n.c.f_2.e(mainActivity, "mContext");
            try {
                Toaster.makeFancy(mainActivity, "Please update application.", 0, 3, false).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
