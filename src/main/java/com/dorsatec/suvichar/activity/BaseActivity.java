/*
 * Wraps each subclass layout in a shared navigation drawer. The overridden setContentView nests
 * the given layout inside the drawer, then builds a five-row menu and starts three promo labels
 * blinking. A menu tap closes the drawer and picks an email, rating, sharing or store intent by
 * the tapped label. Promo handlers lock the drawer closed before opening a store page, and
 * onResume unlocks it, so the pair relies on that lifecycle order.
 */
package com.dorsatec.suvichar.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsatec.suvichar.R;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    /**
     * Set to this activity in setContentView; MenuAdapter inflates rows with it, so the adapter
     * must not draw before setContentView runs.
     */
    Context context;
    MenuAdapter menuAdapter;
    DrawerLayout fullView;

    //Data For Menu Item
    ListView left_drawer_list_view;
    /**
     * Labels and icons are parallel lists: index i of each describes the same row, and getCount
     * follows the label list, so every added label needs an icon at the same index.
     */
    ArrayList<String> arrDrawerItem;
    ArrayList<Integer> arrDrawerImg;

    @Override
    public void setContentView(int LayoutResID)
    {
        //Inflating drawer for all Activity
        fullView = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        //Inflating a particular Activity Layout in the drawer
        FrameLayout activityContainer = fullView.findViewById(R.id.activity_content);
        // Passing true attaches the subclass layout inside the drawer's content frame, so each
        // subclass that calls this overload gets the same drawer around its own views.
        getLayoutInflater().inflate(LayoutResID, activityContainer, true);
        // The menu and label lookups that follow use findViewById, which only finds views once
        // fullView is attached here, so this order must be kept.
        super.setContentView(fullView);
        context = this;
        initDefine_base();
        blinkText();
    }

    /**
     * A promo label locks the drawer closed on leaving, so coming back unlocks it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        fullView.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Both lists must be filled before setAdapter, because getCount and getView read them as soon
     * as the list view asks for rows.
     */
    public void initDefine_base()
    {
        left_drawer_list_view = findViewById(R.id.left_drawer_list_view);

        //Adding Menu Items
        arrDrawerItem = new ArrayList<>();
        arrDrawerItem.add("Home");
        arrDrawerItem.add("Contact Us");
        arrDrawerItem.add("Rate Us");
        arrDrawerItem.add("Share App");
        arrDrawerItem.add("More App");

        //Adding Menu Icon
        arrDrawerImg = new ArrayList<>();
        arrDrawerImg.add(R.drawable.ic_home_white_24dp);
        arrDrawerImg.add(R.drawable.ic_contact_phone_white_24dp);
        arrDrawerImg.add(R.drawable.ic_star_border_white_24dp);
        arrDrawerImg.add(R.drawable.ic_share_white_24dp);
        arrDrawerImg.add(R.drawable.ic_apps_white_24dp);

        setListViewAdapter();

        left_drawer_list_view.setOnItemClickListener(this);
    }

    public void setListViewAdapter()
    {
        menuAdapter = new MenuAdapter();
        left_drawer_list_view.setAdapter(menuAdapter);
    }

    //Set Icon in Menu List
    class MenuAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return arrDrawerItem.size();
        }

        /**
         * getItem and getItemId both return the position, not the label; onItemClick reads the
         * label from arrDrawerItem itself.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // A fresh row is inflated on each call, and the recycled view passed in is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.row_of_drawer_item,null);

            ImageView imgItem    = view.findViewById(R.id.imgItem);
            TextView txtItem     = view.findViewById(R.id.txtItem);

            imgItem.setImageResource(arrDrawerImg.get(i));
            txtItem.setText(arrDrawerItem.get(i));

            return view;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The drawer closes before dispatch, so tapping "Home", whose branch is empty, only shuts
        // the drawer and stays on the current screen.
        fullView.closeDrawer(GravityCompat.START);

        // Dispatch matches the literals added in initDefine_base, so renaming a label there means
        // renaming it here too.
        if(arrDrawerItem.get(position) == "Home")
        {

        }
        else if(arrDrawerItem.get(position) == "Contact Us")
                ContactUs();

        else if(arrDrawerItem.get(position) == "Rate Us")
                RateUs();

        else if(arrDrawerItem.get(position) == "Share App")
                ShareAppLink();
        else if(arrDrawerItem.get(position) == "More App")
        {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Classic+Club");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Builds an email send intent limited by setPackage to the Gmail app, with the app name string
     * as subject and an empty body.
     */
    public void ContactUs()
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("image/jpeg");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.putExtra(Intent.EXTRA_STREAM, "");
        emailIntent.setPackage("com.google.android.gm");
        startActivity(emailIntent);
    }

    /**
     * Shares a store link built from this app's package name; for package com.dorsatec.suvichar
     * the text ends in details?id=com.dorsatec.suvichar, and the chooser lets the user pick a
     * target each time.
     */
    public void ShareAppLink()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));

    }

    /**
     * Tries the market: scheme first, which a store app handles; if no activity can take it,
     * ActivityNotFoundException opens the same page as an https URL instead.
     */
    public void RateUs()
    {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void MoreApp()
    {
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Classic+Club");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    public void onClickAttitudeStatus(View view)
    {
        // Locks the drawer closed before leaving for the store page. onResume unlocks it again.
        fullView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dorsatec.attitudestatus");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Same lock-then-open steps as onClickAttitudeStatus for another listing; the single View
     * parameter fits the signature Android needs for a layout onClick handler.
     */
    public void onClickHindiStatus(View view)
    {
        fullView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dorsatec.hindistatus");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void onClickHindiShayari(View view)
    {
        fullView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dorsatec.hindishayari");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void blinkText()
    {
        TextView txtAttitudeStatusLabel    = findViewById(R.id.txtAttitudeStatusLabel);
        TextView txtHindiStatusLabel       = findViewById(R.id.txtHindiStatusLabel);
        TextView txtHindiShayariLabel      = findViewById(R.id.txtHindiShayariLabel);

        // Alpha goes from 0 to 1 in 200 ms, and REVERSE then plays it back from 1 to 0, forever,
        // so one blink takes about 400 ms. A single Animation instance drives all three labels, so
        // they blink in step.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        txtAttitudeStatusLabel.startAnimation(anim);
        txtHindiStatusLabel.startAnimation(anim);
        txtHindiShayariLabel.startAnimation(anim);
    }
}
