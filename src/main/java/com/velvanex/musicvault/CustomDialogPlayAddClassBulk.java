package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Dialog that saves the six band values (o through si) and id as a named equalizer preset.
 * activity must be an EqualizerAct or an EqualizerActivity, because it is cast on save.
 */
public class CustomDialogPlayAddClassBulk extends Dialog {
    private Activity activity;
    private Button gotob;
    public static final String EQUALIZER = "equilizer";
    private EditText presetNameEdit;
    private EqualizerHandler presetDb;
    private EqualizerStateHandler presetStateDb;
    private String name;
    private int o, t, th, fo, fi, si, id;

    public CustomDialogPlayAddClassBulk(Activity activity, int o, int t, int th, int fo, int fi, int si, int id) {
        super(activity);
        this.activity = activity;
        this.o = o;
        this.t = t;
        this.th = th;
        this.fo = fo;
        this.fi = fi;
        this.si = si;
        this.id = id;


    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_preset);
        presetDb = new EqualizerHandler(activity);
        presetStateDb = new EqualizerStateHandler(activity);

        presetNameEdit = (EditText) findViewById(R.id.edit);
        gotob = (Button) findViewById(R.id.save);

        gotob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty names are rejected, and the dialog stays open.
                if (!presetNameEdit.getText().toString().equals(null) && !presetNameEdit.getText().toString().equals("")) {


                    presetDb.addContact(presetNameEdit.getText().toString());


                    // The first field is the name with all whitespace removed, for example "My
                    // Rock" becomes "MyRock"; the typed name is passed unchanged as well.
                    EqualizerList e = new EqualizerList(presetNameEdit.getText().toString().replaceAll("\\s+", ""), o, t, th, fo, fi, si, presetNameEdit.getText().toString(), id);

                    presetStateDb.addContact(e);

                    Toast.makeText(activity, "Preset " + presetNameEdit.getText().toString() + " successfully created", Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor jj = activity.getSharedPreferences(EQUALIZER, Context.MODE_PRIVATE).edit();
                    // The count is read after the new preset is added, so with 3 stored presets
                    // this writes 4.
                    int position = presetDb.getContactsCount()+1;

                    jj.putInt("position", position);
                    jj.putBoolean("status", true);
                    jj.commit();

                    if (activity instanceof EqualizerAct)
                        ((EqualizerAct) activity).changeSpinner();
                    else
                        ((EqualizerActivity) activity).populatePresetMenu();
                    dismiss();
                } else {
                    Toast.makeText(activity, "Please enter a valid name", Toast.LENGTH_LONG).show();
                }
            }
        });


    }
}
