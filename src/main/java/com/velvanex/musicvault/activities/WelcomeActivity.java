/*
 * Runs on first launch, either forwarding straight to MukyaAct or showing an intro pager and a
 * storage-permission gate. onCreate leaves early when SongService is running (unless
 * PlayerConstants.forceWelcome is set) or when PermissionHelper reports the first launch is done.
 * Otherwise it inflates four slides into a ViewPager, draws page dots and wires the page,
 * transformer and button listeners. Those helper classes receive this activity as their link to
 * its state. The first-launch flag is cleared only in continueToApp's granted branch and in
 * openMainActivity.
 */
package com.velvanex.musicvault.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.MukyaAct;
import com.velvanex.musicvault.R;
import com.velvanex.musicvault.SongService;
import com.velvanex.musicvault.PlayerConstants;
import com.velvanex.musicvault.PermissionHelper;
import com.velvanex.musicvault.UtilFunctions;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Static, so the analytics instance is reachable without a reference to this activity; every
     * onCreate reassigns it.
     */
    public static com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics;
    ViewPager viewPager;
    int[] slideLayouts;
    TextView[] dots;
    TextView skipText, doneText;
    TextView titleText, descriptionText;
    Button previousButton, nextButton;
    private SlidePagerAdapter pagerAdapter;
    /**
     * updateDots takes its own currentPage parameter, which shadows this field.
     */
    int currentPage = 1;
    OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    private LinearLayout dotsLayout;
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    PermissionHelper permissionHelper;

    /**
     * Gate out of the intro. With READ_EXTERNAL_STORAGE granted, it clears the first-launch flag,
     * opens MukyaAct and finishes this activity. Otherwise it opens this app's system details
     * page, where permissions are toggled, and stays here so the user can come back and try again.
     */
    public void continueToApp() {
        if (hasStoragePermission()) {
            permissionHelper.setFirstLaunch(false);
            Intent i = new Intent(WelcomeActivity.this, MukyaAct.class);
            // CLEAR_TOP closes any activities stacked above an existing MukyaAct in this task
            // before it is shown.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            WelcomeActivity.this.finish();
        } else {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI built from this app's own package name selects its settings page
            // rather than another app's.
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(i);
            Toast.makeText(this, "Please provide Storage permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only READ_EXTERNAL_STORAGE decides here; the write and record-audio entries of the
     * permissions field are not consulted.
     */
    private boolean hasStoragePermission() {
        return checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides. An empty result array, which the platform delivers when
        // the request is interrupted, counts as a denial and shows the retry dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new PermissionRationaleDialog(WelcomeActivity.this, WelcomeActivity.this).show();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permision_required))
                    .setMessage(getString(R.string.read_write))
                    .setNegativeButton(getString(R.string.deny), new DenyClickListener(WelcomeActivity.this))
                    .setPositiveButton(getString(R.string.grant_permiison), new GrantClickListener(WelcomeActivity.this))
                    .create();
            dialog.setOnShowListener(new DialogShowListener(WelcomeActivity.this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);

        // Skip the intro when the song service is already running
        boolean serviceRunning = UtilFunctions.isMyServiceRunning(SongService.class, this);
        // A running song service skips the intro unless PlayerConstants.forceWelcome is set.
        if (serviceRunning) {
            if (!PlayerConstants.forceWelcome) {
                // Unlike continueToApp, this shortcut neither clears the first-launch flag nor
                // sets CLEAR_TOP.
                Intent i = new Intent(WelcomeActivity.this, MukyaAct.class);
                startActivity(i);
                finish();
                return;
            }
        }
        // Assigned only past the service check, so on the early exit above permissionHelper stays
        // null.
        permissionHelper = new PermissionHelper(this);
        // Once the flag is cleared, later launches bypass the intro without re-checking storage
        // permission.
        if (!permissionHelper.isFirstLaunch()) {
            openMainActivity();
            finish();
            return;
        }
        // Initializing layout
        setContentView(R.layout.activity_welcome);
        viewPager = (ViewPager) findViewById(R.id.viewPagerIntro);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        previousButton = (Button) findViewById(R.id.previousButton);
        nextButton = (Button) findViewById(R.id.nextButton);
        RelativeLayout layoutIntro = (RelativeLayout) findViewById(R.id.mainContent);

        // Hiding previous and next buttons
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);

        // Setting slide layouts
        slideLayouts = new int[]{R.layout.layout_first_slide,
                R.layout.layout_second_slide, R.layout.layout_third_slide, R.layout.layout_fourth_slide};

        // Drawing dots for the first slide
        updateDots(0);

        // Setting Adapter
        pagerAdapter = new SlidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // false keeps the default child drawing order, while PageTransformer is applied to each
        // page as it scrolls.
        viewPager.setPageTransformer(false, new PageTransformer(this));

        previousButton.setOnClickListener(new PreviousClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        // The handler is created on the main thread, so StartDelayTask runs there 200 ms after
        // being posted.
        new Handler().postDelayed(new StartDelayTask(this), 200);
    }

    /**
     * Rebuilds every dot on each call. All dots take inactiveDots[currentPage], then the current
     * one is recolored with activeDots[currentPage], so both color arrays are indexed by page and
     * need an entry for each slide. For page 2, four dots are drawn in inactiveDots[2] and dot 2
     * then switches to activeDots[2].
     */
    final void updateDots(int currentPage) {
        dots = new TextView[slideLayouts.length];
        int[] activeDots = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveDots = getResources().getIntArray(R.array.array_dot_inactive);
        // Clearing first keeps the row at one dot per slide; without it each call would append
        // four more.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setTextColor(inactiveDots[currentPage]);
            dotsLayout.addView(dots[i]);
        }
        // Guards the no-slides case, where dots[currentPage] would not exist.
        if (dots.length > 0) dots[currentPage].setTextColor(activeDots[currentPage]);
    }

    /**
     * Offsets the pager's current item. For example, current item 1 gives 2 with +1 and 0 with -1;
     * the result is not clamped to the slide count.
     */
    final int getRelativePage(int newPage) {
        return viewPager.getCurrentItem() + newPage;
    }

    /**
     * Marks the first launch as done, then opens MukyaAct and finishes. The "splash" preference
     * defaults to true when unset, and both of its branches start MukyaAct the same way, without
     * CLEAR_TOP.
     */
    private void openMainActivity() {
        permissionHelper.setFirstLaunch(false);

        SharedPreferences sp = getSharedPreferences("splash", 0);
        boolean running = sp.getBoolean("splash", true);
        if (running) {
            Intent i = new Intent(WelcomeActivity.this, MukyaAct.class);
            startActivity(i);
            WelcomeActivity.this.finish();
        } else {
            Intent startMain = new Intent(WelcomeActivity.this, MukyaAct.class);
            startActivity(startMain);
            finish();
        }
    }
}
