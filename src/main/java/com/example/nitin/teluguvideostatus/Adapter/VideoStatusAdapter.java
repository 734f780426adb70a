/*
 * Binds a list of Results to card rows in a RecyclerView, showing each label and loading each
 * thumbnail with Glide. Tapping a card starts Activity_Videoview with the "url" and "vidname"
 * extras that activity reads in onCreate. The video and thumbnail addresses are built by appending
 * the record's file names to fixed base URLs. The adapter keeps the caller's list itself, so the
 * item count follows that list's size.
 */
package com.example.nitin.teluguvideostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nitin.teluguvideostatus.Activity_Videoview;
import com.example.nitin.teluguvideostatus.Model.Results;
import com.example.nitin.teluguvideostatus.R;

import java.util.ArrayList;

public class VideoStatusAdapter extends RecyclerView.Adapter<VideoStatusAdapter.MyHolder> {
    Context context;
    ArrayList<Results> Videolist;

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_item,parent,false);


        return new MyHolder(v);
    }

    public VideoStatusAdapter(Context context, ArrayList<Results> results){
        this.context= context;
        // Holds the caller's list, not a copy, so the caller must notify the adapter after
        // changing it.
        this.Videolist=results;

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Final so the click listener can capture this row's record at bind time.
        final Results video = Videolist.get(position);

        // The thumbnail URL is the fixed base plus vdimage; "a.jpg" gives ".../thumbnails/a.jpg".
        Glide.with(context).load("http://videostatus.example/videocollection/thumbnails/"+video.getVdimage()).into(holder.iv);



        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Intent i = new Intent(context, Activity_Videoview.class);

                        // vdname is appended to the videos base, and vdlabel becomes the title
                        // shown above the player.
                        i.putExtra("url", "http://videostatus.example/videocollection/videos/" + video.getVdname());
                        i.putExtra("vidname", video.getVdlabel());

                        context.startActivity(i);


            }
        });

holder.tv.setText(video.getVdlabel());


    }

    @Override
    public int getItemCount() {
        // Follows the held list's size, so an empty list shows no rows.
        return Videolist.size();
    }


    /**
     * Caches the title, thumbnail and card views once per inflated row so binding avoids repeated
     * lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

         TextView tv;
         ImageView iv;
        CardView card_view;

        public MyHolder(View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.title);
            iv=itemView.findViewById(R.id.ivimg);

            card_view=itemView.findViewById(R.id.card_view);


        }
    }
}
