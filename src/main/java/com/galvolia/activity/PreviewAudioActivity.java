/*
 * Shows the details of one audio file passed in the launching intent and lets the user play, share
 * or delete it. onCreate first copies the serialized AudioItem into string fields, then binds
 * those fields to views and wires the click listeners. Delete checks for removable storage: when
 * an SD card path exists and no storage-access tree URI is saved, a dialog asks the user to pick a
 * document tree. onActivityResult stores the chosen URI before the delete popup opens. The popup
 * gets this activity as its AudiosMarkedListener, whose callbacks here have empty bodies.
 */
package com.galvolia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.utility.PopUp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewAudioActivity extends AdIntegration implements AudiosMarkedListener {
    Context previewActivityContext;
    AudiosMarkedListener audiosMarkedListener;
    ImageView imageView;
    TextView tvFileName, tvFileType, tvFileSize, tvAudioDuration, tvModifiedDate;
    AutoScrollableTextView tvPath;
    ImageView iVDelete, iVShare;
    Button btnBack;

    AudioItem audioItem = null;
    String fileName;
    String fileType;
    String fileSize;
    String audioDuration;
    String modifiedDate;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_activity_preview_audio);
        CommonlyUsed.logError("preview Audio Activity!!!");

        // The application context serves toasts, file URIs and preferences, while the dialogs
        // below are built with this activity, since a dialog needs an activity window.
        previewActivityContext = getApplicationContext();
        // Order matters: initUi copies the fields that assignValuesToWidgets fills, so swapping
        // these calls would put nulls into the views.
        assignValuesToWidgets();
        initUi();
    }

    private void assignValuesToWidgets() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // audioItem stays null when the intent has no extras, and the lines below dereference
            // it, so callers must supply the "audioFile" extra.
            audioItem = (AudioItem) bundle.getSerializable("audioFile");
        }

        fileName = GlobalVarsAndFunctions.getFileName(audioItem.getAudio());
        fileType = GlobalVarsAndFunctions.getExtension(audioItem.getAudio());
        fileSize = GlobalVarsAndFunctions.getStringSizeLengthFile(audioItem.getSizeOfTheFile());
        audioDuration = audioItem.getAudioDuration();
        // getDateAndTime is read as epoch milliseconds and formatted in the default locale as
        // month abbreviation, two-digit day, comma, four-digit year, then 24-hour time with a
        // trailing space.
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(audioItem.getDateAndTime()));
        path = audioItem.getAudio();
    }

    private void initUi() {
        imageView = findViewById(R.id.zoomableImageView);
        tvFileName = findViewById(R.id.fileName);
        tvFileType = findViewById(R.id.fileType);
        tvFileSize = findViewById(R.id.fileSize);
        // The duration text goes into the view whose id is imageResolution.
        tvAudioDuration = findViewById(R.id.imageResolution);
        tvModifiedDate = findViewById(R.id.modifiedDate);
        tvPath = findViewById(R.id.path);
        btnBack = findViewById(R.id.previewBack);
        iVShare = findViewById(R.id.share);
        iVDelete = findViewById(R.id.previewDelete);

        // A missing extra defaults to 0, so delete is hidden unless the caller reports at least
        // two files.
        int numberoffiles = getIntent().getIntExtra("totalNumberOfFiles", 0);
        if(numberoffiles<=1) {
            iVDelete.setVisibility(View.GONE);
        }

        tvFileName.setText(fileName);
        tvFileType.setText(fileType);
        tvFileSize.setText(fileSize);
        tvAudioDuration.setText(audioDuration);
        tvModifiedDate.setText(modifiedDate);
        tvPath.setText(path);

        // Kept in a field so showDeleteDialog can hand this activity to the popup as its listener.
        audiosMarkedListener = this;
        imageView.setOnClickListener(new OpenAudioClickListener());
        iVDelete.setOnClickListener(new DeleteClickListener());
        iVShare.setOnClickListener(new ShareClickListener());
        btnBack.setOnClickListener(new BackClickListener());
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The recipient gets a content URI, and the read-grant flag lets it open the file
            // without its own storage permission.
            final Uri uri = CommonlyUsed.getUriForFile(previewActivityContext, new File(path));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share audio File"));
        }
    }

    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Below Lollipop there is no document-tree picker, so the dialog opens directly; from
            // Lollipop on, only an SD card without a saved tree URI triggers the permission
            // request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                showDeleteDialog();
            } else {
                if (CommonlyUsed.getSDCardPath(previewActivityContext) == null) {
                    showDeleteDialog();
                } else if(DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(previewActivityContext) != null) {
                    showDeleteDialog();
                } else {
                    grantPermissionWithAlertDialog();
                }
            }
        }
    }

    private void grantPermissionWithAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.duplicate_dialog_saf_permission, null);
        builder.setView(dialogView);
        // Not cancelable, so the user must choose a button and back or outside taps do nothing.
        builder.setCancelable(false);
        builder.setPositiveButton("Grand Permission", new GrantPermissionClickListener());
        builder.setNegativeButton("Cancel", new CancelClickListener());
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only once the dialog is shown, which is why styling
        // follows show().
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(previewActivityContext, R.color.colorPrimaryDark));
        positiveButton.setAllCaps(false);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setAllCaps(false);
    }

    class GrantPermissionClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The picked tree comes back through onActivityResult under this request code.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Results for other requests, or a cancelled picker, are ignored with no message.
        if (requestCode != GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE || resultCode != RESULT_OK) {
            return;
        }
        DocumentFile documentFile = DocumentFile.fromTreeUri(this, resultData.getData());
        // When the chosen tree fails the check, the picker is relaunched, so the user is asked
        // again until a proper root is picked or the picker is cancelled.
        if (!CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(previewActivityContext, documentFile.getName())) {
            Toast.makeText(previewActivityContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
        } else {
            // Store the selected tree URI in preferences
            DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(previewActivityContext, String.valueOf(resultData.getData()));
            // With the URI saved, later deletes skip the permission dialog because
            // DeleteClickListener finds it in preferences.
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // Adds the item to the static preview-deletion list on each call before the popup is
        // built.
        GlobalVarsAndFunctions.file_to_be_deleted_audios_preview.add(audioItem);
        PopUp popUp = new PopUp(previewActivityContext, this);
        // Only the audio listener is given; the other listener and data slots are null.
        popUp.deleteAlertPopPreview(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_AUDIO_SINGLE,
                null,
                null,
                audiosMarkedListener,
                null,
                null);
    }

    @Override
    public void onBackPressed() {
        // Delegates unchanged, so the back button and btnBack both close the preview.
        super.onBackPressed();
    }

    class OpenAudioClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent openAudioIntent = new Intent();
            openAudioIntent.setAction(Intent.ACTION_VIEW);
            openAudioIntent.setDataAndType(CommonlyUsed.getUriForFile(previewActivityContext, new File(path)), "audio/*");
            openAudioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(openAudioIntent);
            // Finishes after launching the player, so leaving the player does not return to this
            // preview.
            finish();
        }
    }

    /**
     * Listener callbacks do nothing here; the preview shows one file and keeps no counts or marked
     * state to refresh.
     */
    @Override
    public void updateDuplicateFoundAudios(int duplicateAudioCount) {
    }

    @Override
    public void updateAudioPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {
    }

    @Override
    public void updateMarkedAudios() {
    }

    @Override
    public void photosCleanedAudios(int count) {
    }
}
