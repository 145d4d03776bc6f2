/*
 * A dialog offering to buy themes: cancel only closes it, while the buy button records the choice
 * in preferences, opens PurchaseActivity through the owning activity and then closes.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class BuyNowThemes extends Dialog {
    private CheckBox show;
    private ImageButton cancel;
    private RelativeLayout themeLayout1,themeLayout2,themeLayout3,themeLayout4, buy_now;
    /**
     * Kept so the buy button can open preferences and start the purchase screen from the owning
     * activity.
     */
    private Activity activity;

    public BuyNowThemes(Activity context) {
        super(context);
        this.activity=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after the layout is set, because findViewById searches the
        // dialog's content.
        setContentView(R.layout.dialog_buy_now);
        cancel = (ImageButton) findViewById(R.id.cancel);
        buy_now = (RelativeLayout) findViewById(R.id.buy_now);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "buy" flag in "buynow" is committed synchronously, so it is stored before
                // PurchaseActivity starts.
                SharedPreferences.Editor editor = activity.getSharedPreferences("buynow", 0).edit();
                editor.putBoolean("buy", true);
                editor.commit();

                Intent intent=new Intent(activity,PurchaseActivity.class);
                activity.startActivity(intent);
                dismiss();
            }
        });
    }
}
