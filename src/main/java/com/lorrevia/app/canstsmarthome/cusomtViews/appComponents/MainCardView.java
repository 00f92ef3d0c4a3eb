/*
 * Shows one room as a square card with an icon glyph, a title, a background image loaded from a
 * file tied to the room id, and an overflow button that opens a popup menu. init inflates the
 * layout, sets the card's own RecyclerView.LayoutParams, applies fonts and scaling, and adds
 * state-list drawables below Lollipop. setData stores the Room and binds it. The popup is built
 * only inside Picasso's callback: a successful image load gives the menu with image items, and a
 * failed load gives the menu without them. The overflow button shows whichever popup exists at the
 * moment it is tapped, and menu clicks are passed to the caller's listener.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.SquareImageView_width;
import com.lorrevia.app.canstsmarthome.cusomtViews.SquarePercentFrameLayout_width;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.IOUtility;
import com.lorrevia.app.canstsmarthome.utility.ScaleView;
import com.lorrevia.app.canstsmarthome.utility.Utility;
import com.squareup.picasso.Callback;

public class MainCardView extends SquarePercentFrameLayout_width {

    private SquareImageView_width img;
    private Room model;
    private AppCompatTextView vertical3dots;
    private AppCompatTextView icon;
    private AppCompatTextView bottomTitle;
    /**
     * Null until the first image load reports back. Each bind replaces it with a new PopupMenu.
     */
    private PopupMenu popup;
    private int normalColor;
    private int currentPrimaryDarkColor;

    public MainCardView(Context context) {
        super(context);
        init();
    }

    public MainCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_mainsquarecards, this);
        // The card sets its own params: full parent width, wrapped height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        vertical3dots = (AppCompatTextView) findViewById(R.id.vertical3dots);
        icon = (AppCompatTextView) findViewById(R.id.bigIcon);
        bottomTitle = (AppCompatTextView) findViewById(R.id.bottomTitle);
        img = (SquareImageView_width) findViewById(R.id.imaged);

        FontAndStringUtility.setTypeFace(getContext(), bottomTitle, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(getContext(), vertical3dots, FontAndStringUtility.fontName_icons_lorrevia_app);
        FontAndStringUtility.setTypeFace(getContext(), icon, FontAndStringUtility.fontName_icons_lorrevia);

        // Runs after inflation and font setup, so the inflated children exist when the card and
        // its children are scaled.
        ScaleView.scaleViewAndChildren(this, ScaleView.getScale());

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameRoot);
        // Only below Lollipop: the root frame gets a state-list foreground and the dots button a
        // state-list background, each from its own stateListDrawable call.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            frameLayout.setForeground(Utility.stateListDrawable(getContext()));
            vertical3dots.setBackgroundDrawable(Utility.stateListDrawable(getContext()));
        }
    }

    /**
     * A null model is ignored, and the card keeps its earlier data and listener.
     */
    public void setData(Room model, final PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        if (model != null) {
            this.model = model;
            bindData(onMenuItemClickListener);
        }
    }

    private void bindData(final PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        if (model != null) {
            // The icon is converted with String.valueOf before it is looked up in fontIcons.
            icon.setText(Constants.fontIcons.get(String.valueOf(model.getIcon())));
            bottomTitle.setText(model.getTitle());

            // The image file path comes from the room id. If starting the load throws, the
            // exception is swallowed and popup keeps its earlier value, which is null on the first
            // bind.
            try {
                Utility.loadImageWithPicasso(getContext(), img,
                        Uri.fromFile(IOUtility.getImageSavingPathFile(String.valueOf(model.getId()))),
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                // Image loaded: the popup uses the menu variant with image items.
                                popup = new PopupMenu(getContext(), vertical3dots);
                                MenuInflater inflater = popup.getMenuInflater();
                                inflater.inflate(R.menu.main_items_popup_hasimage, popup.getMenu());
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        // The item is always reported as handled, whatever the
                                        // caller's listener returns.
                                        onMenuItemClickListener.onMenuItemClick(menuItem);
                                        return true;
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                // Picasso reported a load error: the popup uses the menu variant
                                // without image items.
                                popup = new PopupMenu(getContext(), vertical3dots);
                                MenuInflater inflater = popup.getMenuInflater();
                                inflater.inflate(R.menu.main_items_popup_hasnotimage, popup.getMenu());
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        onMenuItemClickListener.onMenuItemClick(menuItem);
                                        return true;
                                    }
                                });
                            }
                        });
            }
            catch (Exception e){}

            // The click listener is set whatever the load result. Until a callback has run, popup
            // is null and a tap does nothing.
            vertical3dots.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popup != null)
                        popup.show();
                }
            });
        }
    }
}
