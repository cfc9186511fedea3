/*
 * Shows the home layout, makes sure the database file is in place before any list opens, and turns
 * a category tap into a ListOfMsgActivity start that carries the tapped view's tag.
 */
package com.dorsatec.suvichar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsatec.suvichar.R;
import com.dorsatec.suvichar.database.DataBaseHelper;

import java.io.IOException;

/**
 * The launcher: the home screen inside BaseActivity's drawer, one entry for each category.
 */
public class MainActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Copies the prebuilt database from the assets on first start, so the lists have data.
        try
        {
            new DataBaseHelper(this).createDatabase();
        }
        catch (IOException e)
        {
            // A failed copy is only logged, so the home screen still opens.
            e.printStackTrace();
        }
    }

    // Each entry's tag is the "NO" extra: "1" messages, "2" quotes, "3" thoughts.
    public void onClickCategory(View view)
    {
        startActivity(new Intent(this, ListOfMsgActivity.class).putExtra("NO", (String) view.getTag()));
    }
}
