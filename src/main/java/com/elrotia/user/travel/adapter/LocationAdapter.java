/*
 * Rows come from shownLocations. Tapping a row sends its Location back to the SearchFlight screen,
 * either as the departure choice or the other one, depending on the from tag. getFilter builds a
 * Filter that searches allLocations on a background thread and then publishes a new list into
 * shownLocations. Because allLocations is never replaced, each query runs against the full set,
 * not against the previous result.
 */
package com.elrotia.user.travel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.travel.SearchFlight;
import com.elrotia.user.travel.models.Location;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

/**
 * Shows locations as tappable rows and filters them by a typed query. allLocations is the full list
 * and shownLocations is the list on screen.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> implements Filterable {


    PreferenceHelper preferenceHelper;


    private SearchFlight searchFlight;
    /**
     * Tested with contains and case-sensitive: "from" or "fromCity" routes taps to changeFilter,
     * while "From" or "to" routes them to changeFilterR.
     */
    private final String from;
    ArrayList<Location> allLocations;



    ArrayList<Location> shownLocations;

    Context context;
    public interface OnItemClickListener {
        void onItemClick(JsonObject category);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.nameTextView);



        }
    }

    public LocationAdapter(SearchFlight searchFlight, String from, Context context, ArrayList<Location> allLocations) {
        this.searchFlight = searchFlight;
        this.from = from;
        this.context = context;
        this.allLocations = allLocations;
        // Both fields start as the same list object. Filtering later swaps in a new list for
        // shownLocations, so allLocations keeps every entry.
        this.shownLocations = allLocations;
        preferenceHelper = PreferenceHelper.getInstance(context);

        Log.d("ressssadapter", new Gson().toJson(allLocations));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Location location = shownLocations.get(position);

        // Name and country are joined by a comma with no space, for example "Paris,France".
        holder.nameTextView.setText(location.getName() + "," + location.getCountryName());
        // The listener is replaced on every bind, and the anonymous class captures this row's
        // location, so a recycled view reports its current item.
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from.contains("from")) {
                    searchFlight.changeFilter(location);
                } else {
                    searchFlight.changeFilterR(location);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the last published filter result, not the full list.
        return shownLocations.size();
    }

    @Override
    public Filter getFilter() {

        // getFilter returns a new Filter object on each call, with no state kept between calls.
        Filter listFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence Caracter) {

                // Lowercasing uses the device's default locale. Trimming makes a query of only
                // spaces count as empty, which shows every location.
                String charString = Caracter.toString().toLowerCase().trim();
                 ArrayList<Location> filteredList = new ArrayList<>();

                if (charString.isEmpty()) {

                    // an empty query shows every location
                    filteredList.addAll(allLocations);
                } else {

                    // Substring match on either field: the query " PAR " becomes "par", which
                    // matches a name "Paris" or a country "Paraguay". Entries keep their original
                    // order.
                    for (int i = 0; i < allLocations.size(); i++) {
                        Location filter = allLocations.get(i);
                        // getName and getCountryName must not return null, or toLowerCase throws
                        // and the filter fails.
                        String name = filter.getName().toLowerCase();
                        String countryName = filter.getCountryName().toLowerCase();

                        if (name.contains(charString) || countryName.contains(charString)) {
                            filteredList.add(filter);
                        }
                    }

                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread. The cast holds because performFiltering always stores
                // an ArrayList, and the full refresh redraws every row for the new list.
                shownLocations = (ArrayList<Location>) results.values;
                notifyDataSetChanged();
            }
        };

        return listFilter;


    }
}
