/*
 * Shows the font styles in a RecyclerView, each row drawing a sample word in an asset font beside
 * a radio button. The chosen style is held in the static GujaratiUtils.CurrentFontStyle and saved
 * under the preference key "CurrentFontStyle". Tapping a row or its radio button sets both values
 * and rebinds every row, so only the chosen row stays checked. Position n maps to the asset
 * font/style(n+1).ttf and to fontStyles[n].
 */
package star.myphotokeyboard.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import star.myphotokeyboard.R;
import star.myphotokeyboard.utils.GujaratiUtils;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.AvailViewHolder> {
    /**
     * These are the row labels by position; all are the same word, so only the typeface tells rows
     * apart. The list must hold at most nine entries, because onBindViewHolder indexes this array
     * by position.
     */
    String[] fontStyles = { "English", "English", "English", "English","English", "English", "English", "English","English"};
    Context context;
    /**
     * Only the list's size is used, to give the row count; its strings are never read here.
     */
    ArrayList<String> list;
    SharedPreferences prefs;
    /**
     * One editor is shared by both click listeners.
     */
    SharedPreferences.Editor edit;
    Typeface typeface;
    private LayoutInflater inflate = null;

    public FontAdapter(Context c, ArrayList<String> list) {
        context = c;
        this.list = list;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        edit = prefs.edit();
        inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public AvailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.font_item, parent, false);
        return new AvailViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final AvailViewHolder holder, int position) {


        // Position 0 loads font/style1.ttf, and a new Typeface is created on every bind.
        typeface = Typeface.createFromAsset(
                context.getAssets(), "font/style" + (position + 1)
                        + ".ttf");
        holder.Mediumtext.setText(fontStyles[position]);
        holder.Mediumtext.setTypeface(typeface);



        // The radio is set in both branches because recycled holders would otherwise keep a stale
        // checked state.
        if (GujaratiUtils.CurrentFontStyle == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // Even positions (0, 2, 4 and so on) get a light grey stripe, and odd positions are
        // transparent.
        if((position%2)==0){
            holder.patti.setBackgroundColor(Color.parseColor("#EFEEEF"));
        }
        else{
            holder.patti.setBackgroundColor(Color.TRANSPARENT);
        }

        // The tag carries the bound position for FontStyleClickListener; it is reset on each bind
        // because holders move between positions.
        holder.radioButton.setTag(position);
        holder.radioButton.setOnClickListener(new FontStyleClickListener());
    }

    public class AvailViewHolder extends RecyclerView.ViewHolder {
        TextView Mediumtext;
        RadioButton radioButton;
        RelativeLayout patti;


        public AvailViewHolder(View itemView) {
            super(itemView);

            Mediumtext = (TextView) itemView.findViewById(R.id.textView1);
            radioButton = (RadioButton) itemView.findViewById(R.id.checkBox1);
            patti=(RelativeLayout)itemView.findViewById(R.id.patti);

            itemView.setOnClickListener(new ItemClickListener());

        }
        class ItemClickListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view) {
                // The position is read at click time; during layout changes getAdapterPosition can
                // return -1, which is then saved and leaves no row checked.
                GujaratiUtils.CurrentFontStyle = getAdapterPosition();
                edit.putInt("CurrentFontStyle",
                        GujaratiUtils.CurrentFontStyle);
                // apply writes asynchronously, while the older-platform path uses a blocking
                // commit.
                if (GujaratiUtils.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }
                // Every row is rebound, so the previously checked radio is cleared.
                notifyItemRangeChanged(0, list.size());
            }
        }

    }

    /**
     * Handles taps on the radio itself, which consumes the click so the row's listener does not
     * also fire; the position comes from the tag set in onBindViewHolder.
     */
    class FontStyleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GujaratiUtils.CurrentFontStyle = ((Integer) v.getTag());
            edit.putInt("CurrentFontStyle",
                    GujaratiUtils.CurrentFontStyle);
            if (GujaratiUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
            notifyItemRangeChanged(0, list.size());
        }
    }

}
