/*
 * Shows the details of one video passed in the launching intent as a serialized VideoItem under
 * "videoItem", and lets the user play, share or delete it. onCreate runs assignValuesToWidgets
 * before initUi, and that order matters because initUi reads the path and videoDuration fields the
 * first step fills. On Lollipop and above, when an SD card path exists and no tree URI is saved,
 * deleting first asks the user to pick a document tree; onActivityResult stores the choice and
 * then opens the delete popup. The activity passes itself to the popup as the
 * VideosMarkedListener, and its callbacks do nothing.
 */
package com.galvolia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.galvolia.Ads.AdIntegration;
import com.galvolia.R;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.customviews.AutoScrollableTextView;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.VideoItem;
import com.galvolia.utility.PopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewVideoActivity extends AdIntegration implements VideosMarkedListener {
    Context previewActivityContext;
    private ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    private DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();


    ImageView imageView, iVShare, iVDelete;
    TextView tvFileName, tvFileType, tvFileSize, tvVideoDuration, tvModifiedDate;
    AutoScrollableTextView tvPath;
    Button btnBack;
    ImageButton iBPlayVideo;
    String fileName, fileType, fileSize, videoDuration, modifiedDate, path;
    /**
     * Filled from the intent extras; the file name, type, size, duration, date and path fields are
     * all derived from it, and share and delete use it directly.
     */
    VideoItem videoItem = null;
    VideosMarkedListener videosMarkedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_activity_preview_video);
        CommonlyUsed.logError("preview video Activity!!!");
        // The application context is used for drawables, preferences, URIs and the delete popup
        // throughout the activity.
        previewActivityContext = getApplicationContext();
        assignValuesToWidgets();
        initUi();
    }

    private void assignValuesToWidgets() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoItem = (VideoItem) bundle.getSerializable("videoItem");
        }

        // The file name, extension and path all come from the same getVideo string, so they always
        // describe one file.
        fileName = GlobalVarsAndFunctions.getFileName(videoItem.getVideo());
        fileType = GlobalVarsAndFunctions.getExtension(videoItem.getVideo());
        fileSize = GlobalVarsAndFunctions.getStringSizeLengthFile(videoItem.getSizeOfTheFile());
        // The duration string goes into videoDuration. The value "NA" later selects a
        // placeholder image instead of the thumbnail, so it must not be null.
        videoDuration = videoItem.getVideoDuration();

        // The pattern gives an abbreviated month, a two-digit day, a comma, a four-digit year, a
        // 24-hour time and a trailing space; getDateAndTime is passed to Date, which treats it as
        // epoch milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ");
        Date date = new Date(videoItem.getDateAndTime());
        modifiedDate = formatter.format(date);
        path = videoItem.getVideo();
    }


    /**
     * this will init ui
     */
    private void initUi() {
        imageView = findViewById(R.id.zoomableImageView);
        tvFileName = findViewById(R.id.fileName);
        tvFileType = findViewById(R.id.fileType);
        tvFileSize = findViewById(R.id.fileSize);
        tvVideoDuration = findViewById(R.id.imageResolution);
        tvModifiedDate = findViewById(R.id.modifiedDate);
        tvPath = findViewById(R.id.path);
        btnBack = findViewById(R.id.previewBack);
        iVShare = findViewById(R.id.share);
        iVDelete = findViewById(R.id.previewDelete);
        iBPlayVideo = findViewById(R.id.playVideo);

        // A missing extra defaults to 0, so the delete button is hidden for 0 or 1 files; with 2
        // or more it stays visible.
        int numberOfFiles = getIntent().getIntExtra("totalNumberOfFiles", 0);
        if (numberOfFiles <= 1) {
            iVDelete.setVisibility(View.GONE);
        }
        // The micro-size thumbnail is built for every video, but it is shown only when the
        // duration is not "NA".
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
        tvFileName.setText(fileName);
        tvFileType.setText(fileType);
        tvFileSize.setText(fileSize);
        tvVideoDuration.setText(videoDuration);

        if (videoDuration.equals("NA")) {
            imageView.setImageDrawable(ContextCompat.getDrawable(previewActivityContext, R.drawable.no_video_preview));
        } else {
            imageView.setImageBitmap(thumb);
        }

        tvModifiedDate.setText(modifiedDate);
        tvPath.setText(path);

        // Kept in a field so showDeleteDialog can hand this activity to the popup as its listener.
        videosMarkedListener = this;

        iVDelete.setOnClickListener(new DeleteClickListener());
        iVShare.setOnClickListener(new ShareClickListener());
        btnBack.setOnClickListener(new BackClickListener());
        iBPlayVideo.setOnClickListener(new PlayVideoClickListener());
    }

    class PlayVideoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            File file = new File(path);
            intent.setDataAndType(CommonlyUsed.getUriForFile(previewActivityContext, file), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }

    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Below Lollipop there is no document-tree picker, so the dialog opens at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                showDeleteDialog();
            } else {
                //check if  storage access framework is available for that sdCardPath or not
                File sdCardPath = CommonlyUsed.getSDCardPath(previewActivityContext);
                if (sdCardPath == null) {
                    showDeleteDialog();
                } else {
                    //check the uri for sdcard was saved earlier or not
                    String treeUri = DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(previewActivityContext);
                    if (treeUri != null) {
                        showDeleteDialog();
                    } else {
                        // The picker result comes back to onActivityResult under the same request
                        // code, which opens the dialog only after a tree the app accepts has been
                        // saved.
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                    }
                }

            }
        }
    }

    /**
     * Sends the same file through a chooser, using the same URI conversion and read grant as
     * playback.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            File file = new File(videoItem.getVideo());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, CommonlyUsed.getUriForFile(previewActivityContext, file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("video/*");
            startActivity(Intent.createChooser(share, "Share video File"));

        }
    }

    private void showDeleteDialog() {
        // Adds the item to the shared static list file_to_be_deleted_videos_preview, then opens
        // the single-video delete popup with this activity as its listener.
        GlobalVarsAndFunctions.file_to_be_deleted_videos_preview.add(videoItem);
        new PopUp(previewActivityContext,
                PreviewVideoActivity.this)
                .deleteAlertPopPreview(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_VIDEO_SINGLE, null, videosMarkedListener, null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tree-picker request is handled, and a cancelled picker does nothing, so no item
        // is queued and no dialog appears.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri = data.getData();
                DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);

                String dirName = pickedDir.getName();
                // If the chosen directory name is not accepted, a toast is shown and the picker
                // opens again, repeating until the user picks an accepted tree or cancels.
                boolean sdPathProper = CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(previewActivityContext, dirName);
                if (sdPathProper) {
                    // Saving the URI string means later deletes find a non-null tree URI and skip
                    // the picker.
                    DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(previewActivityContext, String.valueOf(data.getData()));
                    showDeleteDialog();
                } else {
                    Toast.makeText(previewActivityContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                }
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Only delegates to the default behaviour, which the back button also reaches through
     * BackClickListener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The VideosMarkedListener callbacks here are empty, so popup updates sent to this screen have
     * no effect on it.
     */
    @Override
    public void updateDuplicateFoundVideos(int duplicateFound) {

    }

    @Override
    public void photosCleanedVideos(int count) {

    }

    @Override
    public void updateMarkedVideos() {

    }


    @Override
    public void updateVideoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }
}
