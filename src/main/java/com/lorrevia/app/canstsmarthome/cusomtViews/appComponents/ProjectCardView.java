/*
 * Shows one project as a row with a title and an arrow glyph, and picks a right-to-left or
 * left-to-right layout from a stored preference when the view is built. init inflates the layout,
 * applies fonts, scales the views and keeps the wrapper layout. setData stores the Project, writes
 * its title, puts the Project on the wrapper as its tag and attaches the caller's click listener
 * there. One listener can therefore serve many cards by reading the tag of the view it receives.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.models.Project;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.ScaleView;

public class ProjectCardView extends RelativeLayout {

    private Project model;
    private AppCompatTextView txtTitle;
    private RelativeLayout root;
    private AppCompatTextView arrowIcon;

    public ProjectCardView(Context context) {
        super(context);
        init();
    }

    public ProjectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProjectCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The direction is checked only here, so an existing view keeps the layout it was inflated
        // with.
        if (SharedPrefManager.isRtl())
            LayoutInflater.from(getContext()).inflate(R.layout.project_card_view_rtl, this);
        else
            LayoutInflater.from(getContext()).inflate(R.layout.project_card_view_ltr, this);

        txtTitle = (AppCompatTextView) findViewById(R.id.text);
        FontAndStringUtility.setTypeFace(getContext(), txtTitle, FontAndStringUtility.fontName_english_regular);

        arrowIcon = (AppCompatTextView) findViewById(R.id.arrowIcon);
        FontAndStringUtility.setTypeFace(getContext(), arrowIcon, FontAndStringUtility.fontName_icons_lorrevia_app);

        // Runs after inflation and fonts, so the inflated children exist when they are scaled.
        ScaleView.scaleViewAndChildren(this, ScaleView.getScale());

        // Clicks are taken by this wrapper, not by the card itself, so the listener receives the
        // wrapper view.
        root = (RelativeLayout) findViewById(R.id.wrapper);
    }

    /**
     * A null model is ignored, and the card keeps its earlier title, tag and listener.
     */
    public void setData(Project model, View.OnClickListener clickListener) {
        if (model != null) {
            this.model = model;
            bindData(clickListener);
        }
    }

    private void bindData(View.OnClickListener clickListener) {
        if (model != null) {
            txtTitle.setText(model.getTitle());
            // The listener can get the Project back by casting view.getTag().
            root.setTag(model);
            root.setOnClickListener(clickListener);
        }
    }
}
