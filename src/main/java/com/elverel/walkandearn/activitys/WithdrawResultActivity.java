/*
 * Receipt screen for a withdrawal. It fills the username, amount, transaction id and profile
 * picture from the extras of the intent that started it. The Done button closes it, and any
 * exception during setup is printed.
 */
package com.elverel.walkandearn.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elverel.walkandearn.R;

public final class WithdrawResultActivity extends AppCompatActivity {

    public ImageView profileImage;
    public TextView  usernameText;
    public TextView  amountText;
    public TextView  txnIdText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_withdraw_result);

            profileImage = findViewById(R.id.imgProfile);

            usernameText = findViewById(R.id.txtUsername);

            amountText = findViewById(R.id.txtAmount);

            txnIdText = findViewById(R.id.txtTxnId);

            // Extras put by WalletFragment after WithdrawRequest.php accepts the request
            usernameText.setText(getIntent().getStringExtra("username"));

            // A "$" is appended to the amount text, so an extra of "5" shows "5$".
            amountText.setText(getIntent().getStringExtra("amount") + "$");

            txnIdText.setText(getIntent().getStringExtra("txnId"));

            // Glide loads the image asynchronously into the view and shows the user placeholder
            // until it arrives or if it can't be loaded.
            Glide
                    .with(this)
                    .load(getIntent().getStringExtra("image"))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_user_svg))
                    .into(profileImage);

            findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Finishing returns to whichever screen started this one.
                    finish();

                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }
    }
}
