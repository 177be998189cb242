package app.listeners;

import android.view.View;

import com.elverel.walkandearn.model.UpdateProfile;

import java.util.Objects;

import app.challenges.HomeFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileUpdateHideCallback implements Callback<UpdateProfile> {

    @Override
    public void onResponse(Call<UpdateProfile> call, Response<UpdateProfile> response) {
        try {
            UpdateProfile body = response.body();
            Objects.requireNonNull(body);
            // Only status 1 hides the notice; a null body throws and is caught, and transport
            // failures in onFailure() are ignored.
            if (body.getStatus() == 1) {
                HomeFragment.reference.getNotifyUser().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<UpdateProfile> call, Throwable t) {
    }
}
