/*
 * Shows the details of one non-media file, received as a serialized OtherItem, and lets the user
 * open it in another app, share it or delete it. onCreate calls assignValuesToWidgets, which turns
 * the item into display strings, and then initUi, which writes those strings into the views and
 * attaches the click handlers. On Lollipop and above with an SD card present, deleting needs a
 * Storage Access Framework tree URI stored in preferences. If none is stored, the user is sent
 * through a permission dialog and the system folder picker, and onActivityResult saves an accepted
 * tree before the delete popup opens.
 */
package com.galvolia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.galvolia.Ads.AdIntegration;
import com.galvolia.R;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.customviews.AutoScrollableTextView;
import com.galvolia.listeners.OtherMarkedListener;
import com.galvolia.model.OtherItem;
import com.galvolia.utility.PopUp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewOthersActivity extends AdIntegration implements OtherMarkedListener {

    ImageView imageView, iVShare, iVDelete;
    Button btnBack;
    TextView tvFileName, tvFileSize, tvFileType, tvModifiedDate;
    AutoScrollableTextView tvPath;
    Context previewActivityContext;
    /**
     * Must arrive as the "otherFiles" extra, because assignValuesToWidgets reads its path, size
     * and timestamp without a null check.
     */
    OtherItem otherItem = null;
    /**
     * The next four strings are display text derived from otherItem, while path keeps the raw file
     * path that is used to open the file.
     */
    String fileName = null;
    String fileType = null;
    String fileSize = null;
    String modifiedDate = null;
    String path = null;
    /**
     * Holds this activity and is given to the delete popup as its callback; it is assigned in
     * initUi, so it is null until initUi has run.
     */
    OtherMarkedListener otherMarkedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_activity_preview_other);
        CommonlyUsed.logError("preview Others Activity!!!");
        // The application context is used for preferences, toasts, file URIs and the popup, while
        // the dialog builder uses the activity itself.
        previewActivityContext = getApplicationContext();
        // Has to run before initUi, because initUi copies these fields into the text views.
        assignValuesToWidgets();
        initUi();

    }

    private void initUi() {

        imageView = findViewById(R.id.zoomableImageView);
        tvFileName = findViewById(R.id.fileName);
        tvFileType = findViewById(R.id.fileType);
        tvFileSize = findViewById(R.id.fileSize);
        tvModifiedDate = findViewById(R.id.modifiedDate);
        tvPath = findViewById(R.id.path);
        btnBack = findViewById(R.id.previewBack);
        iVShare = findViewById(R.id.share);
        iVDelete = findViewById(R.id.previewDelete);
        // The caller passes the size of its list; with one file, or with no extra at all (which
        // gives the default 0), the delete button is hidden.
        int listSize = getIntent().getIntExtra("totalNumberOfFiles", 0);
        if (listSize <= 1) {
            iVDelete.setVisibility(View.GONE);
        }
        tvFileName.setText(fileName);
        tvFileType.setText(fileType);
        tvFileSize.setText(fileSize);
        tvModifiedDate.setText(modifiedDate);
        tvPath.setText(path);
        otherMarkedListener = this;

        iVDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Below Lollipop no document tree is requested and the popup opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    showDeleteDialog();
                } else {
                    File sdcard = CommonlyUsed.getSDCardPath(previewActivityContext);
                    // With no SD card path found, deletion goes ahead without a tree URI.
                    if (sdcard == null) {
                        showDeleteDialog();
                    } else {
                        // An SD card is present: deleting needs a stored SAF tree permission
                        String treeUri
                                = DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(previewActivityContext);
                        // Any non-null stored URI is enough to skip the folder picker.
                        if (treeUri != null) {
                            showDeleteDialog();
                        } else {
                            grantPermissionWithAlertDialog();
                        }
                    }
                }


            }
        });

        iVShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The file goes out as a content URI from CommonlyUsed.getUriForFile, and the
                // read-permission flag lets the receiving app open it.
                File sourceFile = new File(otherItem.getOther());

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, CommonlyUsed.getUriForFile(previewActivityContext, sourceFile));
                intent.setType("application/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "Share other File"));
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);

                File file = new File(path);
                intent.setDataAndType(CommonlyUsed.getUriForFile(previewActivityContext, file), "*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Adds the item to the shared preview-deletion list and then opens the single-file popup; for
     * other files the listener goes in the last argument slot, and the other slots are null.
     */
    private void showDeleteDialog() {
        GlobalVarsAndFunctions.file_to_be_deleted_others_preview.add(otherItem);
        PopUp pop = new PopUp(previewActivityContext, PreviewOthersActivity.this);
        pop.deleteAlertPopPreview(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_OTHER_SINGLE, null, null, null, null, otherMarkedListener);
    }

    /**
     * Explains why folder access is needed; the positive button launches the system tree picker
     * with REQUEST_CODE_OPEN_DOCUMENT_TREE, and the result comes back to onActivityResult.
     */
    private void grantPermissionWithAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PreviewOthersActivity.this);

        View row_dialog_layout_alert = getLayoutInflater().inflate(R.layout.duplicate_dialog_saf_permission, null);

        alertDialogBuilder.setView(row_dialog_layout_alert);
        // Back presses and taps outside the dialog do not close it, so the user has to pick one of
        // the two buttons.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Grand Permission",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                                GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // AlertDialog creates its buttons only when it is shown, so the buttons are styled after
        // show().
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(previewActivityContext,
                R.color.colorPrimaryDark));
        positiveButton.setAllCaps(false);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setAllCaps(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful tree pick is handled; if the picker is cancelled nothing is stored,
        // and the next tap on delete asks for access again.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE
                && resultCode == Activity.RESULT_OK) {
            // CommonlyUsed checks the display name of the chosen tree; an accepted URI is saved as
            // a string in preferences, and deletion continues straight away.
            boolean isProperTree = CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(previewActivityContext,
                    DocumentFile.fromTreeUri(this, data.getData()).getName());
            if (isProperTree) {
                DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(previewActivityContext
                        , String.valueOf(data.getData()));

                showDeleteDialog();
            } else {
                // A rejected folder reopens the picker at once, so the loop only ends when a
                // proper tree is chosen or the picker is cancelled.
                Toast.makeText(previewActivityContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                        GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        }
    }

    private void assignValuesToWidgets() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            otherItem = (OtherItem) bundle.getSerializable("otherFiles");
        }
        fileName = GlobalVarsAndFunctions.getFileName(otherItem.getOther());
        fileType = GlobalVarsAndFunctions.getExtension(otherItem.getOther());
        fileSize = GlobalVarsAndFunctions.getStringSizeLengthFile(otherItem.getSizeOfTheFile());
        // new Date takes the timestamp as milliseconds since the epoch; the pattern gives a month
        // abbreviation, day, year and 24-hour time, and keeps the trailing space in the text.
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(otherItem.getDateAndTime()));
        path = otherItem.getOther();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * None of the OtherMarkedListener callbacks on this screen do anything, so nothing here reacts
     * to what the popup reports.
     */
    @Override
    public void updateDuplicateFoundOthers(int count) {

    }

    @Override
    public void photosCleanedOthers(int count) {

    }

    @Override
    public void updateMarkedOthers() {

    }

    @Override
    public void updateOtherPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }
}
