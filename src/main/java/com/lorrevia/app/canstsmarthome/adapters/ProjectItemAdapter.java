/*
 * Binds a list of Project objects to ProjectCardView cards. One click listener, given to the
 * constructor, is handed to every card through setData. The list can be replaced later with
 * setDataset.
 */
package com.lorrevia.app.canstsmarthome.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.ProjectCardView;
import com.lorrevia.app.canstsmarthome.models.Project;

import java.util.ArrayList;

public class ProjectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Project> dataset;
    private Context context;
    private View.OnClickListener listener;

    /**
     * Only swaps the reference. The caller must then notify the adapter, or the RecyclerView keeps
     * showing stale rows and counts.
     */
    public void setDataset(ArrayList<Project> dts) {
        dataset = dts;
    }

    private class mainCardDataObjectHolder extends RecyclerView.ViewHolder {
        ProjectCardView projectCardView;


        public mainCardDataObjectHolder(View itemView) {
            super(itemView);
            projectCardView = (ProjectCardView) itemView.findViewById(R.id.projectCard);

        }
    }

    public ProjectItemAdapter(ArrayList<Project> myDataset,
                              Context context, View.OnClickListener clickListener) {
        dataset = myDataset;
        this.context = context;
        this.listener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.project_item, parent, false);

        return new mainCardDataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Project card = dataset.get(position);
        mainCardDataObjectHolder h = (mainCardDataObjectHolder) holder;
        // Every row gets the same listener instance, so telling projects apart is left to the card
        // and the listener.
        h.projectCardView.setData(card, listener);


    }

    @Override
    public int getItemCount() {
        // Reads the current list, so it reflects any list passed to setDataset.
        return dataset.size();
    }

}
