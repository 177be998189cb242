package app.listeners;

import android.view.View;

import com.elverel.walkandearn.model.UpdateProfile;

import java.util.Objects;

import app.challenges.HomeFragment;

public final class ProfileUpdateHideCallback implements p.f_2<UpdateProfile> {

    @Override
    public void a(p.d<UpdateProfile> call, p.a0<UpdateProfile> response) {
        try {
            UpdateProfile body = response.b;
            Objects.requireNonNull(body);
            // Only status 1 hides the notice; a null body throws and is caught, and transport
            // failures in b() are ignored.
            if (body.getStatus() == 1) {
                HomeFragment.getInstance().getNotifyUser().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(p.d<UpdateProfile> call, Throwable t) {
    }
}
