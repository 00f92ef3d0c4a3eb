/*
 * Renders main-menu entries as two text views: a label in the English font, and an icon glyph
 * drawn with the icon font. The RTL or LTR row layout is picked once by the isRtl flag given to
 * the constructor.
 */
package com.lorrevia.app.canstsmarthome.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.models.MainMenuItemDetails;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.ScaleView;

import java.util.ArrayList;

public class MainMenuItemAdapter extends ArrayAdapter<MainMenuItemDetails> {

    private boolean isRtl;
    private Context context;

    // View lookup cache
    private static class ViewHolder {
        AppCompatTextView txt;
        AppCompatTextView img;
    }

    public MainMenuItemAdapter(Context context, ArrayList<MainMenuItemDetails> MainMenuItemDetailses, boolean isRtl) {
        // The layout given to super matches the one getView inflates, so both follow the same
        // direction.
        super(context, isRtl ? R.layout.item_main_menu_list_rtl : R.layout.item_main_menu_list_ltr, MainMenuItemDetailses);
        this.isRtl = isRtl;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MainMenuItemDetails menuItem = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against the parent without attaching, so the row's layout params come from
            // the XML.
            convertView = inflater.inflate(isRtl ? R.layout.item_main_menu_list_rtl : R.layout.item_main_menu_list_ltr, parent, false);
            viewHolder.txt = (AppCompatTextView) convertView.findViewById(R.id.menuItem_txt);
            viewHolder.img = (AppCompatTextView) convertView.findViewById(R.id.menuItem_img);

            convertView.setTag(viewHolder);
            // Scaling happens only when a row is first inflated. Recycled rows are already scaled,
            // and scaling them again would compound the factor.
            ScaleView.scaleViewAndChildren(convertView, ScaleView.getScale());
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txt.setText(menuItem.txt);
        // Typefaces are set again on every bind, including recycled rows.
        FontAndStringUtility.setTypeFace(context, viewHolder.txt, FontAndStringUtility.fontName_english_regular);
        viewHolder.img.setText(menuItem.img);
        FontAndStringUtility.setTypeFace(context, viewHolder.img, FontAndStringUtility.fontName_icons_lorrevia_app);
        return convertView;
    }


}
