/*
 * Shows a list of Device objects as scene cards, and a tap sends KNX-style write requests to the
 * shared AppBase.requestQueue. A Scene sends one request with its own value to its write group
 * address. Any other device is treated as a ManualScene and sends one request per customize that
 * has a write address.
 */
package com.lorrevia.app.canstsmarthome.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.SceneCardView;
import com.lorrevia.app.canstsmarthome.models.Customize;
import com.lorrevia.app.canstsmarthome.models.Device;
import com.lorrevia.app.canstsmarthome.models.ManualScene;
import com.lorrevia.app.canstsmarthome.models.Scene;
import com.lorrevia.app.canstsmarthome.utility.Request;

import java.util.ArrayList;

public class SceneRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Device> dataset;
    private Context context;

    private class mainCardDataObjectHolder extends RecyclerView.ViewHolder {
        SceneCardView sceneCardView;


        public mainCardDataObjectHolder(View itemView) {
            super(itemView);
            sceneCardView = (SceneCardView) itemView.findViewById(R.id.sceneCard);
        }
    }

    public SceneRecyclerAdapter(ArrayList<Device> myDataset,
                                Context context) {
        dataset = myDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.scene_row, parent, false);

        return new mainCardDataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Device card = dataset.get(position);
        // Final so the click listener can read the card at click time.
        final SceneCardView sceneCardView = ((mainCardDataObjectHolder) holder).sceneCardView;
        sceneCardView.setData(card);

        sceneCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the device from the card when it is clicked rather than capturing it at
                // bind time, so a recycled card sends whatever it currently holds.
                Device device = sceneCardView.getDevice();

                if (device instanceof Scene) {

                    // A Scene with no write address sends nothing.
                    if (device.getWriteGroupAddress() != null) {
                        Request request = new Request(
                                (byte) 1,
                                device.getWriteGroupAddress().value,
                                device.getWriteGroupAddress().dpt,
                                ((Scene) device).getValue()
                        );
                        try {
                            // An interrupted enqueue is only logged. The tap then ends with no
                            // request sent.
                            AppBase.requestQueue.addRequestToQueue(request);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Every device that is not a Scene must be a ManualScene, or this cast
                        // throws ClassCastException.
                        ManualScene s = (ManualScene) device;
                        for (int i = 0; i < s.getCustomizes().size(); i++) {
                            Customize customize = s.getCustomizes().get(i);
                            // Customizes with no write address are skipped. For example, three
                            // customizes with the middle one missing produce two requests, in list
                            // order.
                            if (customize.getWriteGroupAddress() == null)
                                continue;
                            Request request = new Request(
                                    (byte) 1,
                                    customize.getWriteGroupAddress().value,
                                    customize.getWriteGroupAddress().dpt,
                                    customize.getValue()
                            );
                            AppBase.requestQueue.addRequestToQueue(request);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

}
