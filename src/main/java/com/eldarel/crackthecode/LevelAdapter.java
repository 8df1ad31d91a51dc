/*
 * Renders each level as a grid cell numbered from 1 and styles it by comparing its position with
 * the current level. Earlier levels show the completed icon and hide the lock, the current level
 * gets yellow styling, and later levels are disabled. A click stores the position in
 * MainActivity.index and opens MainActivity with the theme-sound flag, clearing activities above
 * it.
 */
package com.eldarel.crackthecode;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class LevelAdapter extends ArrayAdapter {

    ArrayList<Data> questions;
    Context context;
    int level;

    boolean themeSound;


    public LevelAdapter(@NonNull Context context, ArrayList<Data> allData, int currentLevel, boolean themeSound) {
        super(context, 0, allData);
        this.context=context;
        questions = allData;
        level=currentLevel;
        this.themeSound=themeSound;


    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
        }

        // A new view is inflated every time, whatever convertView holds, so styling from another
        // position never carries over and the branches below need no else cases.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);

        ImageView imageView = convertView.findViewById(R.id.list_item_comp_iv);
        TextView levelNo = convertView.findViewById(R.id.level_number_tv);
        ImageView sysActIv = convertView.findViewById(R.id.list_sys_act_iv);
        ImageView lockIv=convertView.findViewById(R.id.lock_iv);

        levelNo.setText(Integer.toString(position+1));

        // For example, with level 3, positions 0 to 2 count as done, 3 is current and 4 onward are
        // disabled.
        if(position<level){
            sysActIv.setVisibility(View.VISIBLE);
            lockIv.setVisibility(View.INVISIBLE);
        }

        if(level==position){

            levelNo.setTextColor(context.getResources().getColor(R.color.level_current_text));
            imageView.setBackgroundResource(R.mipmap.comp_new_yellow);

        }

        if(position>level){
            // A disabled view takes touches without calling its click listener, so locked levels
            // cannot be opened even though a listener is set below.
            convertView.setEnabled(false);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen level is passed through this static field, not through the intent.
                MainActivity.index=position;
                Home.soundPlay.playBackSpace();

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("themeS",themeSound);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                context.startActivity(intent);

            }
        });

        return convertView;
    }


}
