package app.listeners;

import android.content.DialogInterface;

import com.elverel.walkandearn.activitys.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RootExitButtonListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;

    public RootExitButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.mainActivity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        mainActivity.finish();
        mainActivity.finishAffinity();
        System.exit(0);
    }
}
