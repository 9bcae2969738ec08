/*
 * Builds a cancelable dialog with no title whose ListView shows language names. Both resource
 * arrays are copied into two lists, and a tap's position picks the same index in each list. The
 * TypedArrays are recycled right after copying, so the click handler works only from the copied
 * lists.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrotia.user.R;

import java.util.ArrayList;

/**
 * Lists the languages of R.array.language_name; a tap passes the name and the code at the same
 * index of R.array.language_code to onSelect.
 */
public abstract class CustomLanguageDialog extends Dialog {

    private ListView lvLanguage;
    private ArrayList<String> languageNames = new ArrayList<>();
    private ArrayList<String> languageCodes = new ArrayList<>();

    public CustomLanguageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language);
        lvLanguage = findViewById(R.id.lvLanguage);

        TypedArray languageName = context.getResources().obtainTypedArray(R.array.language_name);
        TypedArray languageCode = context.getResources().obtainTypedArray(R.array.language_code);
        // The loop length comes from the name array, so every name needs a code at the same index
        // in language_code.
        for (int i = 0; i < languageName.length(); i++) {
            languageNames.add(languageName.getString(i));
            languageCodes.add(languageCode.getString(i));
        }
        // The framework pools TypedArrays, so they must be recycled once read. Nothing reads them
        // after this point.
        languageName.recycle();
        languageCode.recycle();

        lvLanguage.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, languageNames));
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a tap on row 2 passes the third name and the third code.
                onSelect(languageNames.get(position), languageCodes.get(position));
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
    }

    public abstract void onSelect(String languageName, String languageCode);
}
