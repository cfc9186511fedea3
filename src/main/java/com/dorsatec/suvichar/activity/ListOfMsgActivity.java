/*
 * Shows a shuffled list of texts chosen by the launching intent, with an empty entry inserted
 * every ten positions that draws as a promo banner row. Each text row has copy, share and WhatsApp
 * buttons: copy puts the text plus a store link on the clipboard. Both shares check storage
 * permissions, snapshot the row's message layout to a bitmap, write it as a JPEG and send it
 * through a FileProvider URI. The isClickWhatsApp flag and the static uri carry state from the
 * capture step to the send step.
 */
package com.dorsatec.suvichar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatec.suvichar.R;
import com.dorsatec.suvichar.classes.Utils;
import com.dorsatec.suvichar.database.DataBaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ListOfMsgActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Set to this before initDefine; the database helper, the adapter's inflater and the
     * permission checks all use it, and the permission checks cast it to Activity.
     */
    Context context;
    LayoutInflater inflater;
    DataBaseHelper dataBaseHelper;
    /**
     * The same list object the adapter holds, so onClickCopy can index it with adapter positions,
     * banner entries included.
     */
    ArrayList<String> arrOfMsg;

    ListView listOfMsg;
    ListOfMsgAdapter listOfMsgAdapter;
    ArrayList<String> listImages;
    int[] rainbow;
    AdView adView;
    AdRequest adRequest;
    /**
     * The next index to receive a banner entry; it starts at 10 and only grows, by 10 for each
     * insertion.
     */
    int nextBlankAt = 10;
    TextView txtCateName;

    File shareDir;
    File imageFile;
    Bitmap saveBitmap = null;
    /**
     * Chooses the send target in saveShareImage: true goes to onClickWhatsApp and false to
     * shareImage. onItemClick sets it just before each capture.
     */
    boolean isClickWhatsApp = false;
    /**
     * Content URI of the last saved image, read by both send methods; being static, it is shared
     * by all instances.
     */
    public static Uri uri;
    int selectedPos = -1;
    String IMAGE_NAME = "Share_Image";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_msg);
        getSupportActionBar().hide();
        context = this;
        // initDefine must run before setListOfMsgAdapter, which uses the database helper and title
        // view it sets up.
        initDefine();
        loadBannerAd();

        setListOfMsgAdapter();

        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    public void initDefine()
    {
        dataBaseHelper = new DataBaseHelper(context);
        listOfMsg = findViewById(R.id.listOfMsg);
        txtCateName = findViewById(R.id.txtCateName);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    public void loadBannerAd()
    {
        // The ad view is made visible only in onAdLoaded, so after a failed load it keeps the
        // visibility the layout gives it.
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        AdListener listener = new AdListener()
        {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        };

        adView.setAdListener(listener);
    }

    public void setListOfMsgAdapter()
    {
        Intent intent = getIntent();

        // Requires a string extra "NO": "1" loads messages titled with the app name, "2" loads
        // quotes, and any other value loads thoughts.
        if(intent.getStringExtra("NO").equals("1"))
        {
            arrOfMsg = dataBaseHelper.getMsg();
            txtCateName.setText(context.getResources().getString(R.string.app_name));
        }
        else if(intent.getStringExtra("NO").equals("2"))
        {
            arrOfMsg = dataBaseHelper.getQuotes();
            txtCateName.setText("Quotes");
        }
        else
        {
            arrOfMsg = dataBaseHelper.getThought();
            txtCateName.setText("Thoughts");
        }

        // Shuffling comes before banner insertion, so banners keep fixed positions while the texts
        // change on each open.
        Collections.shuffle(arrOfMsg);

        // Insert an empty entry (shown as a banner row) every 10 positions
        for (int i = 0; i < arrOfMsg.size(); i++)
        {
            // The loop bound is read again on each pass, so insertions extend it. With 25 texts, a
            // blank goes in at i = 10 (size 26, next 20) and at i = 20 (size 27, next 30), and the
            // loop ends at 26, giving banners at 10 and 20. Ten or fewer texts get no banner
            // because i never reaches 10.
            if(i == nextBlankAt)
            {
                // Inserting at i moves the text that was there to i + 1, where the next pass
                // reaches it.
                arrOfMsg.add(i,"");
                nextBlankAt += 10;
            }
        }
        listOfMsgAdapter = new ListOfMsgAdapter(arrOfMsg);
        listOfMsg.setAdapter(listOfMsgAdapter);
     }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.btnBack)
            finish();
    }

    class ListOfMsgAdapter extends BaseAdapter
    {
        ArrayList<String> arrOfMsg;

        public ListOfMsgAdapter(ArrayList<String> arrOfMsg)
        {
            this.arrOfMsg = arrOfMsg;
            // Sets the activity's inflater field, which getView uses, so it is not null until this
            // constructor has run.
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrOfMsg.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Each call inflates a new row rather than reusing convertView, so each row's
            // listeners capture that row's own views and position.
            convertView = inflater.inflate(R.layout.row_of_list_msg,null);

            final RelativeLayout rltText = convertView.findViewById(R.id.rltMsgView);
            final LinearLayout llButton = convertView.findViewById(R.id.llButton);
            final TextView txtBottomTitle = convertView.findViewById(R.id.txtBottomTitle);
            TextView txtMsg = convertView.findViewById(R.id.txtMsg);
            ImageView imgBanner = convertView.findViewById(R.id.imgBanner);
            ImageView btnCopy = convertView.findViewById(R.id.btnCopy);
            ImageView btnShare = convertView.findViewById(R.id.btnShare);
            ImageView btnWhatsApp = convertView.findViewById(R.id.btnWhatsApp);

            txtMsg.setText(arrOfMsg.get(position));

            // Any empty string, including one stored in the database, shows as the banner image
            // with the text layout hidden.
            if(arrOfMsg.get(position).equals(""))
            {
                imgBanner.setVisibility(View.VISIBLE);
                rltText.setVisibility(View.GONE);
            }
            else
            {
                imgBanner.setVisibility(View.GONE);
                rltText.setVisibility(View.VISIBLE);
            }

            imgBanner.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // appPackageName is used only in the fallback, which opens this app's own
                    // store page when no activity handles the first URL.
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dorsatec.wallpaper")));
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                }
            });

            btnCopy.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Copy goes through onItemClick, which chooses the action by the clicked
                    // view's ID; the list view and id 0 passed here are not read there.
                    onItemClick(listOfMsg,v,position,0, rltText, llButton, txtBottomTitle);
                }
            });

            btnShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // && short-circuits: if read access is missing, only read is requested and
                    // write is not checked, so sharing goes ahead only on a tap where both are
                    // already granted.
                    if(isReadExternalStoragePermissionGranted() && isWriteExternalStoragePermissionGranted())
                    {
                        Utils.onClickShare(context);
                        onItemClick(listOfMsg,v,position,0, rltText, llButton, txtBottomTitle);
                    }
                }
            });

            btnWhatsApp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(isReadExternalStoragePermissionGranted() && isWriteExternalStoragePermissionGranted())
                    {
                        Utils.onClickWapp(context);
                        onItemClick(listOfMsg,v,position,0, rltText, llButton, txtBottomTitle);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * rltText is the message layout captured as the image, llButton the button row and
     * txtBottomTitle the bottom title.
     */
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l, final View rltText, final View llButton, final View txtBottomTitle)
    {
        switch (view.getId())
        {
            case R.id.btnCopy:
            {
                onClickCopy(position);
            }
            break;

            case R.id.btnShare:
            {
                // The flag is set first because saveShareImage reads it to pick the send target.
                isClickWhatsApp = false;
                rltText.setDrawingCacheEnabled(true);
                // The button row is hidden and the bottom title shown around the getDrawingCache
                // call, so the snapshot shows the message and title without buttons; both are
                // restored right after.
                llButton.setVisibility(View.INVISIBLE);
                txtBottomTitle.setVisibility(View.VISIBLE);
                Bitmap b = rltText.getDrawingCache();
                llButton.setVisibility(View.VISIBLE);
                txtBottomTitle.setVisibility(View.GONE);

                saveShareImage(b);
            }
            break;

            case R.id.btnWhatsApp:
            {
                isClickWhatsApp = true;
                rltText.setDrawingCacheEnabled(true);
                llButton.setVisibility(View.INVISIBLE);
                txtBottomTitle.setVisibility(View.VISIBLE);
                Bitmap b = rltText.getDrawingCache();
                llButton.setVisibility(View.VISIBLE);
                txtBottomTitle.setVisibility(View.GONE);
                saveShareImage(b);
            }
            break;
        }
    }

    //On Click Copy
    public void onClickCopy(int position)
    {
        Utils.onClickCopy(context);

        //Copy Text
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Adds a blank line and the store link: for the text "Be kind" the clipboard gets "Be
        // kind", an empty line, then a link ending in id= plus this package name.
        String msg = arrOfMsg.get(position)+"\n\nhttps://play.google.com/store/apps/details?id="+getPackageName();

        clipboard.setText(msg);

        Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
    }

    //create an image for sharing
    public void saveShareImage(Bitmap newbitmap)
    {
        //Save The Bitmap
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//if sdcard is available
        {
            // The folder sits under the app's files directory, is named by the app_name string and
            // is created if absent.
            shareDir = new File(context.getFilesDir() + File.separator + context.getResources().getString(R.string.app_name));
            if (!shareDir.exists())
                shareDir.mkdirs();

            // Every share writes the same file name, so each new image replaces the previous one.
            imageFile = new File(shareDir.getAbsolutePath() + "/" + IMAGE_NAME + ".jpg");
            // The authority is the package name plus ".provider"; it must match a FileProvider
            // declared for the app, and the file must lie in a path that provider exposes.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        }

        // Without a mounted storage the first share has no file to write to.
        if (imageFile == null)
        {
            Toast.makeText(context, "Sharing Failed,Please Try Again", Toast.LENGTH_LONG).show();
            return;
        }

        // imageFile and uri are fields, so a later call made without mounted storage reuses the
        // file and URI from an earlier call.
        try
        {
            FileOutputStream files = new FileOutputStream(imageFile);
            if (newbitmap != null)
            {
                // Quality 100 is the top JPEG setting. A null bitmap skips both the write and the
                // send, and leaves the file truncated to empty by the stream.
                newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, files);

                if (isClickWhatsApp)
                    onClickWhatsApp();
                else
                {
                    shareImage();
                }
            }
            files.close();
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
            Toast.makeText(context, "Sharing Failed,Please Try Again", Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Sharing Failed,Please Try Again", Toast.LENGTH_LONG).show();
        }
    }

    //Generic share image
    public void shareImage()
    {
        // Sends the image at the static uri with the store link as both text and title; without
        // createChooser, the platform's resolver handles choosing the target app.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        String appLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, appLink);
        share.putExtra(Intent.EXTRA_TITLE, appLink);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(share);
    }

    //Share Image In WhatsApp
    public void onClickWhatsApp()
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // setPackage limits the intent to WhatsApp; if that app is absent, startActivity throws
        // ActivityNotFoundException, which the catch turns into a toast.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n"+"https://play.google.com/store/apps/details?id="+getPackageName());
        try {
            startActivity(sendIntent);
        }
        catch (android.content.ActivityNotFoundException ex)
        {
            Toast.makeText(context,"WhatsApp Not Installed", Toast.LENGTH_LONG).show();
        }
    }

    //Check Runtime Storage Permission
    public boolean isReadExternalStoragePermissionGranted()
    {
        // Runtime checks apply from API 23 (M). When access is missing, a request goes out with
        // code 3 and false is returned, so the user must tap again after answering.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("ContentValues", "Permission is granted1");
                return true;
            }
            else
            {
                Log.v("ContentValues", "Permission is revoked1");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    //Check Runtime Storage Permission
    public boolean isWriteExternalStoragePermissionGranted()
    {
        // Same flow as the read check, for write access and with the same request code 3.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("ContentValues", "Permission is granted1");
                return true;
            }
            else
            {
                Log.v("ContentValues", "Permission is revoked1");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
}
