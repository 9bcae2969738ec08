/*
 * Starts a country picker screen and hands the chosen country back to the calling activity. A
 * caller builds a CountryUtil with its activity, may set a title, and calls build(). build()
 * starts CountryPickerActivity for result with REQUEST_CODE_COUNTRY. The picker lists
 * Country.COUNTRIES. When a row is tapped, it returns that entry's dial code, name and flag with
 * RESULT_OK. The caller reads them in its onActivityResult.
 */
package com.elrotia.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrotia.user.models.Country;

/**
 * Opens a country list for result 1203. The chosen country comes back in the extras
 * KEY_COUNTRY_ISD_CODE, KEY_COUNTRY_NAME and KEY_COUNTRY_FLAG.
 */
public class CountryUtil {

    /**
     * The request code the caller's onActivityResult must match to recognise the picker's answer.
     */
    public static final int REQUEST_CODE_COUNTRY = 1203;
    private Activity activity;
    private String title;

    public CountryUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so calls can chain, as in new CountryUtil(a).setTitle(t).build(). If no title
     * is set, a null "title" extra is passed on.
     */
    public CountryUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public void build() {
        Intent intent = new Intent(activity, CountryPickerActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, REQUEST_CODE_COUNTRY);
    }

    public static class CountryPickerActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle(getIntent().getStringExtra("title"));
            // Rows are built in the same order as Country.COUNTRIES, so the click handler can use
            // the tapped list position as an index into that array.
            String[] names = new String[Country.COUNTRIES.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = Country.COUNTRIES[i].getName() + " (" + Country.COUNTRIES[i].getDialCode() + ")";
            }
            ListView listView = new ListView(this);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Country country = Country.COUNTRIES[position];
                    Intent data = new Intent();
                    data.putExtra("KEY_COUNTRY_ISD_CODE", country.getDialCode());
                    data.putExtra("KEY_COUNTRY_NAME", country.getName());
                    data.putExtra("KEY_COUNTRY_FLAG", country.getFlag());
                    // The result must be set before finish(), so the caller receives these extras
                    // along with RESULT_OK.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            setContentView(listView);
        }
    }
}
