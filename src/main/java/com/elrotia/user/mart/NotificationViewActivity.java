/*
 * Shows one notification's title, message and image, all taken from intent extras, with an empty
 * toolbar title. The Proceed button routes by notification_type: "1" opens ItemsActivity for the
 * product, "2" opens ItemDetailActivitynew for the item, and any other value opens the food
 * screen.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;

public class NotificationViewActivity extends com.elrotia.user.BaseAppCompatActivity {

    ImageView ivNotification;
    TextView tvTitle, tvBody, tvProceed;
    /**
     * All five come from the extras and stay null when the intent has none.
     */
    String title, message, notification_type, product_id, image_url;

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_notification);
        initToolBar();
        setTitleOnToolbar("");

        tvTitle = findViewById(R.id.tvTitle);
        tvBody = findViewById(R.id.tvBody);
        tvProceed = findViewById(R.id.tvProceed);
        ivNotification = findViewById(R.id.ivNotification);

        if (getIntent().getExtras() != null) {
            title = getIntent().getStringExtra("title");
            message = getIntent().getStringExtra("message");
            product_id = getIntent().getStringExtra("product_id");
            notification_type = getIntent().getStringExtra("notification_type");
            image_url = getIntent().getStringExtra("image_url");

            tvTitle.setText(title);
            tvBody.setText(message);

            // The same not-found drawable covers both loading and a null URL, and dontAnimate
            // drops Glide's transition when the real image replaces it.
            Glide.with(this)
                    .load(image_url)
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null))
                    .fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null))
                    .into(ivNotification);
        }

        tvProceed.setOnClickListener(view -> {

            // Comparing from the literal keeps a null type from throwing; a null type falls
            // through to the food screen.
            if ("1".equals(notification_type)) {
                Intent intent = new Intent(this, ItemsActivity.class);
                // The same id goes out under a different key for each target: product_id plus
                // isProductNotification for the item list, and itemId for the detail screen.
                intent.putExtra("product_id", product_id);
                intent.putExtra("isProductNotification", true);
                startActivity(intent);
            } else if ("2".equals(notification_type)) {
                Intent intent = new Intent(this, ItemDetailActivitynew.class);
                intent.putExtra("itemId", product_id);
                startActivity(intent);
            } else {
                goToFoodActivity("Food");
            }
        });

    }


    @Override
    public void onGpsConnectionChanged(boolean isGpsConnected) {
    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetConnected) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the closing activity slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }


    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }
}
