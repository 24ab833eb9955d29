/*
 * Shows the details and a decoded thumbnail of one image, received as a serialized ImageItem, and
 * lets the user view it full size in another app, share it or delete it. onCreate sets up the
 * shared image loader, reads the item into display strings in assignValuesToWidgets and then
 * builds the UI in initUi; initUi depends on the path that assignValuesToWidgets sets. Deletion
 * follows the same check as the other preview screens: on Lollipop and above with an SD card
 * present, a Storage Access Framework tree URI must be stored, or the user is asked to pick one
 * before the delete popup opens. Sharing closes this screen once the chooser has been started.
 */
package com.galvolia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.ImageItem;
import com.galvolia.utility.BitmapLoader;
import com.galvolia.utility.PopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewPhotosActivity extends AdIntegration implements AudiosMarkedListener, ImagesMarkedListener, VideosMarkedListener {

    ImageView imageView, iVShare, iVDelete;
    Button btnBack;
    TextView tvFileName, tvFileSize, tvFileType, tvModifiedDate, tvResolution, tvNoPreviewMsg;
    AutoScrollableTextView tvPath;
    Context previewActivityContext;
    ImageItem imageItem = null;
    String fileName = null;
    String fileType = null;
    String fileSize = null;
    String imageResolution = null;
    String modifiedDate = null;
    String path = null;
    /**
     * Holds this activity and is passed to the delete popup as its images callback; it is assigned
     * in initUi.
     */
    ImagesMarkedListener imagesMarkedListener;

    /**
     * Shared loader instance and display options from GlobalVarsAndFunctions; the loader is
     * configured with this activity in onCreate.
     */
    private ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    private DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_activity_preview);
        CommonlyUsed.logError("preview Activity!!!");
        // The application context is used for preferences, toasts, drawables, file URIs and the
        // popup, while the dialog builder uses the activity itself.
        previewActivityContext = getApplicationContext();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, PreviewPhotosActivity.this);
        // Must come before initUi, because initUi decodes the bitmap from path and copies these
        // strings into the views.
        assignValuesToWidgets();
        initUi();
    }

    private void assignValuesToWidgets() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Must arrive as the "imageItem" extra, because the lines below read its path, size,
            // resolution and timestamp without a null check.
            imageItem = (ImageItem) bundle.getSerializable("imageItem");
        }
        fileName = GlobalVarsAndFunctions.getFileName(imageItem.getImage());
        fileType = GlobalVarsAndFunctions.getExtension(imageItem.getImage());
        fileSize = GlobalVarsAndFunctions.getStringSizeLengthFile(imageItem.getSizeOfTheFile());
        imageResolution = imageItem.getImageResolution();
        // new Date takes the timestamp as milliseconds since the epoch; the pattern gives a month
        // abbreviation, day, year and 24-hour time, with a trailing space.
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(imageItem.getDateAndTime()));
        path = imageItem.getImage();
    }

    private void initUi() {
        tvNoPreviewMsg = findViewById(R.id.tv_no_preview);
        imageView = findViewById(R.id.zoomableImageView);
        tvFileName = findViewById(R.id.fileName);
        tvFileType = findViewById(R.id.fileType);
        tvFileSize = findViewById(R.id.fileSize);
        tvResolution = findViewById(R.id.imageResolution);
        tvModifiedDate = findViewById(R.id.modifiedDate);
        tvPath = findViewById(R.id.path);

        btnBack = findViewById(R.id.previewBack);
        iVShare = findViewById(R.id.share);
        iVDelete = findViewById(R.id.previewDelete);

        // With a list size of one, or with the extra missing (which gives the default 0), the
        // delete button is hidden.
        int listSize = getIntent().getIntExtra("totalNumberOfFiles",0);
        if(listSize <= 1 ) {
            iVDelete.setVisibility(View.GONE);
        }
        // Asks BitmapLoader for a 300 by 300 bitmap of the file; a null result is treated as
        // having no preview.
        Bitmap bitmap = BitmapLoader.loadBitmap(path,
                300,300);
        if(bitmap != null) {
            tvNoPreviewMsg.setVisibility(View.GONE);
            imageView.setImageBitmap(bitmap);
            imageView.setEnabled(true);
            imageView.setClickable(true);
        } else {
            // When there is no bitmap, the placeholder drawable and message are shown, and the
            // image view is disabled so tapping it cannot start the external viewer.
            tvNoPreviewMsg.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ContextCompat.getDrawable(previewActivityContext,
                    R.drawable.img_no_preview));
            imageView.setEnabled(false);
            imageView.setClickable(false);
        }
        tvFileName.setText(fileName);
        tvFileType.setText(fileType);
        tvFileSize.setText(fileSize);
        tvResolution.setText(imageResolution);
        tvModifiedDate.setText(modifiedDate);
        tvPath.setText(path);
        imagesMarkedListener = this;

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

                File sourceFile = new File(imageItem.getImage());

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, CommonlyUsed.getUriForFile(previewActivityContext, sourceFile));
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share image File"));
                // Closes the preview as soon as the chooser is started, so when sharing ends the
                // user is back on the previous screen.
                finish();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);

                File file = new File(path);
                intent.setDataAndType(CommonlyUsed.getUriForFile(previewActivityContext, file), "image/*");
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
     * Adds the item to the shared list of images to delete from preview and then opens the
     * single-photo popup; the images listener goes in the first argument slot, and the other slots
     * are null.
     */
    private void showDeleteDialog() {
        GlobalVarsAndFunctions.file_to_be_deleted_images_preview.add(imageItem);
        PopUp pop = new PopUp(previewActivityContext, PreviewPhotosActivity.this);
        pop.deleteAlertPopPreview(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_PHOTO_SINGLE,
                imagesMarkedListener, null, null, null, null);
    }

    /**
     * Explains why folder access is needed; the positive button launches the system tree picker
     * with REQUEST_CODE_OPEN_DOCUMENT_TREE, and the result comes back to onActivityResult.
     */
    private void grantPermissionWithAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PreviewPhotosActivity.this);

        View row_dialog_layout_alert = getLayoutInflater().inflate(R.layout.duplicate_dialog_saf_permission, null);

        alertDialogBuilder.setView(row_dialog_layout_alert);
        // Back presses and taps outside the dialog do not close it, so one of the two buttons must
        // be chosen.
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
        // Only a successful tree pick is handled; if the picker is cancelled nothing is saved, and
        // the next tap on delete asks for access again.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE
                && resultCode == Activity.RESULT_OK) {
            // CommonlyUsed checks the display name of the chosen tree; an accepted URI is saved as
            // a string in preferences, and the delete popup follows immediately.
            boolean isProperTree = CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(previewActivityContext,
                    DocumentFile.fromTreeUri(this, data.getData()).getName());
            if (isProperTree) {
                DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(previewActivityContext
                        , String.valueOf(data.getData()));

                showDeleteDialog();
            } else {
                // A rejected folder reopens the picker at once, so this repeats until a proper
                // tree is chosen or the picker is cancelled.
                Toast.makeText(previewActivityContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                        GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This screen implements the audio, image and video listener interfaces, but none of its
     * callbacks do anything, so popup updates cause no change here.
     */
    @Override
    public void photosCleanedImages(int count) {

    }

    @Override
    public void updateDuplicateFoundImages(int duplicateFound) {

    }

    @Override
    public void updateMarkedImages() {

    }

    @Override
    public void photosCleanedAudios(int count) {

    }

    @Override
    public void updateDuplicateFoundAudios(int duplicateFound) {

    }

    @Override
    public void updateMarkedAudios() {

    }

    @Override
    public void photosCleanedVideos(int count) {

    }

    @Override
    public void updateDuplicateFoundVideos(int duplicateFound) {

    }

    @Override
    public void updateMarkedVideos() {

    }

    @Override
    public void updateAudioPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }

    @Override
    public void updateVideoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }

    @Override
    public void updatePhotoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }
}
