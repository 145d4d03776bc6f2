/*
 * Lets the user type a six-character key, starts a receive transfer with it through the SDK's
 * ReceiveTask, and shows how it goes. onCreateView inflates the layout, binds the RecyclerView to
 * an adapter over listItemsList, colours the views from the saved "dark" flag and installs the
 * button listener. The task reports back through onNotify with event and arg codes. The file-list
 * code builds mProgressDialog and fills the path and names arrays. Progress codes update that
 * dialog. The completion code posts a notification, passes the paths to the media scanner and
 * calls prepare to add rows, so it relies on the file-list event having come first.
 */
package com.velvanex.musicvault.Fragments;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlazo.android.sendanywhere.sdk.ReceiveTask;
import com.lanlazo.android.sendanywhere.sdk.Task;
import com.velvanex.musicvault.ListItems;
import com.velvanex.musicvault.MyRecyclerAdapterSearch;
import com.velvanex.musicvault.R;

import java.util.ArrayList;
import java.util.List;

public class IskoloFrag extends Fragment {
    private EditText keyEdit;
    private Button receiveButton;
    private TextView powered;
    private ImageView saw;
    /**
     * Determinate progress dialog made on the file-list event and reused by the progress and end
     * events; it is separate from the local spinner shown when the button is pressed.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Backing list shared with the adapter; prepare only appends, so rows from each completed
     * receive pile up after earlier ones for the life of this fragment instance.
     */
    private List<ListItems> listItemsList = new ArrayList<ListItems>();
    private RecyclerView recyclerView;
    private MyRecyclerAdapterSearch adapter;
    /**
     * path and names are parallel arrays filled from the same FileState array, so index k in both
     * refers to the same received file.
     */
    private String[] names, path, artist, album;
    private long album_id, duration;

