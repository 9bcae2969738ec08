/*
 * Lists recent search terms and opens Searchctivity when one is tapped. Each row shows a
 * SearchModel's select_search text. The click listener reads that text back from the row and
 * passes it to the new activity under the "search_word" extra.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.Searchctivity;
import com.elrotia.user.mart.models.SearchModel;

import java.util.ArrayList;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.ViewHoder> {
    /**
     * Held by reference; its size sets the row count, and bind positions index into it.
     */
    private ArrayList<SearchModel> modelArrayList;

    /**
     * Used to build the intent and start Searchctivity.
     */
    private Context context;

    public class ViewHoder extends RecyclerView.ViewHolder {
        private MyFontTextView txtname;
        private ImageView icon;
        LinearLayout research;

        public ViewHoder(View itemView) {
            super(itemView);
            txtname = itemView.findViewById(R.id.txtname);


        }

    }


    public RecentSearchAdapter(ArrayList<SearchModel> modelArrayList, Context context) {
        this.modelArrayList = modelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recentaly_searches, parent, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHoder holder, final int position) {

        // The position must be within modelArrayList, which getItemCount guarantees for the list's
        // current size.
        final SearchModel model = modelArrayList.get(position);
        holder.txtname.setText(model.getSelect_search());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the row's text at click time, so a recycled row searches for what it
                // currently shows. TextUtils.isEmpty only rejects null or zero-length text, so a
                // whitespace-only term still opens the search.
                if (!TextUtils.isEmpty(holder.txtname.getText().toString())) {
                    goToSearchctivity(holder.txtname.getText().toString());
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    private void goToSearchctivity(String search) {
        Intent intent = new Intent(context, Searchctivity.class);
        // The term is passed under the "search_word" extra key.
        intent.putExtra("search_word", search.toString());
        context.startActivity(intent);
    }

}
