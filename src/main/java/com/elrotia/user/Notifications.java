/*
 * Full-screen activity that shows the text passed in the "message" extra and swaps in a different
 * launcher logo when Utils.isDhaweeye() returns true.
 */
package com.elrotia.user;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.utils.Utils;

public class Notifications extends AppCompatActivity {
    ImageView ivlogo;
    MyFontTextView tvNotificationBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        ivlogo = findViewById(R.id.ivlogo);

        if (Utils.isDhaweeye()){
            ivlogo.setImageResource(R.mipmap.ic_launcher_dhaweeye);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tvNotificationBody = (MyFontTextView )findViewById(R.id.tvNotificationBody) ;
        // A missing extra gives null here, and the text view is then set to show no text.
        String message = getIntent().getStringExtra("message");
        tvNotificationBody.setText(message);
    }
}