    /**
     * Builds one ListItems per entry of filename, with an empty second text, status "SUCCESS" and
     * 0, then tells the adapter once; for example, three received files add three rows in a single
     * redraw.
     */
    void prepare(String[] pathname, String[] filename) {
        for (int i = 0; i < filename.length; i++) {
            ListItems item = new ListItems(filename[i], "", "SUCCESS", 0);
            listItemsList.add(item);
        }
        // The adapter holds this same list object and does not watch it, so without this call the
        // new rows would not appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_three, container, false);
        keyEdit = (EditText) v.findViewById(R.id.ed_key);
        receiveButton = (Button) v.findViewById(R.id.recieve);
        recyclerView = (RecyclerView) v.findViewById(R.id.recie_rec);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        powered = (TextView) v.findViewById(R.id.powered);
        saw = (ImageView) v.findViewById(R.id.saw);
        // The adapter is given the very list that prepare later appends to, which is what lets
        // prepare's additions show up.
        adapter = new MyRecyclerAdapterSearch(getActivity(), listItemsList);
        recyclerView.setAdapter(adapter);
        // The flag defaults to true, so the dark colours are used until a false value has been
        // stored.
        SharedPreferences pref = getActivity().getSharedPreferences("DARK", getActivity().MODE_PRIVATE);
        boolean dark = pref.getBoolean("dark", true);
        if (dark) {
            keyEdit.setTextColor(getResources().getColor(R.color.white));
            keyEdit.setHintTextColor(getResources().getColor(R.color.white_ggg));
            powered.setTextColor(getResources().getColor(R.color.white_ggg));
            saw.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.saww));
        } else {
            keyEdit.setTextColor(getResources().getColor(R.color.black));
            keyEdit.setHintTextColor(getResources().getColor(R.color.black_ggg));
            saw.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sawb));
            powered.setTextColor(getResources().getColor(R.color.black_gg));
            // Only the light branch replaces the button background; the dark branch keeps the
            // layout's own.
            receiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_color2));
        }
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is checked with no trimming: "" asks for the key, "12345" (five
                // characters) asks for a valid key, and " 12345" passes because the space counts
                // toward the six.
                if (keyEdit.getText().toString().equals(""))
                    Toast.makeText(getActivity(), "Please enter the key", Toast.LENGTH_LONG).show();
                else if (keyEdit.getText().toString().length() != 6)
                    Toast.makeText(getActivity(), "Please enter the valid key", Toast.LENGTH_LONG).show();
                else {
                    // This dialog is dismissed when a progress event, the end or an error arrives.
                    final ProgressDialog progress = new ProgressDialog(getActivity(), R.style.ProgressBarTheme);
                    progress.setMessage("Receive Song(s)....");
                    progress.show();
                    // The key is read once more here and captured as final, so the task gets the
                    // text exactly as validated.
                    final String key = keyEdit.getText().toString();
                    // The listener is attached before receive.start(), so it is already in place
                    // when the task begins reporting.
                    ReceiveTask receive = new ReceiveTask(getActivity(), key);
                    receive.setOnTaskListener(new Task.OnTaskListener() {

                        @Override
                        public void onNotify(int event, int arg, Object obj) {
                            // The transfer goes on after the user leaves the screen, but its
                            // events are no longer shown once the fragment is detached.
                            if (!isAdded())
                                return;
                            switch (event) {
                                // For event 10 only arg 2574 is acted on; any other arg falls
                                // through to the outer break and nothing changes.
                                case 10:
                                    switch (arg) {
                                        case 2574:
                                            // File list is known: show transfer progress and remember the files
                                            mProgressDialog = new ProgressDialog(getActivity());
                                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                            mProgressDialog.setTitle("Please wait....");
                                            mProgressDialog.setCancelable(true);
                                            // A null number format hides the "current/max" text,
                                            // leaving only the percentage beside the bar.
                                            mProgressDialog.setProgressNumberFormat(null);
                                            // The cancel handler is empty, so cancelling only
                                            // closes the dialog; nothing here is done to the
                                            // running task.
                                            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                }
                                            });
                                            mProgressDialog.show();
                                            // For this event obj is a FileState array; the arrays
                                            // are sized to its length and filled in its order, so
                                            // both line up with it entry by entry.
                                            Task.FileState[] fileStates = (Task.FileState[]) obj;
                                            names = new String[fileStates.length];
                                            path = new String[fileStates.length];
                                            int i = 0;
                                            for (Task.FileState file : fileStates) {
                                                path[i] = file.getFile().getPath();
                                                names[i] = file.getPathName();
                                                i = i + 1;
                                            }
                                            break;
                                    }
                                    break;
                                // Event 1 dismisses the spinner first, whatever the arg, before
                                // branching on it.
                                case 1:
                                    progress.dismiss();
                                    switch (arg) {
                                        case 257:
                                            // All files received
                                            mProgressDialog.dismiss();
                                            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                                                    R.mipmap.ic_launcher);
                                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity())
                                                    .setSmallIcon(R.drawable.notification_tune)
                                                    .setLargeIcon(largeIcon).setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.all_songs_recieved));
                                            NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                            // The notification id is fixed at 1, so a later
                                            // completed receive replaces the earlier notification
                                            // rather than adding a second one.
                                            mNotificationManager.notify(1, mBuilder.build());
                                            // Passing the received file paths to the media scanner
                                            // adds them to the media store; the null MIME types
                                            // and null callback leave type detection to the
                                            // scanner and ignore its result.
                                            MediaScannerConnection.scanFile(getActivity(), path, null, null);
                                            // names supplies the row titles; the paths are passed
                                            // along with them.
                                            prepare(path, names);
                                            break;
                                        case 258:
                                            mProgressDialog.dismiss();
                                            break;
                                        case 259:
                                            mProgressDialog.dismiss();
                                            // If building or showing the alert throws
                                            // NullPointerException, it is swallowed and the
                                            // callback simply returns.
                                            try {
                                                new AlertDialog.Builder(getActivity())
                                                        .setTitle("Error")
                                                        .setMessage("Error in transferring")
                                                        .setPositiveButton(R.string.ok_but, new DialogInterface.OnClickListener() {

                                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                            }
                                                        })
                                                        .setCancelable(false)
                                                        .show();
                                            } catch (NullPointerException e) {
                                            }
                                            break;
                                    }
                                    break;
                                // Event 2 dismisses the spinner and then maps arg 532 to "Invalid
                                // key" and both 533 and 553 to the same server-connection message;
                                // other args show nothing.
                                case 2:
                                    progress.dismiss();
                                    switch (arg) {
                                        case 532:
                                            try {
                                                new AlertDialog.Builder(getActivity())
                                                        .setTitle("Error")
                                                        .setMessage("Invalid key")
                                                        .setPositiveButton(R.string.ok_but, new DialogInterface.OnClickListener() {

                                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                            }
                                                        })
                                                        .setCancelable(false)
                                                        .show();
                                            } catch (NullPointerException e) {
                                            }
                                            break;
                                        case 533:
                                            try {
                                                new AlertDialog.Builder(getActivity())
                                                        .setTitle("Error")
                                                        .setMessage("Error in connecting to server")
                                                        .setPositiveButton(R.string.ok_but, new DialogInterface.OnClickListener() {

                                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                            }
                                                        })
                                                        .setCancelable(false)
                                                        .show();
                                            } catch (NullPointerException e) {
                                            }
                                            break;
                                        case 553:
                                            try {
                                                new AlertDialog.Builder(getActivity())
                                                        .setTitle("Error")
                                                        .setMessage("Error in connecting to server")
                                                        .setPositiveButton(R.string.ok_but, new DialogInterface.OnClickListener() {

                                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                            }
                                                        })
                                                        .setCancelable(false)
                                                        .show();
                                            } catch (NullPointerException e) {
                                            }
                                            break;
                                    }
                                    break;
                                case 100:
                                    // Transfer progress update
                                    Task.FileState fileState = (Task.FileState) obj;
                                    // The spinner goes on the first progress event; later dismiss
                                    // calls on a dialog already gone have no effect.
                                    progress.dismiss();
                                    // Max and progress come from the same FileState, both cast to
                                    // int, so the bar shows that file's share: 2,500,000 of
                                    // 5,000,000 bytes reads 50%.
                                    mProgressDialog.setMax((int) (fileState.getTotalSize()));
                                    mProgressDialog.setProgress((int) fileState.getTransferSize());
                                    break;
                            }
                        }
                    });
                    receive.start();
                }
            }
        });
        return v;
    }
}
