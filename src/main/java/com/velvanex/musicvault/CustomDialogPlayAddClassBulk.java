/*
 * Asks for a preset name and, on save, writes it to two stores. The name alone goes to
 * EqualizerHandler, and an EqualizerList record with the six bands and id goes to
 * EqualizerStateHandler. It then records a position and a status flag in the "equilizer"
 * preferences and tells the host activity to refresh its preset list before closing. An empty name
 * only shows a toast and keeps the dialog open.
 */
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
 * Dialog that saves the six band values (bandOne through bandSix) and id as a named equalizer preset.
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
    private int bandOne, bandTwo, bandThree, bandFour, bandFive, bandSix, id;

    public CustomDialogPlayAddClassBulk(Activity activity, int bandOne, int bandTwo, int bandThree, int bandFour, int bandFive, int bandSix, int id) {
        super(activity);
        this.activity = activity;
        this.bandOne = bandOne;
        this.bandTwo = bandTwo;
        this.bandThree = bandThree;
        this.bandFour = bandFour;
        this.bandFive = bandFive;
        this.bandSix = bandSix;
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

                // equals(null) is false for any String, so only the empty check decides; a name
                // made only of spaces passes.
                if (!presetNameEdit.getText().toString().equals(null) && !presetNameEdit.getText().toString().equals("")) {


                    presetDb.addContact(presetNameEdit.getText().toString());


                    // The first field is the name with all whitespace removed, so "Bass Boost"
                    // becomes "BassBoost"; the unchanged name is passed again near the end.
                    EqualizerList e = new EqualizerList(presetNameEdit.getText().toString().replaceAll("\\s+", ""), bandOne, bandTwo, bandThree, bandFour, bandFive, bandSix, presetNameEdit.getText().toString(), id);

                    presetStateDb.addContact(e);

                    Toast.makeText(activity, "Preset " + presetNameEdit.getText().toString() + " successfully created", Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = activity.getSharedPreferences(EQUALIZER, Context.MODE_PRIVATE).edit();
                    // The count is read after the new name was added, so with three stored names
                    // this writes 4.
                    int position = presetDb.getContactsCount()+1;

                    editor.putInt("position", position);
                    editor.putBoolean("status", true);
                    editor.commit();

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
