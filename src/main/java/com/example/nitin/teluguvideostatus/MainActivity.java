/*
 * Fetches the video list for the category named in the string resource and shows it as a vertical
 * RecyclerView. onCreate sets the layout manager first, then enqueues the Retrofit call and
 * returns without waiting. On Android, Retrofit runs the callback on the main thread, where either
 * the adapter is built from the response body or a toast shows the failure message.
 */
package com.example.nitin.teluguvideostatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.example.nitin.teluguvideostatus.Adapter.VideoStatusAdapter;
import com.example.nitin.teluguvideostatus.Api.RestApi;
import com.example.nitin.teluguvideostatus.Model.Results;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher: lists the videos of the app's category, one card each, as the server sends them.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerview);
        // Without a layout manager the RecyclerView lays out no children, so this must be set
        // before the adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gson turns the JSON array in the reply into the ArrayList<Results> that the RestApi
        // method declares.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(RestApi.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        retrofit.create(RestApi.class).getdata(getString(R.string.category)).enqueue(new Callback<ArrayList<Results>>() {
            @Override
            public void onResponse(Call<ArrayList<Results>> call, Response<ArrayList<Results>> response) {
                // The adapter is set only here, so the list stays empty until a response arrives.
                recyclerView.setAdapter(new VideoStatusAdapter(MainActivity.this, response.body()));
            }

            @Override
            public void onFailure(Call<ArrayList<Results>> call, Throwable t) {
                // For a refused connection the message names the host and port that were tried,
                // which LauncherTest relies on.
                Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
