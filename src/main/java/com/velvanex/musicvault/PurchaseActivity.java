/*
 * Presents purchase options for ad removal, themes, now-playing themes and a combo. Each option is
 * wired to a listener that gets this activity and the "isadfree" preferences. onCreate logs an
 * analytics event, themes the screen, then builds a BillingHelper from a resource key and starts
 * its setup through BillingSetupHandler. Activity results go to billingHelper first, and the
 * helper is disposed in onDestroy.
 */
package com.velvanex.musicvault;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.musicvault.activities.WelcomeActivity;
import com.velvanex.musicvault.util.BillingHelper;
import com.velvanex.musicvault.util.OnInventoryListener;
import com.velvanex.musicvault.util.OnPurchaseFinishedListener;

public class PurchaseActivity extends AppCompatActivity {

    private RelativeLayout buyAdsButton, buyThemesButton, buyNowPlayingButton, mainContent;
    private TextView buyAdsText, buyThemesText, buyNowPlayingText, activityTitle;
    private ImageView buyAdsIcon, buyThemesIcon, buyNowPlayingIcon;
    private ImageButton backButton;
    private Button buyComboButton;



    /**
     * Unlike the list screens, dark mode gives the option buttons the "curve_whitist_curved_right"
     * background and the "down_black" icons, while light mode uses the black curve and
     * "down_white" icons. Missing "dark" preference means dark.
     */
    private void applyTheme(){
        SharedPreferences preferences=getSharedPreferences("DARK",MODE_PRIVATE);
        final boolean dark=preferences.getBoolean("dark",true);

        if(dark) {

            mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            buyAdsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            buyThemesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            buyNowPlayingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_whitist_curved_right));
            activityTitle.setTextColor(getResources().getColor(R.color.white));
            buyAdsText.setTextColor(getResources().getColor(R.color.white));
            buyThemesText.setTextColor(getResources().getColor(R.color.white));
            buyNowPlayingText.setTextColor(getResources().getColor(R.color.white));
            buyAdsIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            buyThemesIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));
            buyNowPlayingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_black));

        } else {

            mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            buyAdsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            buyThemesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            buyNowPlayingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_curved_right));
            activityTitle.setTextColor(getResources().getColor(R.color.black));
            buyAdsText.setTextColor(getResources().getColor(R.color.black));
            buyThemesText.setTextColor(getResources().getColor(R.color.black));
            buyNowPlayingText.setTextColor(getResources().getColor(R.color.black));
            buyAdsIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            buyThemesIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));
            buyNowPlayingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_white));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        // Analytics goes through a static field of WelcomeActivity. Any exception here, including
        // a null field, is swallowed, so a logging failure does not stop onCreate.
        try {
            Bundle par=new Bundle();
            par.putString("full_text","Purchase");
            WelcomeActivity.firebaseAnalytics.logEvent("came_inside_purchase_activity_new",par);

        }catch (Exception e){

        }

        mainContent = (RelativeLayout) findViewById(R.id.mainContent);

        backButton = (ImageButton) findViewById(R.id.backButton);
        buyComboButton = (Button) findViewById(R.id.buyCombo);
        buyAdsButton = (RelativeLayout) findViewById(R.id.buyAds);
        buyThemesButton = (RelativeLayout) findViewById(R.id.buyThemes);
        buyNowPlayingButton = (RelativeLayout) findViewById(R.id.buyNowPlayingThemes);
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        buyAdsText = (TextView) findViewById(R.id.buyAdsText);
        buyThemesText = (TextView) findViewById(R.id.buyThemesText);
        buyNowPlayingText = (TextView) findViewById(R.id.buyNowPlayingThemesText);
        buyAdsIcon = (ImageView) findViewById(R.id.buyAdsIcon);
        buyThemesIcon = (ImageView) findViewById(R.id.buyThemesIcon);
        buyNowPlayingIcon = (ImageView) findViewById(R.id.buyNowPlayingThemesIcon);


        // One instance is shared by all four buy listeners.
        final SharedPreferences preferences = getSharedPreferences("isadfree",MODE_PRIVATE);


        // Resource string passed to BillingHelper as its key.
        final String base64Key = getResources().getString(R.string.vase);

        // Placed after the findViewById calls because applyTheme uses those views.
        applyTheme();

        backButton.setOnClickListener(new PurchaseBackClickListener(this));
        buyAdsButton.setOnClickListener(new BuyAdsListener(this, preferences));
        buyNowPlayingButton.setOnClickListener(new BuyNowPlayingListener(this, preferences));
        buyThemesButton.setOnClickListener(new BuyThemesListener(this, preferences));

        buyComboButton.setOnClickListener(new BuyComboListener(this, preferences));







        // Debug logging is switched on unconditionally here.
        billingHelper = new BillingHelper(this, base64Key);
        billingHelper.enableDebugLogging(true);
        try {
            // An IllegalStateException from startSetup is swallowed. billingHelper stays assigned,
            // so onActivityResult and onDestroy still call it.
            billingHelper.startSetup(new BillingSetupHandler(this));
        }
        catch (IllegalStateException ex)
        {

        }
    }

    BillingHelper billingHelper;


    /**
     * Field initialisers run when the activity is constructed, before onCreate, so both listeners
     * exist before any billing call can use them.
     */
    OnPurchaseFinishedListener purchaseFinishedListener
            = new PurchaseFinishedHandler(this);

    OnInventoryListener inventoryListener
            = new InventoryHandler(this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Tag", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // When billingHelper is null the result is dropped without calling super.
        if(billingHelper != null)
        {
            // handleActivityResult returns true when it consumed the result; only other results
            // reach super.
            if(!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not a billing request - handle other activity results
                super.onActivityResult(requestCode, resultCode, data);
            }
            else
            {
                Log.d("Tag","onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(billingHelper != null)
        {
            billingHelper.dispose();
            // Nulled after dispose, so the null check in onActivityResult skips a disposed helper.
            billingHelper = null;
        }
    }
}
