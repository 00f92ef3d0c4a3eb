/*
 * Binds a list of Room objects to MainCardView cards in a RecyclerView. Each card's popup menu
 * either asks the listener to change the image or deletes the room's stored image file. Tapping
 * the card opens RoomOperationActivity with that room's title and id.
 */
package com.lorrevia.app.canstsmarthome.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.activities.RoomOperationActivity;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.MainCardView;
import com.lorrevia.app.canstsmarthome.listeners.MainItemMenuItemClickListener;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.IOUtility;
import com.lorrevia.app.canstsmarthome.utility.Utility;

import java.util.ArrayList;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so callers that change the list must notify the adapter.
     */
    private ArrayList<Room> dataset;
    private Context context;
    private MainItemMenuItemClickListener mainItemMenuItemClickListener;


    private class mainCardDataObjectHolder extends RecyclerView.ViewHolder {
        MainCardView mainCardView;


        public mainCardDataObjectHolder(View itemView) {
            super(itemView);
            mainCardView = (MainCardView) itemView.findViewById(R.id.mainCard);

        }
    }

    public MainRecyclerViewAdapter(ArrayList<Room> myDataset,
                                   Context context, MainItemMenuItemClickListener mainItemMenuItemClickListener) {
        dataset = myDataset;
        this.context = context;
        this.mainItemMenuItemClickListener = mainItemMenuItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_main, parent, false);
        // There is a single view type, so the cast in onBindViewHolder always holds.
        return new mainCardDataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Captured as final so the menu and click listeners below act on the room bound here.
        final Room card = dataset.get(position);


        ((mainCardDataObjectHolder) holder).mainCardView.setData(card, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Setting and changing an image both go to changeImage.
                    case R.id.mainItemsPopupMenu_setImage:
                        mainItemMenuItemClickListener.changeImage(card);// same action in fact;
                        break;
                    case R.id.mainItemsPopupMenu_changeImage:
                        mainItemMenuItemClickListener.changeImage(card);
                        break;
                    // The image file is found by the room id as a string. A false result from
                    // delete, meaning the file is missing or could not be removed, shows a toast.
                    // On success every card is rebound.
                    case R.id.mainItemsPopupMenu_removeImage:
                        if(!IOUtility.getImageSavingPathFile(String.valueOf(card.getId())).delete())
                            Utility.showToast(context,context.getString(R.string.errInRemoveImage));
                        else
                            notifyDataSetChanged();

                }
                // Reports every menu click as handled, even for ids not matched above.
                return true;
            }
        });

        // set onClick for the whole item
        ((mainCardDataObjectHolder) holder).mainCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, RoomOperationActivity.class);

                // The title and id travel under keys from Constants, which RoomOperationActivity
                // must read with the same names.
                intent.putExtra(Constants.bundle_name, card.getTitle());
                intent.putExtra(Constants.bundle_id, card.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

}
