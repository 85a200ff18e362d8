/*
 * Builds an editable mock-up of a social post on one screen and turns it into an image that can be
 * previewed, saved or shared. Views are bound, coloured from the stored dark-mode preference and
 * wired to onClick, which opens a text, number, date, time, client-label or reply prompt and
 * writes the result straight back into the tapped view. A bottom sheet decides which sections are
 * visible and whether an image grid of one to four cells or a video placeholder fills rlMainImg;
 * the grid size and palette are kept in shared preferences. Cropped and picked media return
 * through onActivityResult, where slot flags raised before launching the picker choose the
 * receiving view. Preview, save and share draw the scroll view into the static Utility.myBitmap,
 * and save and share then write it as a timestamped JPEG on an AsyncTask.
 */
package com.dalvolix.tweeteditorfortweeter.activties;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.dalvolix.tweeteditorfortweeter.R;
import com.dalvolix.tweeteditorfortweeter.Utils.AdmobInterstitial;
import com.dalvolix.tweeteditorfortweeter.Utils.Glob;
import com.dalvolix.tweeteditorfortweeter.Utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;
import com.wordpress.priyankvex.smarttextview.SmartTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity is both the click listener of the mock-up views and the drawer's item listener, so
 * onClick and onNavigationItemSelected switch on ids. Nearly all state is kept in fields: view
 * references, which are refreshed whenever bindview, the sheet or an image layout inflates views,
 * and booleans that remember which prompt is open, which sections are shown and which view a
 * pending picker result belongs to.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Paths of the last written files. _uri is set by both the share and the save task, the other
     * two by one task each; being static, they keep their values after this activity finishes.
     */
    public static String urlForShareImage1;
    public static String _uri;
    public static String urlForShareImage;
    /**
     * Name of the latest share file; file1 keeps the File so onPostExecute can build the share URI
     * after the worker thread has written it. filename plays the same role for SaveImage.
     */
    public String filename1;
    public String filename;
    public File file1;
    public TextView txtForOS, txtTranslateFrom, txtTweetTranslate, txtTime, txtDate, txtReTweets, txtLikes, txtRetweetText, txtLikeText;
    public ImageView txtdatedot, imgMore, img_share, imgVarified;
    /**
     * Which media block rlMainImg holds. The sheet handlers set one and clear the other, and
     * BottomsheetDialogue reads both to restore the image and video checkboxes when it rebuilds
     * the sheet.
     */
    public boolean flag_video_show = false;
    public boolean flag_add_image = false;
    /**
     * Container for the optional image grid or video placeholder. The inflating methods append to
     * it, so callers clear it first when the layout should be replaced rather than stacked.
     */
    public RelativeLayout rlMainImg;
    /**
     * Full display size in pixels, read once in init().
     */
    int SCREEN_HEIGHT, SCREEN_WIDTH;
    private RelativeLayout rlMainsave;
    public RelativeLayout holder, rlRetweetMain, rlRetweetMain2;
    private Toolbar toolbar;
    private TextView txtBio, txtName, txtUserName, txtRetweetabove;
    private ImageView imgRetweetshow, imgCommentshow, imgRetweetabove, img_videothumb,
            img_1_1, img_2_1, img_2_2, img_3_1, img_3_2, img_3_3, img_4_1, img_4_2, img_4_3, img_4_4;
    /**
     * Corner overlays of the grid cells, rebound by the layout builders; their drawable is chosen
     * from mode at the moment the layout is inflated.
     */
    ImageView ig_round1, ig_round2, ig_round3, ig_round4, ig_round5, ig_round6, ig_round7, ig_round8, ig_round9, ig_round10;
    private TextView txt1_2, txt_1_1, txt_2_2, txt_1_3, txt_2_3, txt_3_3, txt_1_4, txt_2_4, txt_3_4, txt_4_4;

    private ImageView imgplay, imgvideo;

    private DrawerLayout drawer;
    private CircleImageView img_profile, imgProfileRetweet2;
    private HashTagHelper mTextHashTagHelper;
    /**
     * Slot flags for a pending crop: the tap that launches the cropper raises one, and
     * onActivityResult gives the cropped URI to every view whose flag is up, then lowers it.
     */
    private boolean LOAD_IMAGE = false, imgRetweet2_flag = false, imgRetweet_flag = false;
    /**
     * Same mechanism for the grid cells. The name ties a cell to the layout that made it:
     * img_3_2_flag targets the second cell of the three-image layout, img_4_4_flag the last cell
     * of the four-image one.
     */
    public boolean img1_flag = false, img2_flag = false, img2_2_flag = false, img3_1_flag = false, img_3_2_flag = false,
            img_3_3_flag = false, img_4_1_flag = false, img_4_2_flag = false, img_4_3_flag = false, img_4_4_flag = false;
    /**
     * Last URI received from the cropper; each slot reads it right after assigning it.
     */
    private Uri pickedImage;
    private TextView txtNameRetweet, txtUserNameRetweet, txtDaysAgoRetweet, txtDaysAgoRetweet2, txtNameRetweet2, txtUserNameRetweet2;
    private ImageView imgProfileRetweet;
    private LinearLayout llProfile;
    private SmartTextView txtReplayinto, txtReplayinto2;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Sheet controls. BottomsheetDialogue inflates a fresh sheet view on each open, so these
     * fields point at the newest sheet.
     */
    private AppCompatCheckBox cbShowTwitterfor, cbShowVarified, cbShowRetweets, cbOneMoreRetweet, cbShowTranslatedFrom, show_likes, cb_retweets,
            cb_videoShow, cb_img_show, cb_DarkMode;
    private RelativeLayout relShowTranslatedfrom, Show_Varified, rlOnemore, rl_showTwitterfor, rlShowMoreReplay, rlAddVideo, rlShowImage, rlDarkmode,
            relShowRetweets;
    private TextView txt1, txt2, txt3, txt4;
    private RelativeLayout relShowlikes1;
    /**
     * Open state of the settings sheet, refreshed from mBottomSheetDialog.isShowing() each time
     * imgMore is tapped.
     */
    private boolean isBottomSheetDialogShow = false;
    /**
     * In-memory copies of the stored grid size, read from CountBackground each time the sheet
     * opens. The sheet checks them in order 1 to 4 and uses the first true one.
     */
    public boolean count1, count2, count3, count4;
    /**
     * True until the two, three or four button is tapped; while true, the sheet highlights the
     * one-image button on open. Tapping the one-image button does not clear it.
     */
    public boolean firstTimeTxtBG = true;
    /**
     * Whether the second quoted block rlRetweetMain2 is shown, so the rebuilt sheet can restore
     * cbOneMoreRetweet.
     */
    public boolean isCheck = false;
    private boolean isretweetclick = false;
    /**
     * Most recent dialog built by the text, number, client-label and reply prompts. Their open
     * checks and the options menu guard all read this single reference, so they see whichever of
     * those dialogs was created last.
     */
    public AlertDialog alertDialog;
    Boolean isShown;
    /**
     * Builder shared by the text, number and client-label prompts; each call gives it a new view
     * before create(), so every dialog gets its own layout.
     */
    private AlertDialog.Builder builder;
    /**
     * Text taken from the latest prompt's input, shared by all done handlers.
     */
    public String getMyText;
    /**
     * Starts true. It is the default for the stored count flags and the value written for the
     * chosen count, and the count buttons only apply a choice while it is true.
     */
    public boolean isClicked = true;
    /**
     * Private CountBackground preferences holding count1 to count4; countEditor is created once in
     * onCreate and reused by the four count buttons.
     */
    private SharedPreferences countBackground;
    public SharedPreferences.Editor countEditor;
    /**
     * Armed by the first back press and disarmed 2000 ms later by a posted task.
     */
    public boolean doubleBackToExitPressedOnce = false;
    private DatePickerDialog dpDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Hour and minute of the time label. init() stores the 12-hour field (0 to 11); a tap on the
     * time label overwrites them with the numbers parsed from the label.
     */
    private int currentHour, currentMinutes;
    /**
     * Per-prompt open flags. They are refreshed from alertDialog or the picker dialogs before each
     * prompt, so a tap while such a dialog is showing opens no second one.
     */
    public boolean isDialogShow = false, isRetweetDialogShow = false, isLikeDialogShow = false, isReplayintoDialogShow = false, isOSDialogueShow = false;
    public ScrollView scrollView;
    /**
     * True for the dark palette. bindview loads it from the default preferences key darkmode, the
     * dark-mode toggles rewrite it, and newly inflated image and video placeholders read it to
     * pick their corner drawables.
     */
    public boolean mode;
    private ProgressDialog progressDialog;
    /**
     * Non-cancelable spinner configured in init() with a saving message.
     */
    ProgressDialog mProgressDialog;


    /**
     * Thresholds for format(). floorEntry returns the largest key not above the value, so 999_999
     * maps to 1_000 and K, and 1_000_000 to M.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "K");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * The order matters: views must be bound before init() colours and fills them and before
     * addListener() attaches handlers. datecount marks the moment the 30-second interstitial rule
     * measures from. The count preferences are opened last; they are first read when the settings
     * sheet opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content, so this
        // call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main_activity);

        // Created once; BottomsheetDialogue replaces its content view on every open.
        mBottomSheetDialog = new BottomSheetDialog(this);

        mAdView = findViewById(R.id.adView);
        // Banner request with default settings, sent as soon as the layout is set.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        datecount = new Date();
        // Asks for storage and camera access at every launch; the answer comes back to
        // onRequestPermissionsResult under request code 200.
        requestPermission();
        bindview();
        init();
        addListener();
        countBackground = getSharedPreferences("CountBackground", Context.MODE_PRIVATE);
        countEditor = countBackground.edit();


    }

    /**
     * Looks up only views that are part of main_activity. Grid cells and the video views are
     * looked up later, when their layouts are inflated into rlMainImg.
     */
    private void bindview() {

        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        rlScroll = findViewById(R.id.rlScroll);
        rlMainImg = findViewById(R.id.rlMainImg);
        img_profile = findViewById(R.id.img_profile);

        llProfile = findViewById(R.id.llProfile);
        txtName = findViewById(R.id.txtName);
        txtUserName = findViewById(R.id.txtUserName);
        txtTranslateFrom = findViewById(R.id.txtTranslateFrom);
        txtBio = findViewById(R.id.txtBio);
        txtTweetTranslate = findViewById(R.id.txtTweetTranslate);
        txtTime = findViewById(R.id.txtTime);
        txtDate = findViewById(R.id.txtDate);
        txtReTweets = findViewById(R.id.txtReTweets);
        txtRetweetText = findViewById(R.id.txtRetweetText);
        txtLikes = findViewById(R.id.txtLikes);
        txtForOS = findViewById(R.id.txtForOS);
        imgMore = findViewById(R.id.imgMore);
        imgVarified = findViewById(R.id.img_varifiedAcc);


        rlMainsave = findViewById(R.id.rlMainsave);

        holder = findViewById(R.id.holder);

        txtRetweetabove = findViewById(R.id.txtRetweet);
        imgRetweetabove = findViewById(R.id.imgRetweetabove);
        txtReplayinto = findViewById(R.id.txtReplayinto);
        txtDaysAgoRetweet = findViewById(R.id.txtDaysAgoRetweet);
        txtUserNameRetweet = findViewById(R.id.txtUserNameRetweet);
        txtNameRetweet = findViewById(R.id.txtNameRetweet);
        imgProfileRetweet = findViewById(R.id.imgProfileRetweet);
        rlRetweetMain = findViewById(R.id.rlRetweetMain);
        imgRetweetshow = findViewById(R.id.imgRetweetshow);
        imgCommentshow = findViewById(R.id.imgCommentShow);
        scrollView = findViewById(R.id.scrollView);
        txtdatedot = findViewById(R.id.txtdatedot);
        txtLikeText = findViewById(R.id.txtLikeText);

        rlRetweetMain2 = findViewById(R.id.rlRetweetMain2);


        txtReplayinto2 = findViewById(R.id.txtReplayinto2);
        imgProfileRetweet2 = findViewById(R.id.imgProfileRetweet2);
        txtNameRetweet2 = findViewById(R.id.txtNameRetweet2);
        txtUserNameRetweet2 = findViewById(R.id.txtUserNameRetweet2);
        txtDaysAgoRetweet2 = findViewById(R.id.txtDaysAgoRetweet2);

        // ISShown is read here and written false by onBackPressed before StartActivity is opened.
        isShown = Utility.getBooleanFromSP(this, "ISShown");
        // Same key the dark-mode toggles write; false when it was never stored.
        mode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("darkmode", false);


    }

    private RelativeLayout rlScroll;

    /**
     * Recolours the fixed parts of the mock-up for the dark palette. Placeholders already in
     * rlMainImg keep their corner drawables, and the dark-mode toggles clear that block.
     */
    public void darkMode() {
        rlMainsave.setBackgroundColor(getResources().getColor(R.color.dark_mode));
        llProfile.setBackgroundColor(getResources().getColor(R.color.dark_mode));
        rlScroll.setBackgroundColor(getResources().getColor(R.color.dark_mode));


        txtBio.setTextColor(getResources().getColor(R.color.white));
        txtName.setTextColor(getResources().getColor(R.color.white));
        txtTweetTranslate.setTextColor(getResources().getColor(R.color.white));

        txtReTweets.setTextColor(getResources().getColor(R.color.white));
        txtLikes.setTextColor(getResources().getColor(R.color.white));
        txtNameRetweet.setTextColor(getResources().getColor(R.color.white));
        txtNameRetweet2.setTextColor(getResources().getColor(R.color.white));

        txtReplayinto.setTextColor(getResources().getColor(R.color.text_color));
        txtReplayinto2.setTextColor(getResources().getColor(R.color.text_color));

        // The verified badge is wrapped and tinted white so it shows against the dark background.
        Drawable drawable = imgVarified.getDrawable();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Reverse of darkMode: white backgrounds, dark_mode text, the translation in black, the reply
     * lines in black_light and the badge tinted colorPrimary.
     */
    public void LightMode() {
        rlMainsave.setBackgroundColor(getResources().getColor(R.color.white));
        llProfile.setBackgroundColor(getResources().getColor(R.color.white));
        rlScroll.setBackgroundColor(getResources().getColor(R.color.white));
        txtBio.setTextColor(getResources().getColor(R.color.dark_mode));
        txtName.setTextColor(getResources().getColor(R.color.dark_mode));
        txtReTweets.setTextColor(getResources().getColor(R.color.dark_mode));
        txtLikes.setTextColor(getResources().getColor(R.color.dark_mode));
        txtTweetTranslate.setTextColor(getResources().getColor(R.color.black));
        txtNameRetweet.setTextColor(getResources().getColor(R.color.dark_mode));
        txtNameRetweet2.setTextColor(getResources().getColor(R.color.dark_mode));
        txtReplayinto.setTextColor(getResources().getColor(R.color.black_light));
        txtReplayinto2.setTextColor(getResources().getColor(R.color.black_light));

        Drawable drawable = imgVarified.getDrawable();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * Applies the stored palette first, then prepares the save spinner, the shared dialog builder,
     * the toolbar, the drawer animation and the default texts shown before any edit.
     */
    private void init() {

        if (mode == true) {
            darkMode();
        } else LightMode();

        // Indeterminate and non-cancelable, so the user cannot dismiss it while it is shown.
        mProgressDialog = new ProgressDialog(this, R.style.AppDialogMain);
        mProgressDialog.setMessage("Saving please wait");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);

        builder = new AlertDialog.Builder(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();


        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(toolbar);


        // getRealSize returns the whole display, including areas used by system bars; the else
        // branch reads the older width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            display.getRealSize(size);

            SCREEN_WIDTH = size.x;

            SCREEN_HEIGHT = size.y;
        } else {

            SCREEN_WIDTH = display.getWidth();

            SCREEN_HEIGHT = display.getHeight();
        }


        // Hashtag clicks do nothing; the helper only colours hashtags in the bio with
        // colorPrimary.
        mTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorPrimary), new HashTagHelper.OnHashTagClickListener() {
            @Override
            public void onHashTagClicked(String hashTag) {
            }
        });
        mTextHashTagHelper.handle(txtBio);

        // The time and date labels both use the device's default zone.
        Calendar cal = Calendar.getInstance();
        // Same hh:mm a shape the time picker writes back and the time tap parses: two-digit
        // 12-hour field, colon, minutes, space, marker, e.g. 07:45 PM.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");

        currentHour = cal.get(Calendar.HOUR);
        currentMinutes = cal.get(Calendar.MINUTE);
        // dd MMM yy is the pattern the date tap parses back, so the label and the parser must keep
        // the same shape.
        String currentDate = new SimpleDateFormat("dd MMM yy", Locale.getDefault()).format(new Date());
        String currentTime = df.format(cal.getTime());
        txtTime.setText(currentTime);
        txtDate.setText(currentDate);
        // Besides syncing the toolbar icon, the toggle moves and shrinks the content as the drawer
        // slides.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // 0 - Close, 1 - Open
                holder.setTranslationX(drawerView.getWidth() * slideOffset);
                // Shrinks by up to one seventh: half open gives 1 - 0.5/7 ≈ 0.93, fully open 1 -
                // 1/7 ≈ 0.86.
                float scale = 1 - (slideOffset / 7);
                holder.setScaleX(scale);
                holder.setScaleY(scale);
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // Lets the layout extend behind the status and navigation bars on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        drawer.addDrawerListener(toggle);
        img_share = findViewById(R.id.img_share);

        // No dimming scrim, so the shifted and shrunk content stays fully visible next to the
        // drawer.
        drawer.setScrimColor(Color.TRANSPARENT);
        toggle.syncState();

        // Placeholder handles shown until the user edits them through MyEditAlert.
        txtUserName.setText("@UserName");
        txtUserNameRetweet.setText("@UserName");
        txtUserNameRetweet2.setText("@UserName");
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Mentions and hashtags in the reply line get the same colour code; Replayinto sets these
        // again after writing a new text.
        txtReplayinto.setHashTagColorCode("#1DA1F2");
        txtReplayinto.setMentionColorCode("#1DA1F2");
        txtReplayinto.setDetectMentions(true);
        txtReplayinto.setDetectHashTags(true);
        txtReplayinto.setText("Replying to @Username " + "enter your reply if you want to reply ");

        txtReplayinto2.setHashTagColorCode("#1DA1F2");
        txtReplayinto2.setMentionColorCode("#1DA1F2");
        txtReplayinto2.setDetectMentions(true);
        txtReplayinto2.setDetectHashTags(true);
        txtReplayinto2.setText("Replying to @Username " + "enter your reply if you want to reply ");


        // The green icon pairs with isretweetclick false, the state in which the retweet line
        // above the post is shown.
        imgRetweetshow.setImageDrawable(getResources().getDrawable(R.mipmap.retweetgreen));


    }

    /**
     * Every tappable part of the fixed layout reports to onClick. Grid cells, the video picker and
     * sheet rows get their own listeners where they are inflated.
     */
    private void addListener() {
        img_share.setOnClickListener(this);
        img_profile.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtUserName.setOnClickListener(this);
        txtTranslateFrom.setOnClickListener(this);
        txtBio.setOnClickListener(this);
        txtTweetTranslate.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        txtTime.setOnClickListener(this);
        txtReTweets.setOnClickListener(this);
        txtLikes.setOnClickListener(this);
        txtForOS.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        txtReplayinto.setOnClickListener(this);
        txtNameRetweet.setOnClickListener(this);
        txtUserNameRetweet.setOnClickListener(this);
        txtDaysAgoRetweet.setOnClickListener(this);
        imgProfileRetweet.setOnClickListener(this);
        imgRetweetshow.setOnClickListener(this);
        imgCommentshow.setOnClickListener(this);
        imgProfileRetweet2.setOnClickListener(this);
        txtNameRetweet2.setOnClickListener(this);
        txtUserNameRetweet2.setOnClickListener(this);
        txtReplayinto2.setOnClickListener(this);
        txtDaysAgoRetweet2.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id. Text fields open a prompt that edits that view in place,
     * picture views launch the cropper and raise the matching slot flag, and imgMore opens the
     * settings sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_share:
                // Default VM policy, so the saved file can be shared by its file URI
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                // The icon is switched before the task runs, so the bitmap captured in
                // onPreExecute shows the down arrow instead of the settings icon. ShareImage
                // starts 500 ms after the tap.
                imgMore.setImageResource(R.drawable.img_downarrow);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        new ShareImage().execute();
                        // Disabled until onResume or onCancelled re-enables it, so further taps
                        // cannot start a second share while one is running.
                        img_share.setEnabled(false);

                    }
                }, 500);

                break;

            case R.id.img_profile: {

                // Permissions are requested again, then the cropper starts; the flag is raised
                // after CropImage() returns, which is in time because the crop result only arrives
                // later in onActivityResult.
                requestPermission();
                CropImage();
                LOAD_IMAGE = true;
                break;

            }

            case R.id.imgRetweetshow:
                // Each tap flips between two states: isretweetclick false with the green icon and
                // the retweet line above the post visible, and true with the plain icon and that
                // line gone.
                if (isretweetclick == true) {
                    imgRetweetshow.setImageDrawable(getResources().getDrawable(R.mipmap.retweetgreen));
                    txtRetweetabove.setVisibility(View.VISIBLE);
                    imgRetweetabove.setVisibility(View.VISIBLE);
                    isretweetclick = false;
                } else {
                    imgRetweetshow.setImageDrawable(getResources().getDrawable(R.mipmap.retweet));
                    txtRetweetabove.setVisibility(View.GONE);
                    imgRetweetabove.setVisibility(View.GONE);
                    isretweetclick = true;
                }
                break;

            case R.id.imgCommentShow:
                // Trace: hidden → the first block shows it and sets the flag → the second block
                // keeps it visible and clears the flag. Shown → hidden with the flag cleared →
                // still hidden with the flag set. A tap therefore toggles rlRetweetMain.
                if (rlRetweetMain.getVisibility() == View.GONE) {
                    rlRetweetMain.setVisibility(View.VISIBLE);
                    isCommentclick = true;
                } else {
                    rlRetweetMain.setVisibility(View.GONE);
                    isCommentclick = false;
                }
                if (isCommentclick == true) {
                    rlRetweetMain.setVisibility(View.VISIBLE);
                    isCommentclick = false;
                } else {
                    rlRetweetMain.setVisibility(View.GONE);
                    isCommentclick = true;
                }

                break;

            case R.id.txtName:
                MyEditAlert("Enter name", txtName);
                break;

            case R.id.txtUserName:
                MyEditAlert("Enter User name", txtUserName);
                break;


            case R.id.txtNameRetweet:
                MyEditAlert("Name", txtNameRetweet);
                break;

            case R.id.txtUserNameRetweet:
                MyEditAlert("User name", txtUserNameRetweet);
                break;


            case R.id.txtNameRetweet2:
                MyEditAlert("Name", txtNameRetweet2);
                break;

            case R.id.txtUserNameRetweet2:
                MyEditAlert("User name", txtUserNameRetweet2);
                break;


            case R.id.txtTranslateFrom:
                MyEditAlert("Language", txtTranslateFrom);
                break;

            // MyEditAlert returns once the dialog is shown, so the helper below is attached again
            // before the new bio text is entered.
            case R.id.txtBio:
                MyEditAlert("Enter Bio", txtBio);

                mTextHashTagHelper = HashTagHelper.Creator.create(getResources().getColor(R.color.colorPrimary), new HashTagHelper.OnHashTagClickListener() {
                    @Override
                    public void onHashTagClicked(String hashTag) {
                    }
                });
                mTextHashTagHelper.handle(txtBio);
                break;

            case R.id.txtTweetTranslate:
                MyEditAlert("Translation", txtTweetTranslate);
                break;

            case R.id.txtRetweet:
                break;

            // Both reply lines use the same prompt; Replayinto looks the view up again by this id.
            case R.id.txtReplayinto:
            case R.id.txtReplayinto2:
                Replayinto(v.getId());
                break;

            case R.id.txtDaysAgoRetweet:
                MyEditAlert("Enter Days like '1d'", txtDaysAgoRetweet);
                break;

            case R.id.txtDaysAgoRetweet2:
                MyEditAlert("Enter Days like '1d'", txtDaysAgoRetweet2);
                break;

            // Same crop flow as the main profile picture, routed to imgProfileRetweet by its flag;
            // the next case routes to imgProfileRetweet2 the same way.
            case R.id.imgProfileRetweet:
                requestPermission();
                CropImage();
                imgRetweet_flag = true;
                break;
            case R.id.imgProfileRetweet2:
                requestPermission();
                CropImage();
                imgRetweet2_flag = true;
                break;

            case R.id.txtDate:

                // dpDialog is null before the first date tap: isShowing throws, the exception is
                // printed, and isDialogShow keeps its value. A tap while the picker shows skips
                // opening and resets the flag.
                try {
                    if (dpDialog.isShowing()) isDialogShow = true;
                    else isDialogShow = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isDialogShow) {
                    int year, month, day;
                    // Today's date is the fallback; it stays in place when the label cannot be
                    // parsed.
                    final Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy");
                    try {
                        // Parses the current label with the default locale so the picker opens on
                        // the date already shown. A failed parse is printed and the picker opens
                        // on today.
                        Date date = formatter.parse(txtDate.getText().toString());
                        Calendar dateCalendar = Calendar.getInstance();
                        dateCalendar.setTime(date);
                        year = dateCalendar.get(Calendar.YEAR);
                        month = dateCalendar.get(Calendar.MONTH);
                        day = dateCalendar.get(Calendar.DAY_OF_MONTH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dpDialog = new DatePickerDialog(this, myDateListener, year, month, day);
                    // Today is the latest selectable date, so the post cannot be dated in the
                    // future.
                    dpDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    dpDialog.show();
                    Log.e("tvDate", txtDate.getText().toString());
                } else isDialogShow = false;

                break;

            case R.id.txtTime:
                try {
                    // Same null-then-showing check as the date picker, for the time dialog.
                    if (timePickerDialog.isShowing())
                        isDialogShow = true;
                    else isDialogShow = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isDialogShow) {
                    String myTime = txtTime.getText().toString();
                    // Splits on a colon or whitespace with optional spaces around it: 07:45 PM
                    // gives 07, 45 and PM, parsed to 7 and 45.
                    String[] separated = myTime.split("\\s*(\\:|\\s)\\s*");
                    String stringHour = separated[0];
                    String stringMin = separated[1];
                    Calendar timepick = Calendar.getInstance();
                    currentHour = Integer.parseInt(stringHour);
                    currentMinutes = Integer.parseInt(stringMin);
                    // Calendar.HOUR is the 12-hour field (0-11), so "12" is stored as 0. AM_PM is
                    // set next to place the time in the correct half of the day.
                    timepick.set(Calendar.HOUR, currentHour % 12);
                    timepick.set(Calendar.MINUTE, currentMinutes);
                    // The marker decides the half of the day; with HOUR 7 and PM, HOUR_OF_DAY read
                    // below is 19.
                    if (txtTime.getText().toString().trim().contains("AM")) {
                        timepick.set(Calendar.AM_PM, Calendar.AM);
                    } else {
                        timepick.set(Calendar.AM_PM, Calendar.PM);
                    }
                    // The picker runs in 12-hour mode (last argument false). onTimeSet receives 0
                    // to 23 and formats it back with hh:mm a, e.g. 19 and 5 give 07:05 PM, the
                    // shape parsed above.
                    timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            Calendar timepick = Calendar.getInstance();
                            timepick.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            timepick.set(Calendar.MINUTE, minute);
                            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
                            String currentTime = df.format(timepick.getTime());
                            txtTime.setText(currentTime);
                        }
                    }, timepick.get(Calendar.HOUR_OF_DAY), timepick.get(Calendar.MINUTE), false);

                    timePickerDialog.show();
                } else
                    isDialogShow = false;

                break;

            // The raw digits are passed so the prompt shows the full number rather than the
            // abbreviated label.
            case R.id.txtReTweets:
                MyRetweets("Enter Number of retweets you want", txtReTweets, output_str_retweet);
                break;

            case R.id.txtLikes:
                MyLikes("Enter number of likes you want", txtLikes, output_str_like);
                break;


            // Opens the client-label prompt.
            case R.id.txtForOS:

                CbForOSDialogue();
                break;


            // Opens the settings sheet.
            case R.id.imgMore:
                BottomsheetDialogue();
                break;


        }
    }


    /**
     * Draws view into a new bitmap of width by height; note that height comes before width in the
     * parameters. The background drawable, or plain white when there is none, is painted first so
     * transparent parts come out opaque. ARGB_8888 takes four bytes per pixel: a 1080 by 3000
     * capture needs about 13 MB.
     */
    public Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Handles two request codes: the cropper's, whose URI goes to every view with a raised slot
     * flag, and 555 from the video picker. Without a result intent nothing is applied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    // When an Image is picked
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        // Flags are checked independently, so every raised flag receives the same
                        // URI and is lowered.
                        if (LOAD_IMAGE) {
                            pickedImage = result.getUri();
                            img_profile.setImageURI(pickedImage);
                            LOAD_IMAGE = false;
                        }


                        // Grid cells also hide their hint text once a picture is set.
                        if (img1_flag) {
                            pickedImage = result.getUri();
                            img_1_1.setImageURI(pickedImage);
                            txt_1_1.setVisibility(View.GONE);
                            img1_flag = false;
                        }

                        if (img2_flag) {
                            pickedImage = result.getUri();
                            img_2_1.setImageURI(pickedImage);
                            txt1_2.setVisibility(View.GONE);
                            img2_flag = false;
                        }

                        if (img2_2_flag) {
                            pickedImage = result.getUri();
                            img_2_2.setImageURI(pickedImage);
                            txt_2_2.setVisibility(View.GONE);
                            img2_2_flag = false;
                        }
                        if (img3_1_flag) {
                            pickedImage = result.getUri();
                            img_3_1.setImageURI(pickedImage);
                            txt_1_3.setVisibility(View.GONE);
                            img3_1_flag = false;
                        }
                        if (img_3_2_flag) {
                            pickedImage = result.getUri();
                            img_3_2.setImageURI(pickedImage);
                            txt_2_3.setVisibility(View.GONE);
                            img_3_2_flag = false;
                        }
                        if (img_3_3_flag) {
                            pickedImage = result.getUri();
                            img_3_3.setImageURI(pickedImage);
                            txt_3_3.setVisibility(View.GONE);
                            img_3_3_flag = false;
                        }
                        if (img_4_1_flag) {
                            pickedImage = result.getUri();
                            img_4_1.setImageURI(pickedImage);
                            txt_1_4.setVisibility(View.GONE);
                            img_4_1_flag = false;
                        }
                        if (img_4_2_flag) {
                            pickedImage = result.getUri();
                            img_4_2.setImageURI(pickedImage);
                            txt_2_4.setVisibility(View.GONE);
                            img_4_2_flag = false;
                        }
                        if (img_4_3_flag) {
                            pickedImage = result.getUri();
                            img_4_3.setImageURI(pickedImage);
                            txt_3_4.setVisibility(View.GONE);
                            img_4_3_flag = false;
                        }
                        if (img_4_4_flag) {
                            pickedImage = result.getUri();
                            img_4_4.setImageURI(pickedImage);
                            txt_4_4.setVisibility(View.GONE);
                            img_4_4_flag = false;
                        }
                        if (imgRetweet_flag) {
                            pickedImage = result.getUri();
                            imgProfileRetweet.setImageURI(pickedImage);
                            imgRetweet_flag = false;
                        }
                        if (imgRetweet2_flag) {
                            pickedImage = result.getUri();
                            imgProfileRetweet2.setImageURI(pickedImage);
                            imgRetweet2_flag = false;
                        }

                    }
                } catch (Exception e) {
                    // Any failure while reading the crop result is logged and ends the method.
                    Log.e("Image request Result", e.getMessage());
                    return;
                }
            }


            // 555 is the request code used by the video picker in addVideo(). The picked item's
            // path is resolved through MediaStore so Glide can load a thumbnail from the file, or
            // from the picked URI itself when the row gives no path.
            if (requestCode == 555) {

                String path = getPath(data.getData());

                // The picker icon is hidden and the play overlay shown, so the placeholder looks
                // like a loaded video.
                imgvideo.setVisibility(View.GONE);
                imgplay.setVisibility(View.VISIBLE);
                Glide.with(this).load(path == null ? data.getData() : Uri.fromFile(new File(path))).into(img_videothumb);

            }

        }
    }

    /**
     * Resolves a content URI to the value of its DATA column. Returns null when the resolver gives
     * no cursor, no DATA column or no row, and reads only the first row.
     */
    public String getPath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            } finally {
                // Closed in finally, so the cursor is released on both the value and the null
                // path.
                cursor.close();
            }
        }
    }

    /**
     * Request code 200 is the one onRequestPermissionsResult handles.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first two results, write and read storage, are examined; the camera result is
        // not read.
        if (requestCode == 200) {
            if (grantResults.length > 0) {

                boolean WriteExternalStorageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean ReadExternalStorageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                // The explanation dialog appears only on Android 6 and later when the system says
                // a rationale should be shown for reading storage. Its OK button asks for all
                // three again; otherwise nothing happens and the editor keeps running.
                if (!WriteExternalStorageAccepted || !ReadExternalStorageAccepted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA},
                                                        200);
                                            }
                                        }
                                    });
                            return;
                        }
                    }

                }
            }
        }
    }

    /**
     * OK runs the given listener; Cancel has none and only dismisses.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Text prompt used for names, user names, language, bio, translation and day labels. It
     * pre-fills the current text, cannot be cancelled, and closes only through done with non-blank
     * trimmed text, which then replaces txt's text.
     */
    private void MyEditAlert(String msg, TextView txt) {
        try {
            // alertDialog is null before the first prompt: isShowing throws, the exception is
            // printed and isDialogShow keeps its earlier value, false at start, so the prompt
            // opens. While the last built prompt is showing, no second one opens.
            if (alertDialog.isShowing())
                isDialogShow = true;
            else isDialogShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isDialogShow) {
            View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
            TextView txtdone = view.findViewById(R.id.txtdone);
            final TextView input = view.findViewById(R.id.input);
            TextInputLayout txtinpput = view.findViewById(R.id.txtinpput);
            txtinpput.setHint(msg);
            // An empty label leaves the input empty so its hint shows.
            if (!txt.getText().toString().equalsIgnoreCase("")) {
                input.setText(txt.getText().toString());
            }
            // The shared builder gets this call's view, so create() yields a dialog with a fresh
            // layout and input.
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);

            txtdone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed before the blank check: "  Ann " becomes "Ann", and a text of only
                    // spaces is refused.
                    getMyText = input.getText().toString().trim();
                    if (getMyText.length() <= 0) {
                        Toast.makeText(MainActivity.this, "Blank text is not allowed!", Toast.LENGTH_LONG).show();
                    } else {
                        txt.setText(getMyText);
                        alertDialog.dismiss();
                        isDialogShow = false;
                    }
                }
            });

            // Transparent window background so only the inflated layout's own shape is visible.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialog.show();

        }
    }

    /**
     * Scratch flag of the imgCommentShow toggle; see that case in onClick.
     */
    boolean isCommentclick = false;

    /**
     * Numeric prompt for a count. The view gets the abbreviated label from format(), and
     * output_str_retweet keeps the raw digits. The alertDialog field is shared by all dialogs, so
     * the isShowing check applies to whichever dialog was built last.
     */
    private void MyRetweets(String msg, TextView txt, String rawCount) {
        try {
            if (alertDialog.isShowing()) isRetweetDialogShow = true;
            else isRetweetDialogShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isRetweetDialogShow) {

            View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
            TextView txtdone = view.findViewById(R.id.txtdone);
            final EditText input = view.findViewById(R.id.input);
            // Pre-filled with the raw digits, e.g. 100000000 rather than the 100M label.
            input.setText(rawCount);
            TextInputLayout txtinpput = view.findViewById(R.id.txtinpput);
            txtinpput.setHint(msg);
            // Number keyboard, cursor at the end, and at most nine characters; the filter is set
            // after the pre-fill, so it only limits typing. The largest typed value, 999999999, is
            // shown as 999M.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setSelection(input.getText().toString().trim().length());
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);

            txtdone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMyText = input.getText().toString().trim();
                    if (getMyText.length() <= 0) {
                        Toast.makeText(MainActivity.this, "Blank text is not allowed!", Toast.LENGTH_LONG).show();
                    } else {
                        // Non-digits are stripped before parsing, and format() abbreviates: 1234
                        // shows as 1.2K while output_str_retweet keeps 1234.
                        txt.setText(format(Long.parseLong(getMyText.replaceAll("[^0-9]", ""))));
                        output_str_retweet = getMyText;
                        alertDialog.dismiss();
                        isRetweetDialogShow = false;
                    }
                }
            });

            // Fixed window size in pixels, applied before the dialog is shown.
            alertDialog.getWindow().setLayout(600, 400);

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

        }
    }

    /**
     * Same flow as MyRetweets, but for likes. The raw text goes to output_str_like.
     */
    private void MyLikes(String msg, TextView txt, String rawCount) {
        try {
            if (alertDialog.isShowing()) isLikeDialogShow = true;
            else isLikeDialogShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isLikeDialogShow) {
            View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
            TextView txtdone = view.findViewById(R.id.txtdone);
            final EditText input = view.findViewById(R.id.input);
            // The raw like count pre-fills the input; the default 200 is also what format() shows,
            // since values below 1000 are printed as they are.
            input.setText(rawCount);

            TextInputLayout txtinpput = view.findViewById(R.id.txtinpput);
            txtinpput.setHint(msg);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setSelection(input.getText().toString().trim().length());
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.setCancelable(false);

            txtdone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMyText = input.getText().toString().trim();
                    if (getMyText.length() <= 0) {
                        Toast.makeText(MainActivity.this, "Blank text is not allowed!", Toast.LENGTH_LONG).show();
                    } else {
                        // Example: 2500 → 2500 / 100 = 25 → shown as 2.5K, stored as 2500.
                        txt.setText(format(Long.parseLong(getMyText.replaceAll("[^0-9]", ""))));
                        output_str_like = getMyText;
                        alertDialog.dismiss();
                        isLikeDialogShow = false;
                    }
                }
            });

            alertDialog.getWindow().setLayout(600, 400);

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }


    /**
     * Raw digit strings behind the abbreviated counters, used to pre-fill the number prompts so
     * the full number is edited. The defaults 100000000 and 200 format as 100M and 200.
     */
    public String output_str_retweet = "100000000";
    public String output_str_like = "200";

    /**
     * Client-label prompt with three fixed choices and an other choice backed by a free-text
     * field. The current label decides which choice starts checked; done writes the chosen label
     * and, for a fixed choice, also sets the typeface of the whole mock-up.
     */
    private void CbForOSDialogue() {
        try {
            if (alertDialog.isShowing()) isOSDialogueShow = true;
            else isOSDialogueShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isOSDialogueShow) {
            View view = getLayoutInflater().inflate(R.layout.dialog_checkbox, null);
            final AppCompatRadioButton cbForAndroid = view.findViewById(R.id.cbforAndroid);
            TextInputLayout txtforOs = view.findViewById(R.id.txtinpput);
            final AppCompatRadioButton cbIOS = view.findViewById(R.id.cbForIos);
            final AppCompatRadioButton cbWeb = view.findViewById(R.id.cbForWeb);
            final AppCompatRadioButton cbOther = view.findViewById(R.id.cbOther);
            TextView txtdone = view.findViewById(R.id.txtdoneForOs);
            AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.inputForios);
            builder.setView(view);
            alertDialog = builder.create();
            builder.setCancelable(false);
            // Exact matches of the three fixed labels pick their button.
            if (txtForOS.getText().toString().equals("Twitter for Android")) {
                cbForAndroid.setChecked(true);

            } else if (txtForOS.getText().toString().equals("Twitter for Web")) {
                cbWeb.setChecked(true);

            } else if (txtForOS.getText().toString().equals("Twitter for iPhone")) {
                cbIOS.setChecked(true);

            } else if (txtForOS.getText().toString().length() > 0) {
                txtforOs.setVisibility(View.VISIBLE);
                if (!txtForOS.getText().toString().equals("")) {
                    autoCompleteTextView.setText(txtForOS.getText().toString());
                    autoCompleteTextView.setSelection(autoCompleteTextView.getText().toString().trim().length());
                }
                cbOther.setChecked(true);
            }
            // The four buttons are made exclusive by hand: checking one unchecks the other three.
            // Those setChecked(false) calls fire the other listeners with false, which only
            // matters for other, where it hides the text field.
            cbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        txtforOs.setVisibility(View.VISIBLE);
                        cbOther.setChecked(true);
                        cbForAndroid.setChecked(false);
                        cbIOS.setChecked(false);
                        cbWeb.setChecked(false);
                    } else {
                        txtforOs.setVisibility(View.GONE);
                    }
                }
            });
            cbWeb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cbForAndroid.setChecked(false);
                        cbIOS.setChecked(false);
                        cbOther.setChecked(false);
                        cbWeb.setChecked(true);
                        txtforOs.setVisibility(View.GONE);
                    }
                }
            });
            cbForAndroid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cbForAndroid.setChecked(true);
                        cbIOS.setChecked(false);
                        cbOther.setChecked(false);
                        cbWeb.setChecked(false);
                        txtforOs.setVisibility(View.GONE);
                    }
                }
            });
            cbIOS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cbIOS.setChecked(true);
                        cbForAndroid.setChecked(false);
                        cbOther.setChecked(false);
                        cbWeb.setChecked(false);
                        txtforOs.setVisibility(View.GONE);
                    }
                }
            });
            CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()

            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cbIOS.setChecked(false);
                        cbForAndroid.setChecked(false);
                        cbOther.setChecked(false);
                        cbWeb.setChecked(false);
                        txtforOs.setVisibility(View.GONE);
                        txtForOS.setVisibility(View.GONE);
                        txtdatedot.setVisibility(View.GONE);
                    } else {
                        txtForOS.setVisibility(View.VISIBLE);
                        txtdatedot.setVisibility(View.VISIBLE);
                    }
                }
            };
            // With nothing checked, done does nothing and the dialog stays open. The cbIOS choice
            // loads the .otf assets, Android and Web the .ttf assets; other keeps the current
            // fonts and needs non-empty, untrimmed text, so spaces alone are accepted.
            txtdone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbIOS.isChecked()) {
                        iosTypeface();
                        txtForOS.setText("Twitter for iPhone");
                        alertDialog.dismiss();
                        isOSDialogueShow = false;
                    } else if (cbForAndroid.isChecked()) {
                        AndroidTypeface();
                        txtForOS.setText("Twitter for Android");

                        alertDialog.dismiss();
                        isOSDialogueShow = false;
                    } else if (cbWeb.isChecked()) {
                        AndroidTypeface();
                        txtForOS.setText("Twitter for Web");
                        alertDialog.dismiss();
                        isOSDialogueShow = false;
                    } else if (cbOther.isChecked()) {
                        getMyText = autoCompleteTextView.getText().toString();
                        if (getMyText.length() <= 0) {
                            Toast.makeText(MainActivity.this, "Please Enter Some Input", Toast.LENGTH_LONG).show();
                        } else {
                            txtForOS.setText(autoCompleteTextView.getText().toString());
                            alertDialog.dismiss();
                            isOSDialogueShow = false;
                        }
                    }
                }
            });

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

        }
    }

    /**
     * Edits one of the two reply lines, found again by the id onClick passes. It uses its own
     * builder in the AppDialogMain style, made non-cancelable before create(), so only done closes
     * it.
     */
    private void Replayinto(int id) {
        try {
            if (alertDialog.isShowing()) isReplayintoDialogShow = true;
            else isReplayintoDialogShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isReplayintoDialogShow) {
            SmartTextView txt = findViewById(id);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogMain);
            builder.setCancelable(false);
            View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
            TextView txtdone = view.findViewById(R.id.txtdone);
            TextInputLayout txtl = view.findViewById(R.id.txtinpput);
            AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.input);
            // Pre-fills the current reply with the cursor at the end.
            if (!txt.getText().toString().equalsIgnoreCase("")) {
                autoCompleteTextView.setText(txt.getText().toString());
                autoCompleteTextView.setSelection(txt.getText().toString().trim().length());
            }

            txtl.setHint("Replays goes here");
            builder.setView(view);
            alertDialog = builder.create();
            txtdone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMyText = autoCompleteTextView.getText().toString();
                    // Both tests hold only for an empty string; the text is not trimmed, so
                    // whitespace-only replies are accepted.
                    if (getMyText.length() <= 0 && getMyText.equalsIgnoreCase("")) {
                        Toast.makeText(MainActivity.this, "Blank text is not allowed!", Toast.LENGTH_LONG).show();
                    } else {
                        // The detection settings are applied again right after the new text is
                        // set.
                        txt.setText(getMyText);
                        txt.setHashTagColorCode("#1DA1F2");
                        txt.setMentionColorCode("#1DA1F2");
                        txt.setDetectMentions(true);
                        txt.setDetectHashTags(true);

                        alertDialog.dismiss();
                        isReplayintoDialogShow = false;
                    }
                }
            });

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    /**
     * Builds the date label by hand in the dd MMM yy shape that init() writes and the date tap
     * parses, with English month abbreviations indexed 0 to 11 as DatePicker reports months.
     * Example: day 5 and month index 2 give "05 Mar " followed by the year's last two digits.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    String year, day;
                    // Days below 10 get a leading zero to match dd.
                    if (selectedDay < 10) {
                        day = "0" + String.valueOf(selectedDay);
                    } else {
                        day = String.valueOf(selectedDay);
                    }
                    year = "" + selectedYear;
                    // A four-digit year keeps its last two digits, matching yy.
                    if (year.length() > 2)
                        year = year.substring(year.length() - 2);

                    switch (selectedMonth) {
                        case 0:
                            txtDate.setText(day + " Jan " + year);
                            break;
                        case 1:
                            txtDate.setText(day + " Feb " + year);
                            break;
                        case 2:
                            txtDate.setText(day + " Mar " + year);
                            break;
                        case 3:
                            txtDate.setText(day + " Apr " + year);
                            break;
                        case 4:
                            txtDate.setText(day + " May " + year);
                            break;
                        case 5:
                            txtDate.setText(day + " Jun " + year);
                            break;
                        case 6:
                            txtDate.setText(day + " Jul " + year);
                            break;
                        case 7:
                            txtDate.setText(day + " Aug " + year);
                            break;
                        case 8:
                            txtDate.setText(day + " Sep " + year);
                            break;
                        case 9:
                            txtDate.setText(day + " Oct " + year);
                            break;
                        case 10:
                            txtDate.setText(day + " Nov " + year);
                            break;
                        case 11:
                            txtDate.setText(day + " Dec " + year);
                            break;
                        default:
                            break;
                    }
                }
            };


    /**
     * Abbreviates a count with a K to E suffix and at most one decimal. Traces: 999 → "999"; 1234
     * → "1.2K"; 15000 → "15K"; 100000000 → "100M". Negative values get a minus sign before the
     * formatted magnitude.
     */
    public static String format(long value) {
        // Long.MIN_VALUE has no positive counterpart, so it is moved up by one before negating.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1234 / (1000 / 10) = 12,
        // which is 1.2 times ten.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the leading part is below 10 and its tenths digit is not
        // zero: 12 gives 1.2K, 10 gives 1K and 150 gives 15K.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    /**
     * Rebuilds the settings sheet on every open: inflate, look up controls, set each checkbox from
     * the current state of the mock-up, then attach listeners. Because the boxes are set before
     * their listeners exist, restoring them has no side effects. A row tap toggles its box and
     * applies the change, and setChecked also fires the box's own listener, so both paths run.
     */
    private void BottomsheetDialogue() {

        try {
            // Same open check as the prompts; a tap while the sheet shows only clears the flag.
            if (mBottomSheetDialog.isShowing()) isBottomSheetDialogShow = true;
            else isBottomSheetDialogShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isBottomSheetDialogShow) {
            View sheetView = getLayoutInflater().inflate(R.layout.more_settings, null);
            mBottomSheetDialog.setContentView(sheetView);


            cb_img_show = sheetView.findViewById(R.id.cb_showImages);
            cb_videoShow = sheetView.findViewById(R.id.cb_Videoshow);

            cbShowTwitterfor = sheetView.findViewById(R.id.cb_showTwitterfor);
            cbShowVarified = sheetView.findViewById(R.id.cb_showVarified);

            cb_DarkMode = sheetView.findViewById(R.id.cb_Darkmode);


            rlDarkmode = sheetView.findViewById(R.id.rl_dark_mode);


            cbShowTranslatedFrom = sheetView.findViewById(R.id.cb_showTranslatedFrom);
            cbShowRetweets = sheetView.findViewById(R.id.cb_showRetweets);
            cbOneMoreRetweet = sheetView.findViewById(R.id.cb_onemoreRetweet);

            relShowlikes1 = sheetView.findViewById(R.id.rel_show_likes);
            relShowTranslatedfrom = sheetView.findViewById(R.id.rel_show_translate_form);
            relShowRetweets = sheetView.findViewById(R.id.rel_show_retweets);
            Show_Varified = sheetView.findViewById(R.id.rel_show_verified_icon);
            rlOnemore = sheetView.findViewById(R.id.rlOnemoretweet);

            rl_showTwitterfor = sheetView.findViewById(R.id.rl_show_twitter_for);
            rlShowMoreReplay = sheetView.findViewById(R.id.rl_show_more_reply);
            rlAddVideo = sheetView.findViewById(R.id.rl_add_video);
            rlShowImage = sheetView.findViewById(R.id.rl_showImage);
            cb_retweets = sheetView.findViewById(R.id.cb_retweets);
            show_likes = sheetView.findViewById(R.id.cb_showLikes);


            // Row of count buttons, shown only in image mode.
            LinearLayout ll_img_count = sheetView.findViewById(R.id.ll_imgcount);

            txt1 = sheetView.findViewById(R.id.txt1);
            txt2 = sheetView.findViewById(R.id.txt2);
            txt3 = sheetView.findViewById(R.id.txt3);
            txt4 = sheetView.findViewById(R.id.txt4);

            // With nothing stored, all four default to isClicked, so the first branch, one image,
            // wins.
            count1 = countBackground.getBoolean("count1", isClicked);
            count2 = countBackground.getBoolean("count2", isClicked);
            count3 = countBackground.getBoolean("count3", isClicked);
            count4 = countBackground.getBoolean("count4", isClicked);

            // Highlight for the one-image button until another count has been tapped.
            if (firstTimeTxtBG) {
                txtBG(txt1, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
            }
            // Restores the media section: image mode shows the count row with the stored count
            // highlighted, video mode checks only the video box, and neither leaves both boxes
            // off.
            if (flag_add_image || flag_video_show) {
                if (flag_add_image) {
                    cb_img_show.setChecked(true);
                    ll_img_count.setVisibility(View.VISIBLE);
                    cb_videoShow.setChecked(false);
                    if (count1) {
                        txtBG(txt1, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt3, getResources().getColor(R.color.black_light), null);
                        txtBG(txt4, getResources().getColor(R.color.black_light), null);
                    } else if (count2) {
                        txtBG(txt2, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt3, getResources().getColor(R.color.black_light), null);
                        txtBG(txt4, getResources().getColor(R.color.black_light), null);
                    } else if (count3) {
                        txtBG(txt3, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt4, getResources().getColor(R.color.black_light), null);
                    } else if (count4) {
                        txtBG(txt4, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt3, getResources().getColor(R.color.black_light), null);
                    }
                } else {
                    cb_img_show.setChecked(false);
                    ll_img_count.setVisibility(View.GONE);
                    cb_videoShow.setChecked(true);
                }
            } else {
                cb_img_show.setChecked(false);
                ll_img_count.setVisibility(View.GONE);
                cb_videoShow.setChecked(false);
            }

            // Restores the second quoted block's checkbox from isCheck.
            if (isCheck) {
                cbOneMoreRetweet.setChecked(true);
            } else {
                cbOneMoreRetweet.setChecked(false);
            }

            if (mode == true) {
                cb_DarkMode.setChecked(true);
            } else {
                cb_DarkMode.setChecked(false);
            }

            // The remaining boxes are read from the visibility of the views they control, so the
            // sheet reflects the mock-up as it currently is.
            if (txtTweetTranslate.getVisibility() == View.VISIBLE) {
                cbShowTranslatedFrom.setChecked(true);
            } else {
                cbShowTranslatedFrom.setChecked(false);

            }

            // This box is only set true here; when txtForOS is hidden it is left as inflated.
            if (txtForOS.getVisibility() == View.VISIBLE) {
                cbShowTwitterfor.setChecked(true);

            }

            if (imgVarified.getVisibility() == View.VISIBLE) {
                cbShowVarified.setChecked(true);

            } else {
                cbShowVarified.setChecked(false);

            }

            if (rlRetweetMain.getVisibility() == View.VISIBLE) {
                cbShowRetweets.setChecked(true);

            } else {
                cbShowRetweets.setChecked(false);

            }


            if (txtLikes.getVisibility() == View.VISIBLE) {
                show_likes.setChecked(true);

            } else {
                show_likes.setChecked(false);

            }

            if (txtRetweetText.getVisibility() == View.VISIBLE) {
                cb_retweets.setChecked(true);

            } else {
                cb_retweets.setChecked(false);

            }


            // Toggles the client label and the dot before it together.
            rl_showTwitterfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cbShowTwitterfor.isChecked()) {
                        cbShowTwitterfor.setChecked(true);
                    } else {
                        cbShowTwitterfor.setChecked(false);
                    }
                    if (cbShowTwitterfor.isChecked()) {
                        txtdatedot.setVisibility(View.VISIBLE);
                        txtForOS.setVisibility(View.VISIBLE);
                    } else {
                        txtdatedot.setVisibility(View.GONE);
                        txtForOS.setVisibility(View.GONE);
                    }
                }
            });

            cbShowTwitterfor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        txtdatedot.setVisibility(View.VISIBLE);
                        txtForOS.setVisibility(View.VISIBLE);
                    } else {
                        txtdatedot.setVisibility(View.GONE);
                        txtForOS.setVisibility(View.GONE);
                    }
                }
            });

            // Shows or hides the second quoted block and records the choice in isCheck.
            rlOnemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cbOneMoreRetweet.isChecked()) {
                        cbOneMoreRetweet.setChecked(true);
                    } else {
                        cbOneMoreRetweet.setChecked(false);
                    }
                    if (cbOneMoreRetweet.isChecked()) {

                        rlRetweetMain2.setVisibility(View.VISIBLE);
                        isCheck = true;
                    } else {
                        rlRetweetMain2.setVisibility(View.GONE);
                        isCheck = false;
                    }
                }
            });

            cbOneMoreRetweet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rlRetweetMain2.setVisibility(View.VISIBLE);
                        isCheck = true;
                    } else {
                        rlRetweetMain2.setVisibility(View.GONE);
                        isCheck = false;
                    }
                }
            });

            // Controls the quoted block rlRetweetMain. viewTime is hidden only when this box is
            // off and likes are hidden too. The box's own listener, fired by setChecked, also
            // shows the retweet counter and its label when turning on.
            rlShowMoreReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cbShowRetweets.isChecked()) {
                        cbShowRetweets.setChecked(true);
                    } else {
                        cbShowRetweets.setChecked(false);
                    }
                    if (cbShowRetweets.isChecked()) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        rlRetweetMain.setVisibility(View.VISIBLE);
                    } else {
                        if (!cbShowRetweets.isChecked() && txtLikes.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }

                        rlRetweetMain.setVisibility(View.GONE);
                    }
                }
            });


            cbShowRetweets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (cbShowRetweets.isChecked()) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtReTweets.setVisibility(View.VISIBLE);
                        rlRetweetMain.setVisibility(View.VISIBLE);
                        txtRetweetText.setVisibility(View.VISIBLE);
                    } else {
                        // Same viewTime rule from the box's listener; on turning on it also shows
                        // the retweet counter and its label, which the row handler does not.
                        if (!cbShowRetweets.isChecked() && txtLikes.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }

                        rlRetweetMain.setVisibility(View.GONE);
                    }
                }
            });

            // Selecting images turns video mode off; unchecking the video box fires its listener,
            // which empties and hides rlMainImg before the grid is shown again here. The count
            // fields read when the sheet opened pick the grid layout, so a count tapped since then
            // is not reflected.
            rlShowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cb_img_show.isChecked()) {
                        cb_img_show.setChecked(true);
                    } else {
                        cb_img_show.setChecked(false);
                    }
                    if (cb_img_show.isChecked()) {
                        flag_add_image = true;
                        flag_video_show = false;
                        cb_videoShow.setChecked(false);

                    }
                    if (cb_img_show.isChecked()) {
                        ll_img_count.setVisibility(View.VISIBLE);
                        rlMainImg.setVisibility(View.VISIBLE);
                        if (count1) {
                            oneImage();

                            txtBG(txt1, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt3, getResources().getColor(R.color.black_light), null);
                            txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        } else if (count2) {
                            twoImage();
                            txtBG(txt2, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt3, getResources().getColor(R.color.black_light), null);
                            txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        } else if (count3) {
                            ThreeImage();

                            txtBG(txt3, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        } else if (count4) {
                            fourImage();

                            txtBG(txt4, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt3, getResources().getColor(R.color.black_light), null);
                        }
                    } else {
                        // Turning images off removes the grid and hides the container.
                        flag_add_image = false;
                        ll_img_count.setVisibility(View.GONE);
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.GONE);


                    }
                }
            });
            // Listener twin of the image row, run on every change of the box, including changes
            // made by other handlers.
            cb_img_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {


                        flag_add_image = true;
                        flag_video_show = false;
                        cb_videoShow.setChecked(false);

                    }
                    if (isChecked) {
                        ll_img_count.setVisibility(View.VISIBLE);
                        rlMainImg.setVisibility(View.VISIBLE);


                        if (count1) {
                            oneImage();

                            txtBG(txt1, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt3, getResources().getColor(R.color.black_light), null);
                            txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        } else if (count2) {
                            twoImage();
                            txtBG(txt2, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt3, getResources().getColor(R.color.black_light), null);
                            txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        } else if (count3) {
                            ThreeImage();

                            txtBG(txt3, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        } else if (count4) {
                            fourImage();

                            txtBG(txt4, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                            txtBG(txt1, getResources().getColor(R.color.black_light), null);
                            txtBG(txt2, getResources().getColor(R.color.black_light), null);
                            txtBG(txt3, getResources().getColor(R.color.black_light), null);
                        }


                    } else {

                        flag_add_image = false;
                        ll_img_count.setVisibility(View.GONE);
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.GONE);


                    }
                }
            });


            // Selecting video turns image mode off and hides the count row.
            rlAddVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cb_videoShow.isChecked()) {
                        cb_videoShow.setChecked(true);
                    } else {
                        cb_videoShow.setChecked(false);
                    }

                    if (cb_videoShow.isChecked()) {
                        cb_img_show.setChecked(false);
                        ll_img_count.setVisibility(View.GONE);

                    }
                    if (cb_videoShow.isChecked()) {

                        // The container is cleared before the video placeholder is added, because
                        // addVideo() appends to it.
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.VISIBLE);
                        flag_video_show = true;
                        flag_add_image = false;
                        addVideo();


                    } else {

                        // Turning video off empties and hides the container.
                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.GONE);
                        flag_video_show = false;

                    }
                }
            });

            // Listener twin of the video row, also reached when the image or dark-mode handlers
            // uncheck this box.
            cb_videoShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cb_img_show.setChecked(false);
                        ll_img_count.setVisibility(View.GONE);

                    }
                    if (isChecked) {

                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.VISIBLE);
                        flag_video_show = true;
                        flag_add_image = false;
                        addVideo();


                    } else {

                        rlMainImg.removeAllViews();
                        rlMainImg.setVisibility(View.GONE);
                        flag_video_show = false;

                    }
                }
            });


            // Shows or hides the retweet counter and its label. viewTime is hidden only when both
            // counters are off, checked through the likes box and the likes view.
            relShowRetweets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cb_retweets.isChecked()) {
                        cb_retweets.setChecked(true);
                    } else {
                        cb_retweets.setChecked(false);
                    }
                    if (cb_retweets.isChecked()) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtRetweetText.setVisibility(View.VISIBLE);
                        txtReTweets.setVisibility(View.VISIBLE);
                    } else {
                        if (!show_likes.isChecked() && txtLikes.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        txtRetweetText.setVisibility(View.GONE);
                        txtReTweets.setVisibility(View.GONE);

                    }
                }
            });


            cb_retweets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtRetweetText.setVisibility(View.VISIBLE);
                        txtReTweets.setVisibility(View.VISIBLE);

                    } else {
                        if (!show_likes.isChecked() && txtLikes.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        txtRetweetText.setVisibility(View.GONE);
                        txtReTweets.setVisibility(View.GONE);

                    }
                }
            });

            // Mirror of the retweet row for the like counter; viewTime goes away only when the
            // retweet counter is also off.
            relShowlikes1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!show_likes.isChecked()) {
                        show_likes.setChecked(true);
                    } else {
                        show_likes.setChecked(false);
                    }
                    if (show_likes.isChecked()) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);
                        txtLikes.setVisibility(View.VISIBLE);
                        txtLikeText.setVisibility(View.VISIBLE);
                    } else {
                        if (!cb_retweets.isChecked() && txtReTweets.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        txtLikes.setVisibility(View.GONE);
                        txtLikeText.setVisibility(View.GONE);

                    }
                }
            });

            show_likes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        findViewById(R.id.viewTime).setVisibility(View.VISIBLE);

                        txtLikes.setVisibility(View.VISIBLE);
                        txtLikeText.setVisibility(View.VISIBLE);
                    } else {
                        if (!cb_retweets.isChecked() && txtReTweets.getVisibility() == View.GONE) {
                            findViewById(R.id.viewTime).setVisibility(View.GONE);
                        }
                        txtLikes.setVisibility(View.GONE);
                        txtLikeText.setVisibility(View.GONE);

                    }
                }
            });

            // Shows or hides both translation labels together.
            relShowTranslatedfrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cbShowTranslatedFrom.isChecked()) {
                        cbShowTranslatedFrom.setChecked(true);
                    } else {
                        cbShowTranslatedFrom.setChecked(false);
                    }
                    if (cbShowTranslatedFrom.isChecked()) {
                        txtTranslateFrom.setVisibility(View.VISIBLE);
                        txtTweetTranslate.setVisibility(View.VISIBLE);
                    } else {
                        txtTranslateFrom.setVisibility(View.GONE);
                        txtTweetTranslate.setVisibility(View.GONE);
                    }
                }
            });

            cbShowTranslatedFrom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        txtTranslateFrom.setVisibility(View.VISIBLE);
                        txtTweetTranslate.setVisibility(View.VISIBLE);
                    } else {
                        txtTranslateFrom.setVisibility(View.GONE);
                        txtTweetTranslate.setVisibility(View.GONE);
                    }
                }
            });

            // Shows or hides the verified badge next to the name.
            Show_Varified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cbShowVarified.isChecked()) {
                        cbShowVarified.setChecked(true);
                    } else {
                        cbShowVarified.setChecked(false);
                    }
                    if (cbShowVarified.isChecked()) {

                        imgVarified.setVisibility(View.VISIBLE);
                    } else {
                        imgVarified.setVisibility(View.GONE);
                    }
                }
            });

            cbShowVarified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        imgVarified.setVisibility(View.VISIBLE);
                    } else {

                        imgVarified.setVisibility(View.GONE);
                    }
                }
            });


            // Switching palette first empties the media section: both media boxes are unchecked,
            // and their listeners remove the placeholders. Placeholders pick corner drawables from
            // mode only when inflated, so re-adding them after the switch uses the new palette.
            // The choice is stored under darkmode with apply().
            rlDarkmode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Hidden at once, before the unchecking listeners run.
                    rlMainImg.setVisibility(View.GONE);
                    ll_img_count.setVisibility(View.GONE);

                    cb_videoShow.setChecked(false);
                    cb_img_show.setChecked(false);


                    if (!cb_DarkMode.isChecked()) {
                        cb_DarkMode.setChecked(true);
                    } else {
                        cb_DarkMode.setChecked(false);
                    }

                    if (cb_DarkMode.isChecked()) {

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        prefs.edit().putBoolean("darkmode", true).apply();

                        // apply() updates the in-memory preferences at once, so reading back here
                        // already sees the new value.
                        mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("darkmode", false);

                        darkMode();
                    } else {

                        LightMode();
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        prefs.edit().putBoolean("darkmode", false).apply();
                        mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("darkmode", false);

                    }


                }
            });

            // Listener twin of the dark-mode row with the same clearing, storing and recolouring
            // steps.
            cb_DarkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    rlMainImg.setVisibility(View.GONE);
                    ll_img_count.setVisibility(View.GONE);

                    cb_videoShow.setChecked(false);
                    cb_img_show.setChecked(false);


                    if (isChecked) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        prefs.edit().putBoolean("darkmode", true).apply();
                        mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("darkmode", false);

                        darkMode();
                    } else {
                        LightMode();
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        prefs.edit().putBoolean("darkmode", false).apply();
                        mode = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("darkmode", false);

                    }
                }
            });


            // Stores the one-image choice by writing exactly one count flag true, with commit() so
            // the write is synchronous, then clears rlMainImg and appends the one-image grid. The
            // in-memory count fields keep their old values until the sheet is rebuilt.
            txt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicked) {

                        rlMainImg.removeAllViews();
                        countEditor.putBoolean("count1", isClicked);
                        countEditor.putBoolean("count2", false);
                        countEditor.putBoolean("count3", false);
                        countEditor.putBoolean("count4", false);
                        countEditor.commit();
                        txtBG(txt1, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt3, getResources().getColor(R.color.black_light), null);
                        txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        oneImage();
                    } else {
                        txtBG(txt1, getResources().getColor(R.color.black_light), null);

                    }
                }
            });


            // Same for two images; it also clears firstTimeTxtBG, so later opens no longer force
            // the one-image highlight.
            txt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicked) {

                        rlMainImg.removeAllViews();
                        countEditor.putBoolean("count1", false);
                        countEditor.putBoolean("count2", isClicked);
                        countEditor.putBoolean("count3", false);
                        countEditor.putBoolean("count4", false);
                        countEditor.commit();
                        txtBG(txt2, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt3, getResources().getColor(R.color.black_light), null);
                        txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        twoImage();
                        firstTimeTxtBG = false;
                    } else {
                        txtBG(txt2, getResources().getColor(R.color.black_light), null);
                    }
                }
            });


            // Same for three images.
            txt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicked) {
                        rlMainImg.removeAllViews();
                        countEditor.putBoolean("count1", false);
                        countEditor.putBoolean("count2", false);
                        countEditor.putBoolean("count3", isClicked);
                        countEditor.putBoolean("count4", false);
                        countEditor.commit();
                        txtBG(txt3, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt4, getResources().getColor(R.color.black_light), null);
                        ThreeImage();
                        firstTimeTxtBG = false;
                    } else {
                        txtBG(txt3, getResources().getColor(R.color.black_light), null);
                    }
                }
            });

            // Same for four images.
            txt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicked) {
                        rlMainImg.removeAllViews();
                        countEditor.putBoolean("count1", false);
                        countEditor.putBoolean("count2", false);
                        countEditor.putBoolean("count3", false);
                        countEditor.putBoolean("count4", isClicked);
                        countEditor.commit();
                        txtBG(txt4, getResources().getColor(R.color.colorPrimary), getResources().getDrawable(R.drawable.ic_round_24dp));
                        txtBG(txt1, getResources().getColor(R.color.black_light), null);
                        txtBG(txt2, getResources().getColor(R.color.black_light), null);
                        txtBG(txt3, getResources().getColor(R.color.black_light), null);
                        fourImage();
                        firstTimeTxtBG = false;
                    } else {
                        txtBG(txt4, getResources().getColor(R.color.black_light), null);
                    }
                }
            });


            // The flag is set at once, since the sheet shows immediately.
            mBottomSheetDialog.show();

            isBottomSheetDialogShow = true;
        } else {
            isBottomSheetDialogShow = false;
        }
    }

    /**
     * Appends the video placeholder to rlMainImg and rebinds img_videothumb, imgvideo and imgplay
     * to it, so the request-555 result in onActivityResult fills the newest placeholder.
     */
    public void addVideo() {
        View view = getLayoutInflater().inflate(R.layout.rl_video, null);
        rlMainImg.addView(view);

        ImageView ig_round = view.findViewById(R.id.img_videoRound);
        img_videothumb = view.findViewById(R.id.img_videothumb);
        imgvideo = view.findViewById(R.id.imgvideo);
        imgplay = view.findViewById(R.id.imgplay);

        imgvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from the external video collection; the chosen item returns under request
                // code 555.
                startActivityForResult(new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                        555);
            }
        });

        // Corner overlay follows the palette in effect at inflation time.
        if (mode == true) {
            ig_round.setImageResource(R.drawable.round_all_black);
        } else ig_round.setImageResource(R.drawable.round_all);
    }

    /**
     * Appends the single-cell grid and rebinds img_1_1 and txt_1_1. A tap on the cell starts the
     * cropper and raises img1_flag, so the result lands in this cell and hides its hint.
     */
    public void oneImage() {
        View view = getLayoutInflater().inflate(R.layout.add_image_1, null);
        rlMainImg.addView(view);
        ig_round1 = view.findViewById(R.id.img_round1);

        if (mode == true) {
            ig_round1.setImageResource(R.drawable.round_all_black);
        } else ig_round1.setImageResource(R.drawable.round_all);
        img_1_1 = view.findViewById(R.id.img1_1);
        txt_1_1 = view.findViewById(R.id.txt1_1);
        img_1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img1_flag = true;
            }
        });

    }

    /**
     * Appends the two-cell grid with two corner overlays chosen by mode; each cell has its own
     * slot flag and hint text.
     */
    public void twoImage() {
        View view = getLayoutInflater().inflate(R.layout.add_image_2, null);
        rlMainImg.addView(view);
        ig_round2 = view.findViewById(R.id.img_round2);
        ig_round3 = view.findViewById(R.id.img_round3);

        img_2_1 = view.findViewById(R.id.img1_2);
        img_2_2 = view.findViewById(R.id.img2_2);
        txt1_2 = view.findViewById(R.id.txt1_2);
        txt_2_2 = view.findViewById(R.id.txt2_2);

        img_2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img2_flag = true;
            }
        });
        img_2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img2_2_flag = true;
            }
        });
        if (mode == true) {
            ig_round2.setImageResource(R.drawable.round_leftside_black);
            ig_round3.setImageResource(R.drawable.round_rightside_black);
        } else {
            ig_round2.setImageResource(R.drawable.round_leftside);
            ig_round3.setImageResource(R.drawable.round_rightside);
        }
    }

    /**
     * Starts the cropper with guidelines, a square 1:1 frame, rectangle shape and no flipping. The
     * call returns at once and the result arrives later in onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE, which lets callers raise their slot flag after calling it.
     */
    public void CropImage() {
        CropImage.ActivityBuilder activityBuilder = CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1);
        activityBuilder
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setFlipHorizontally(false)
                .setFlipVertically(false)
                .start(MainActivity.this);
    }

    /**
     * Appends the three-cell grid; each cell has its own slot flag and hint text, and the three
     * corner overlays are chosen by mode.
     */
    public void ThreeImage() {
        View view = getLayoutInflater().inflate(R.layout.add_image_3, null);
        rlMainImg.addView(view);
        ig_round4 = view.findViewById(R.id.img_round4);
        ig_round5 = view.findViewById(R.id.img_round5);
        ig_round6 = view.findViewById(R.id.img_round6);

        img_3_1 = view.findViewById(R.id.img1_3);
        img_3_2 = view.findViewById(R.id.img2_3);
        img_3_3 = view.findViewById(R.id.img3_3);
        txt_1_3 = view.findViewById(R.id.txt1_3);
        txt_2_3 = view.findViewById(R.id.txt2_3);
        txt_3_3 = view.findViewById(R.id.txt3_3);

        img_3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img3_1_flag = true;
            }
        });
        img_3_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img_3_2_flag = true;
            }
        });
        img_3_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img_3_3_flag = true;
            }
        });
        if (mode == true) {
            ig_round4.setImageResource(R.drawable.round_leftside_black);
            ig_round5.setImageResource(R.drawable.round_rightsidetop_black);
            ig_round6.setImageResource(R.drawable.round_rightsidebottom_black);
        } else {
            ig_round4.setImageResource(R.drawable.round_leftside);
            ig_round5.setImageResource(R.drawable.round_rightsidetop);
            ig_round6.setImageResource(R.drawable.round_rightsidebottom);
        }


    }

    /**
     * Appends the four-cell grid, wired the same way with four slot flags and four corner
     * overlays.
     */
    public void fourImage() {
        View view = getLayoutInflater().inflate(R.layout.add_image_4, null);
        rlMainImg.addView(view);
        ig_round7 = view.findViewById(R.id.img_round7);
        ig_round8 = view.findViewById(R.id.img_round8);
        ig_round9 = view.findViewById(R.id.img_round9);
        ig_round10 = view.findViewById(R.id.img_round10);

        img_4_1 = view.findViewById(R.id.img1_4);
        img_4_2 = view.findViewById(R.id.img2_4);
        img_4_3 = view.findViewById(R.id.img3_4);
        img_4_4 = view.findViewById(R.id.img4_4);
        txt_1_4 = view.findViewById(R.id.txt1_4);
        txt_2_4 = view.findViewById(R.id.txt2_4);
        txt_3_4 = view.findViewById(R.id.txt3_4);
        txt_4_4 = view.findViewById(R.id.txt4_4);

        img_4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img_4_1_flag = true;
            }
        });
        img_4_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img_4_2_flag = true;
            }
        });
        img_4_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img_4_3_flag = true;
            }
        });
        img_4_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage();
                img_4_4_flag = true;
            }
        });
        if (mode == true) {
            ig_round7.setImageResource(R.drawable.round_leftsidetop_black);
            ig_round8.setImageResource(R.drawable.round_rightsidetop_black);
            ig_round9.setImageResource(R.drawable.round_leftsidebottom_black);
            ig_round10.setImageResource(R.drawable.round_rightsidebottom_black);
        } else {
            ig_round7.setImageResource(R.drawable.round_leftsidetop);
            ig_round8.setImageResource(R.drawable.round_rightsidetop);
            ig_round9.setImageResource(R.drawable.round_leftsidebottom);
            ig_round10.setImageResource(R.drawable.round_rightsidebottom);
        }

    }

    /**
     * A null background removes the round highlight; callers pass colorPrimary for the chosen
     * count and black_light for the others.
     */
    public void txtBG(TextView txt, int color, Drawable background) {
        txt.setBackground(background);
        txt.setTextColor(color);
    }

    /**
     * The menu's preview, save and intro items are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.preview, menu);
        return true;
    }

    /**
     * datecount is set once in onCreate; the menu and drawer handlers subtract it from the current
     * time to decide whether an interstitial comes first.
     */
    Date currentDate;
    Date datecount;
    long diffInMs;
    long diffInSec;

    /**
     * Preview and save are blocked while the shared alertDialog is showing; intro is not. Once 30
     * whole seconds have passed since onCreate, the action runs in the ad callback instead of at
     * once. toSeconds truncates: 29999 ms counts as 29 and goes straight through, 30000 ms as 30.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            if (alertDialog.isShowing()) isDialogShow = true;
            else isDialogShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isDialogShow) {

            if (item.getItemId() == R.id.action_preview) {
                currentDate = new Date();

                diffInMs = currentDate.getTime() - datecount.getTime();


                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                if (diffInSec >= 30) {


                    AdmobInterstitial.getInstance().displayAdmobInterstitial(getApplicationContext(), new AdmobInterstitial.AdmobCallback() {

                        @Override
                        public void callbackCall() {
                            // The bitmap is sized to the scroll view's child, so it has the full
                            // content height, not only the visible height; PreviewPostActivity
                            // reads it from the static Utility.myBitmap.
                            Utility.myBitmap = getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                            startActivity(new Intent(getApplicationContext(), PreviewPostActivity.class));

                        }
                    });

                } else {
                    // Under 30 seconds the capture and preview start right away.
                    Utility.myBitmap = getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                    startActivity(new Intent(getApplicationContext(), PreviewPostActivity.class));
                }
            }
            if (item.getItemId() == R.id.action_save) {

                currentDate = new Date();

                diffInMs = currentDate.getTime() - datecount.getTime();


                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
                if (diffInSec >= 30) {
                    AdmobInterstitial.getInstance().displayAdmobInterstitial(getApplicationContext(), new AdmobInterstitial.AdmobCallback() {
                        @Override
                        public void callbackCall() {
                            // Same icon swap and 500 ms delay as the share button, so the saved
                            // image shows the down arrow.
                            imgMore.setImageResource(R.drawable.img_downarrow);

                            new Handler().postDelayed(new Runnable() {


                                @Override
                                public void run() {

                                    new SaveImage().execute();
                                }
                            }, 500);

                        }
                    });
                } else {
                    // Direct save path with the same icon swap and delay.
                    imgMore.setImageResource(R.drawable.img_downarrow);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new SaveImage().execute();
                        }
                    }, 500);
                }
            }
        }

        // The intro opens regardless of any open prompt.
        if (item.getItemId() == R.id.action_intro) {
            startActivity(new Intent(MainActivity.this, IntroPage1Activity.class));
        }


        return true;
    }

    /**
     * Returns false, which leaves the tapped item unselected in the drawer; the drawer is closed
     * for every item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Same 30-second rule as the menu; this activity finishes after starting the saved list.
        if (id == R.id.saved_list) {
            currentDate = new Date();

            diffInMs = currentDate.getTime() - datecount.getTime();


            diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
            if (diffInSec >= 30) {
                AdmobInterstitial.getInstance().displayAdmobInterstitial(getApplicationContext(), new AdmobInterstitial.AdmobCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(getApplicationContext(), SavedPostActivity.class));
                        finish();
                    }
                });

            } else {
                startActivity(new Intent(this, SavedPostActivity.class));
                finish();
            }

        } else if (id == R.id.share_app) {

            // Plain-text share carrying the store link; failures are only printed.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Download:Typography");
                String sAux = "\nDownload FakeTweet for fun\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.dalvolix.tweeteditorfortweeter2020" + "\n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.rate_app) {
            // Opens the store listing through a market: URI.
            final String appPackageName = "com.dalvolix.tweeteditorfortweeter2020";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }

        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    /**
     * With the drawer open, back only closes it. Otherwise the first press arms a two-second
     * window and shows a toast; a second press inside it writes ISShown false and starts
     * StartActivity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                // ISShown is cleared before leaving; this activity itself is not finished here.
                Utility.saveBooleanInSP(MainActivity.this, "ISShown", false);
                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(intent);
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please Click BACK Again To Exit", Toast.LENGTH_LONG).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted 2000 ms after the first press, this disarms the window.
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Loads both .otf assets on every call; names and counters get the bold face, all other labels
     * the regular one.
     */
    public void iosTypeface() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "SF-Pro-Text-Regular.otf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "SF-Pro-Text-Bold.otf");
        txtRetweetabove.setTypeface(typeface);
        txtName.setTypeface(boldTypeface);
        txtUserName.setTypeface(typeface);
        txtTranslateFrom.setTypeface(typeface);
        txtTweetTranslate.setTypeface(typeface);
        txtBio.setTypeface(typeface);
        txtTime.setTypeface(typeface);
        txtDate.setTypeface(typeface);
        txtForOS.setTypeface(typeface);
        txtReTweets.setTypeface(boldTypeface);
        txtLikes.setTypeface(boldTypeface);
        txtNameRetweet.setTypeface(boldTypeface);
        txtNameRetweet2.setTypeface(boldTypeface);
        txtUserNameRetweet.setTypeface(typeface);
        txtUserNameRetweet2.setTypeface(typeface);
        txtDaysAgoRetweet.setTypeface(typeface);
        txtDaysAgoRetweet2.setTypeface(typeface);
        txtReplayinto.setTypeface(typeface);
        txtReplayinto2.setTypeface(typeface);
    }

    /**
     * Same assignment with the .ttf assets, used for the Android and Web labels.
     */
    public void AndroidTypeface() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        txtRetweetabove.setTypeface(typeface);
        txtName.setTypeface(boldTypeface);
        txtUserName.setTypeface(typeface);
        txtTranslateFrom.setTypeface(typeface);
        txtTweetTranslate.setTypeface(typeface);
        txtBio.setTypeface(typeface);
        txtTime.setTypeface(typeface);
        txtDate.setTypeface(typeface);
        txtForOS.setTypeface(typeface);
        txtReTweets.setTypeface(boldTypeface);
        txtLikes.setTypeface(boldTypeface);
        txtNameRetweet.setTypeface(boldTypeface);
        txtNameRetweet2.setTypeface(boldTypeface);
        txtUserNameRetweet.setTypeface(typeface);
        txtUserNameRetweet2.setTypeface(typeface);
        txtDaysAgoRetweet.setTypeface(typeface);
        txtDaysAgoRetweet2.setTypeface(typeface);
        txtReplayinto.setTypeface(typeface);
        txtReplayinto2.setTypeface(typeface);
    }

    /**
     * Banner view, bound and loaded in onCreate.
     */
    private AdView mAdView;

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Restores the settings icon and re-enables the share button, both changed before a capture;
     * runs when returning from the chooser or preview, and also on first start.
     */
    @Override
    public void onResume() {
        super.onResume();
        imgMore.setImageResource(R.drawable.img_setting);
        img_share.setEnabled(true);
    }

    /**
     * Releases progressDialog if one is held, so no dialog window outlives the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Three stages on AsyncTask's threads: capture on the UI thread, write the JPEG on a worker,
     * open the share chooser back on the UI thread. A failed write cancels the task, and AsyncTask
     * then calls onCancelled instead of onPostExecute.
     */
    public class ShareImage extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            shareFlag = true;
            // The view hierarchy is drawn here, on the UI thread; the worker only writes the file.
            Utility.myBitmap = getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());

        }

        @Override
        public Void doInBackground(Void... params) {

            // Creates the share folder when missing; if it cannot be created, opening the stream
            // below fails and the task is cancelled.
            File folder1 = new File(Glob.Edit_Folder_name1);
            folder1.mkdirs();
            // The name is eight date digits, an underscore, six time digits and .jpeg; two shares
            // within the same second get the same name, and the later write replaces the earlier
            // file.
            String timeStamp1 = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            filename1 = timeStamp1 + ".jpeg";
            file1 = new File(folder1, filename1);
            file1.renameTo(file1);
            // The static paths are set before the write, so they name the file even when writing
            // fails.
            MainActivity._uri = Glob.Edit_Folder_name1 + "/" + filename1;
            MainActivity.urlForShareImage1 = Glob.Edit_Folder_name1 + "/" + filename1;
            try (FileOutputStream out = new FileOutputStream(file1)) {
                // The path is recorded in Glob.IMAGEALLARY before the bitmap is written.
                Glob.IMAGEALLARY.add(file1.getAbsolutePath());
                // JPEG at quality 100, the highest setting.
                Utility.myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                // Asks the media scanner to index the new file so galleries list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(MainActivity.this, new String[]{file1.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                out.flush();
                out.close();
            } catch (Exception e) {

                e.printStackTrace();
                // Marks the task cancelled without interrupting it, so onPostExecute is skipped.
                cancel(false);
            }


            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);


            // Sent as EXTRA_STREAM with a generic image type, alongside a text built from
            // Glob.app_name and Glob.app_link.
            Uri bmpUri = Uri.fromFile(file1);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Try it NOW! " + Glob.app_link);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

            try {
                startActivity(Intent.createChooser(shareIntent, "Share Screenshot"));
                // shareFlag is cleared only when the chooser starts; with no app available it
                // stays true and the toast is shown.
                shareFlag = false;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainActivity.this, "No App Available", Toast.LENGTH_LONG).show();
            }
        }

        // The image was not written: no chooser opens, and the editor is ready to try again.
        @Override
        public void onCancelled() {
            Toast.makeText(MainActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
            imgMore.setImageResource(R.drawable.img_setting);
            img_share.setEnabled(true);
        }
    }

    /**
     * Set in ShareImage.onPreExecute and cleared once the chooser opens.
     */
    public boolean shareFlag = false;

    /**
     * Same capture and write steps as ShareImage, but into Glob.Edit_Folder_name. Once the file is
     * written, it opens SavedPostActivity and finishes this activity.
     */
    public class SaveImage extends AsyncTask<Void, Void, Void> {


        /**
         * Captures on the UI thread, as ShareImage does.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Utility.myBitmap = getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());


        }

        @Override
        public Void doInBackground(Void... params) {

            // The save folder is Glob.Edit_Folder_name; naming follows the same timestamp rule, so
            // two saves within one second share one name.
            File folder1 = new File(Glob.Edit_Folder_name);
            folder1.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            filename = timeStamp + ".jpeg";
            File file = new File(folder1, filename);
            file.renameTo(file);
            // Recorded before the write, like the share paths.
            MainActivity._uri = Glob.Edit_Folder_name + "/" + filename;
            MainActivity.urlForShareImage = Glob.Edit_Folder_name + "/" + filename;
            try (FileOutputStream out = new FileOutputStream(file)) {
                Glob.IMAGEALLARY.add(file.getAbsolutePath());
                Utility.myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                MediaScannerConnection.scanFile(MainActivity.this, new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });

                out.flush();
                out.close();
            } catch (Exception e) {

                e.printStackTrace();
                // Cancels without interruption, so onCancelled runs instead of opening the saved
                // list.
                cancel(false);
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);


            // Opens the saved list and finishes this activity, so back from there does not return
            // to this editor instance.
            startActivity(new Intent(MainActivity.this, SavedPostActivity.class));

            finish();
        }

        // The image was not written: the editor stays open on the mock-up.
        @Override
        public void onCancelled() {
            // Only the settings icon is restored, since the save path changes the icon but not the
            // share button.
            Toast.makeText(MainActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
            imgMore.setImageResource(R.drawable.img_setting);
        }

    }


}
