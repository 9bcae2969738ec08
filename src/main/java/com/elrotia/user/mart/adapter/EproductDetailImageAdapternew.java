/*
 * Shows image URLs as a RecyclerView strip of thumbnails built from detailed_images_layout. Each
 * bound row loads its URL with Glide. A tap hands that URL and the whole list to display_image on
 * ItemDetailActivitynew, then redraws every row. The context passed in is cast to that activity on
 * every tap, so it must be an ItemDetailActivitynew.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.mart.ItemDetailActivitynew;

import java.util.ArrayList;

public class EproductDetailImageAdapternew extends RecyclerView.Adapter<EproductDetailImageAdapternew.ImagesHolder> {

    LayoutInflater layoutInflater;
    Context context;

    ArrayList<String> arrayList ;


    public EproductDetailImageAdapternew(Context context, ArrayList<String> arrayList) {
        // Stores the list by reference, so later changes the caller makes to it show up on the
        // next bind.
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ImagesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.detailed_images_layout, parent, false);

        return new ImagesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImagesHolder holder, final int position) {
        // The background is set on every bind because holders are reused across rows.
        holder.cvStore.setBackgroundResource(R.color.color_logo);

        // Caches both the source and the transformed image on disk, with notfound_cat while
        // loading and on error.
        Glide.with(context)
                .load(arrayList.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.notfound_cat)
                        .error(R.drawable.notfound_cat))
                .into(holder.imageView);

        // The position is captured when the row is bound. The full redraw after each tap binds
        // every row again, which installs fresh listeners.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ItemDetailActivitynew)context).display_image(arrayList.get(position),arrayList);
                // Redraws every row after the activity has been told which image was chosen.
                notifyDataSetChanged();

            }
        });

    }


    @Override
    public int getItemCount() {

        // A null list gives zero rows instead of a crash.
        if (arrayList != null){
            return arrayList.size();
        }else {
            return 0;
        }
    }

    /**
     * Caches the image and its LinearLayout container, whose background is set on each bind.
     */
    class ImagesHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        LinearLayout cvStore ;

        public ImagesHolder(View view) {
            super(view);


            this.imageView = (ImageView) view.findViewById(R.id.ivStoreImage);
            this.cvStore = (LinearLayout) view.findViewById(R.id.cvStore);

        }
    }
}
