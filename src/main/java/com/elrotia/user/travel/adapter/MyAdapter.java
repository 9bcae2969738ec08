/*
 * Lists recent ticket bookings from a JSON array. Each row shows a dollar cost, a company name,
 * the creation date and a company logo that Glide loads. Each row's "research" view opens
 * MuraabahaInstallment_travel and passes the booking's ticketId, or its uniqueId when there is no
 * ticketId, as the "uniqueId" extra. The context given to the constructor is replaced on each bind
 * by the row view's context, which is then used for Glide and for starting the activity.
 */
package com.elrotia.user.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.MuraabahaInstallment_travel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHoder> {

    /**
     * One JSON object per booking; the row count is its size.
     */
    private JsonArray modelArrayList;
    private Context context;


    public MyAdapter(JsonArray modelArrayList, Context context) {

        this.modelArrayList = modelArrayList;
        this.context = context;


    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recentaly_tickts, viewGroup, false);
        return new ViewHoder(view);
    }

    /**
     * Shared by all binds, so between binds it holds only the id of the last bound row.
     */
    private String uniqueId = "";

    @Override
    public void onBindViewHolder(@NonNull ViewHoder hoder, int i) {
        // Keeps the context that later starts the activity tied to the row's own view.
        context = hoder.itemView.getContext();
        JsonObject object = modelArrayList.get(i).getAsJsonObject();

        Log.d("aaaaaaaasadasdch", new Gson().toJson(object));


        // Each field is optional. When the cost or company key is absent, that view is emptied;
        // other views keep their previous content.
        if (object.has("totalBookingCost")) {
            // The value is read as a string after a literal "$", so 120.5 shows as "$120.5" with
            // no currency formatting.
            hoder.txtname.setText("$" + object.get("totalBookingCost").getAsString());
        } else {
            hoder.txtname.setText("");
        }


        if (object.has("GoFlightCompanyName")) {
            hoder.txtnamesub.setText(object.get("GoFlightCompanyName").getAsString());
        } else {
            hoder.txtnamesub.setText("");
        }


        if (object.has("createdAt")) {
            // Locale.ENGLISH keeps the numeric pattern parsing the same on any device language.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                // parse reads only the leading date part and ignores a trailing time, so
                // re-formatting with the same pattern shows just the year-month-day text.
                Date date = format.parse(object.get("createdAt").getAsString());
                String outputDate = format.format(date);


                hoder.txtdep.setText(outputDate);


            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("ssss222", e.getMessage() + "--");
            }

        }

        if (object.has("imageUrl")) {
            // The placeholder shows while the image loads; dontAnimate skips the fade when the
            // image arrives.
            Glide.with(context)
                    .load(object.get("imageUrl").getAsString())
                    .dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.notfound_cat, null))
                    .into(hoder.companyLogo);
        } else {
            // Clearing stops a logo from a recycled row staying on a booking that has no imageUrl.
            Glide.with(context).clear(hoder.companyLogo);
        }

        // ticketId wins when present and not JSON null. Otherwise "uniqueId" must exist, since get
        // returns null for a missing key and getAsString then throws.
        if (object.has("ticketId") && !object.get("ticketId").isJsonNull()) {
            uniqueId = object.get("ticketId").getAsString();
        } else {
            uniqueId = object.get("uniqueId").getAsString();
        }

        // keep this row's id for its own click handler
        final String itemUniqueId = uniqueId;

        // Reassigned on every bind so a recycled row opens its current booking.
        hoder.research.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MuraabahaInstallment_travel.class);
                intent.putExtra("uniqueId", itemUniqueId);
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    /**
     * Looks up the logo, three text fields and the tappable "research" layout once per inflated
     * row.
     */
    public class ViewHoder extends RecyclerView.ViewHolder {
        private ImageView companyLogo;
        private TextView txtname, txtdep, txtnamesub;
        LinearLayout research;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);

            companyLogo = itemView.findViewById(R.id.companyLogo);
            txtname = itemView.findViewById(R.id.txtname);
            txtdep = itemView.findViewById(R.id.txtdep);
            txtnamesub = itemView.findViewById(R.id.txtnamesub);
            research = itemView.findViewById(R.id.research);
        }
    }
}
