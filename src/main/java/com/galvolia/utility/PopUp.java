/*
 * Builds and shows the app's modal dialogs: leaving a screen, stopping a scan, reporting found or
 * freed space, confirming deletes and locks, and choosing a sort order. Each dialog is created
 * from the held Activity with setCancelable(false), so only its own buttons close it. Button
 * handlers change shared static state in GlobalVarsAndFunctions and DuplicateFoundAndSize, write
 * preferences through DuplicateFileRemoverSharedPreferences, call back into the marked-item
 * listeners, or start background tasks and activities. The sort dialogs all follow one protocol: a
 * tapped arrow stores a pending sortBy, OK copies it to lastSortBy and rebuilds all five category
 * lists through the static sort helpers, and Cancel puts sortBy back to lastSortBy.
 */
package com.galvolia.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvolia.R;
import com.galvolia.activity.DisplayDuplicateMediaActivity;
import com.galvolia.activity.MainActivity;
import com.galvolia.activity.ScanningActivity;
import com.galvolia.adapters.IndividualAudiosAdapter;
import com.galvolia.adapters.IndividualDocumentAdapter;
import com.galvolia.adapters.IndividualOtherAdapter;
import com.galvolia.adapters.IndividualPhotosAdapter;
import com.galvolia.adapters.IndividualVideosAdapter;
import com.galvolia.backgorundtask.DeleteDuplicateFile;
import com.galvolia.backgorundtask.DeleteDuplicateSingleFile;
import com.galvolia.backgorundtask.LockDocumentFiles;
import com.galvolia.backgorundtask.LockFiles;
import com.galvolia.backgorundtask.LockOtherFiles;
import com.galvolia.backgorundtask.ReadingAllFiles;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.fragment.DuplicateAudios;
import com.galvolia.fragment.DuplicateDocuments;
import com.galvolia.fragment.DuplicateImages;
import com.galvolia.fragment.DuplicateOthers;
import com.galvolia.fragment.DuplicateVideos;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.DocumentsMarkedListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.OtherMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupAudios;
import com.galvolia.model.IndividualGroupDocuments;
import com.galvolia.model.IndividualGroupOthers;
import com.galvolia.model.IndividualGroupPhotos;
import com.galvolia.model.IndividualGroupVideos;
import com.galvolia.model.OtherItem;
import com.galvolia.model.VideoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds one Context and one Activity for its whole life. The dialog methods build and inflate from
 * the Activity, and most preference reads and writes go through the Context, so one instance can
 * serve every dialog a screen needs.
 */
public class PopUp {

	/**
	 * Used for preference access, as the source Context of the Intent that reopens the display
	 * screen, and as the Context handed to the delete and lock tasks.
	 */
	Context popUpContext;
	/**
	 * Owner of every dialog built here. It is also the screen that starts the next activity and,
	 * in several handlers, is finished right afterwards.
	 */
	Activity popUpActivity;

	public PopUp(Context context,Activity activity) {
		popUpContext=context;
		popUpActivity=activity;
	}

	/**
	 * Asks whether to leave the current screen: YES goes back to MainActivity and NO only closes
	 * the dialog. The title is set on the built AlertDialog rather than on the builder, so that
	 * call has to sit between create() and show().
	 */
	public void showAlertBackPressed(){
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		builder.setMessage(GlobalVarsAndFunctions.BACK_PRESSED_MESSAGE)
				.setCancelable(false)
				.setPositiveButton("YES", new BackPressedYesListener())
				.setNegativeButton("NO", new BackPressedNoListener());
		AlertDialog alert = builder.create();
		alert.setTitle(GlobalVarsAndFunctions.BACK_PRESSED_ALERT);
		alert.show();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the top and removes
	 * the activities above it. The finish() that follows closes the calling screen as well, so
	 * pressing back afterwards does not return to it.
	 */
	class BackPressedYesListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i=new Intent(popUpActivity, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				popUpActivity.startActivity(i);
				popUpActivity.finish();
			}
	}

	/**
	 * Only dismisses and changes no state, so the user stays on the current screen as if nothing
	 * had been asked.
	 */
	class BackPressedNoListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Asks whether to abandon a running scan. Only the YES handler uses the ReadingAllFiles task,
	 * which it captures from the parameter; NO leaves the scan running and just closes the dialog.
	 */
	public void showAlertStopScanning(final ReadingAllFiles readingAllFiles){
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		builder.setMessage(GlobalVarsAndFunctions.STOP_SCANNING_MESSAGE)
				.setCancelable(false)
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						// The steps run in a fixed order: the stop flag is stored in preferences,
						// the task is asked to stop, and then this screen is finished, so the flag
						// is already written before the task and the screen are told to end.
						DuplicateFileRemoverSharedPreferences.setStopScan(popUpContext, true);
						readingAllFiles.stopAsyncTask();
						popUpActivity.finish();
					}
				})
				.setNegativeButton("NO", new StopScanNoListener());
		AlertDialog alert = builder.create();
		alert.setTitle(GlobalVarsAndFunctions.STOP_SCANNING_ALERT);
		alert.show();
	}

	/**
	 * Behaves like BackPressedNoListener: it closes the dialog and does nothing else, so the scan
	 * goes on.
	 */
	class StopScanNoListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
	}

	/**
	 * Shows how many duplicates were found for a category and how much space they take. Both
	 * values arrive as strings the caller has already formatted; they are shown as given and not
	 * parsed.
	 */
	public void memoryRegainedPopUpDialog(String noOfDuplicates, String sizeOfAllDuplicates) {
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.memory_regain_info_popup, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		final AlertDialog dialogOk = builder.create();

		TextView totalDuplicate=dialogView.findViewById(R.id.totalDuplicate);
		totalDuplicate.setText(noOfDuplicates);

		TextView sizeOfDupes=dialogView.findViewById(R.id.sizeOfDupes);
		sizeOfDupes.setText(sizeOfAllDuplicates);
		// The size line is shown only when its text is longer than one character. A one-character
		// value such as "0" hides it, while "2.4 MB" shows it. A null size string would throw on
		// length(), so callers must pass a string.
		if((sizeOfAllDuplicates.length())>1){
			sizeOfDupes.setVisibility(View.VISIBLE);
		}else{
			sizeOfDupes.setVisibility(View.GONE);
		}

		Button dialogAccept=dialogView.findViewById(R.id.dialogButtonAccept);

		dialogAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the one-time popup as seen for the tab that is selected when OK is
				// pressed: index 0 is photos, 1 videos, 2 audios, 3 documents and 4 others. Any
				// other index sets no flag, and the dialog still closes.
				if(GlobalVarsAndFunctions.getTabSelected()==0){
					GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS=true;
				}else if(GlobalVarsAndFunctions.getTabSelected()==1){
					GlobalVarsAndFunctions.ONE_TIME_POPUP_VIDEOS=true;
				}else if(GlobalVarsAndFunctions.getTabSelected()==2){
					GlobalVarsAndFunctions.ONE_TIME_POPUP_AUDIOS=true;
				}else if(GlobalVarsAndFunctions.getTabSelected()==3){
					GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS=true;
				}else if(GlobalVarsAndFunctions.getTabSelected()==4){
					GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS=true;
				}
				dialogOk.dismiss();
			}
		});

		dialogOk.show();
	}


	/**
	 * Shown after a bulk delete. The five listeners act as a category switch: both buttons test
	 * them in the order images, videos, audios, documents, others and act only on the first
	 * non-null one. A caller that passes more than one gets only the earliest of them handled.
	 */
	public void showSpaceRecoveredPopUp(String totalDupPhotos,String memoryRecovered, final ImagesMarkedListener imagesListener,
									   final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener,
									   final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener, final int noOfItemsCleaned){

		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.memory_regained_popup, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		final AlertDialog dialogOk = builder.create();

		TextView cleanedPhotos=dialogView.findViewById(R.id.cleaned_photo);
		cleanedPhotos.setText(totalDupPhotos);

		TextView cleanedMemory=dialogView.findViewById(R.id.cleaned_memory);
		cleanedMemory.setText(memoryRecovered);

		Button dialogOkButton=dialogView.findViewById(R.id.dialogButtonok);

		dialogOkButton.setOnClickListener(new View.OnClickListener() {

			// OK keeps the user on the results screen. For the chosen category it lowers the
			// stored duplicate total by noOfItemsCleaned, clears the regained-memory text and
			// refreshes the page through the listener. After that it runs the rate-us bookkeeping
			// that every category shares.
			@Override
			public void onClick(View v) {
				if(imagesListener!=null){
					// Worked example: a stored total of 10 duplicates and 3 items cleaned give 7,
					// which updateDuplicateFoundImages receives and DuplicateFoundAndSize keeps.
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicatePhotos();
					totalDupes=totalDupes-noOfItemsCleaned;
					// The setter reads the stored total again instead of reusing totalDupes. Both
					// give the same number, because nothing between the two reads changes the
					// stored total.
					DuplicateFoundAndSize.setTotalDuplicatePhotos(DuplicateFoundAndSize.getTotalDuplicatePhotos()-noOfItemsCleaned);
					DuplicateFoundAndSize.setMemoryRegainedPhotos("");
					imagesListener.updateDuplicateFoundImages(totalDupes);
					imagesListener.photosCleanedImages(noOfItemsCleaned);
					// The page-details update gets null, null, 0, null. Every branch here and
					// every lock-success popup in this class passes these same arguments.
					imagesListener.updatePhotoPageDetails(null, null, 0, null);
					// The marked-items refresh runs last, after the count and the cleaned figure
					// have already been handed to the listener.
					imagesListener.updateMarkedImages();
				}else if(videosListener!=null){
					// Same sequence as the images branch, applied to the video total, the video
					// regained text and the video listener.
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicateVideos();
					totalDupes=totalDupes-noOfItemsCleaned;
					DuplicateFoundAndSize.setTotalDuplicateVideos(DuplicateFoundAndSize.getTotalDuplicateVideos()-noOfItemsCleaned);
					DuplicateFoundAndSize.setMemoryRegainedVideos("");
					videosListener.updateDuplicateFoundVideos(totalDupes);
					videosListener.photosCleanedVideos(noOfItemsCleaned);
					videosListener.updateVideoPageDetails(null, null, 0, null);
					videosListener.updateMarkedVideos();
				}else if(audiosListener!=null){
					// In the audio, document and other branches the regained-memory text is
					// cleared before the total is lowered, the reverse of the images and videos
					// branches. The listener calls still come after both writes.
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicateAudios();
					totalDupes=totalDupes-noOfItemsCleaned;
					DuplicateFoundAndSize.setMemoryRegainedAudios("");
					DuplicateFoundAndSize.setTotalDuplicateAudios(DuplicateFoundAndSize.getTotalDuplicateAudios()-noOfItemsCleaned);
					audiosListener.updateDuplicateFoundAudios(totalDupes);
					audiosListener.photosCleanedAudios(noOfItemsCleaned);
					audiosListener.updateAudioPageDetails(null, null, 0, null);
					audiosListener.updateMarkedAudios();
				}else if(documentsListener!=null){
					// Document form of the same update: the total drops by noOfItemsCleaned, so 9
					// stored and 4 cleaned gives 5 for both the stored total and the listener.
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicateDocuments();
					totalDupes=totalDupes-noOfItemsCleaned;
					DuplicateFoundAndSize.setMemoryRegainedDocuments("");
					DuplicateFoundAndSize.setTotalDuplicateDocuments(DuplicateFoundAndSize.getTotalDuplicateDocuments()-noOfItemsCleaned);
					documentsListener.updateDuplicateFoundDocuments(totalDupes);
					documentsListener.photosCleanedDocuments(noOfItemsCleaned);
					documentsListener.updateDocumentPageDetails(null, null, 0, null);
					documentsListener.updateMarkedDocuments();
				}else if(othersListener!=null){
					// Others form of the same update, driven by othersListener and the totals for
					// other files.
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicateOthers();
					totalDupes=totalDupes-noOfItemsCleaned;
					DuplicateFoundAndSize.setMemoryRegainedOthers("");
					DuplicateFoundAndSize.setTotalDuplicateOthers(DuplicateFoundAndSize.getTotalDuplicateOthers()-noOfItemsCleaned);
					othersListener.updateDuplicateFoundOthers(totalDupes);
					othersListener.photosCleanedOthers(noOfItemsCleaned);
					othersListener.updateOtherPageDetails(null, null, 0, null);
					othersListener.updateMarkedOthers();
				}
				// resetDeleteClickAction is a static counter that every OK here increments. The
				// copy taken before the increment is 0 only on the first OK since the counter last
				// held 0, and only then are the rate-us preferences touched.
				GlobalVarsAndFunctions.resetDeleteClickAction_temp=GlobalVarsAndFunctions.resetDeleteClickAction;
				GlobalVarsAndFunctions.resetDeleteClickAction++;
				if(GlobalVarsAndFunctions.resetDeleteClickAction_temp==0){
					// The mandatory rate-us flag alternates. If it is set, this OK clears it; if
					// it is clear and the stored limit is 2 or less, the flag is set and the limit
					// goes up by one. Starting from limit 0 and the flag clear, successive
					// qualifying OKs give: set (limit 1), clear, set (limit 2), clear, set (limit
					// 3), clear, and then nothing more, since 3 fails the "<= 2" test.
					if(DuplicateFileRemoverSharedPreferences.getMandatoryRateUsPopUsFlag(popUpContext)){
						DuplicateFileRemoverSharedPreferences.setMandatoryRateUsPopUsFlag(popUpContext, false);
					}else{
						if(DuplicateFileRemoverSharedPreferences.getRateUsPopUpLimit(popUpContext)<=2){
							DuplicateFileRemoverSharedPreferences.setMandatoryRateUsPopUsFlag(popUpContext, true);
							DuplicateFileRemoverSharedPreferences.setRateUsPopUpLimit(popUpContext, (DuplicateFileRemoverSharedPreferences.getRateUsPopUpLimit(popUpContext)+1));
						}
					}
				}
				// Dismissed last, after whichever branch ran. When no listener was given only the
				// counter logic runs and then the dialog closes.
				dialogOk.dismiss();
			}
		});

		Button dialogScanNow=dialogView.findViewById(R.id.dialogButtonrescan);

		// Scan-again discards this category's marked selection and its running size, zeroes its
		// duplicate total, reports the cleaned count through the listener, and replaces this
		// screen with ScanningActivity.
		dialogScanNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(imagesListener!=null){
					GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
					// The running size is zeroed together with the cleared marked list, so the two
					// stay in step for the new scan.
					GlobalVarsAndFunctions.size_Of_File_images=0;
					DuplicateFoundAndSize.setMemoryRegainedPhotos("");
					DuplicateFoundAndSize.setTotalDuplicatePhotos(0);
					imagesListener.photosCleanedImages(noOfItemsCleaned);
					Intent i=new Intent(popUpActivity, ScanningActivity.class);
					// setFlags replaces any flags already on the Intent with NEW_TASK alone,
					// unlike the addFlags used for the other navigations here. finish() then
					// removes this screen, so back from the scan does not return to it.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popUpActivity.startActivity(i);
					popUpActivity.finish();
				}else if(videosListener!=null){
					// Video form of the reset: the marked videos, their size and the stored video
					// total are all cleared before ScanningActivity starts.
					GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
					GlobalVarsAndFunctions.size_Of_File_videos=0;
					DuplicateFoundAndSize.setMemoryRegainedVideos("");
					DuplicateFoundAndSize.setTotalDuplicateVideos(0);
					videosListener.photosCleanedVideos(noOfItemsCleaned);
					Intent i=new Intent(popUpActivity, ScanningActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popUpActivity.startActivity(i);
					popUpActivity.finish();
				}else if(audiosListener!=null){
					// Audio form of the reset, with the same order of steps: clear the marked
					// list, zero the size, reset the stored values, notify, then navigate.
					GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
					GlobalVarsAndFunctions.size_Of_File_audios=0;
					DuplicateFoundAndSize.setMemoryRegainedAudios("");
					DuplicateFoundAndSize.setTotalDuplicateAudios(0);
					audiosListener.photosCleanedAudios(noOfItemsCleaned);
					Intent i=new Intent(popUpActivity, ScanningActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popUpActivity.startActivity(i);
					popUpActivity.finish();
				}else if(documentsListener!=null){
					// Document form of the reset; only documentsListener is notified.
					GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
					GlobalVarsAndFunctions.size_Of_File_documents=0;
					DuplicateFoundAndSize.setMemoryRegainedDocuments("");
					DuplicateFoundAndSize.setTotalDuplicateDocuments(0);
					documentsListener.photosCleanedDocuments(noOfItemsCleaned);
					Intent i=new Intent(popUpActivity, ScanningActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popUpActivity.startActivity(i);
					popUpActivity.finish();
				}else if(othersListener!=null){
					// Others form of the reset; only othersListener is notified.
					GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
					GlobalVarsAndFunctions.size_Of_File_others=0;
					DuplicateFoundAndSize.setMemoryRegainedOthers("");
					DuplicateFoundAndSize.setTotalDuplicateOthers(0);
					othersListener.photosCleanedOthers(noOfItemsCleaned);
					Intent i=new Intent(popUpActivity, ScanningActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					popUpActivity.startActivity(i);
					popUpActivity.finish();
				}
				// If every listener is null, nothing is reset and no activity starts; the dialog
				// just closes.
				dialogOk.dismiss();
			}
		});

		dialogOk.show();
	}

	/**
	 * Shown after a delete from the preview screen. OK reopens DisplayDuplicateMediaActivity for
	 * the category of the first non-null listener and passes that category in the "tS" extra as
	 * one of images, videos, audios, documents or others.
	 */
	public void showSpaceRecoveredPopUpSingle(String duplicateAfterMarked,String memoryRecovered, final ImagesMarkedListener imagesListener,
											  final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener,
											  final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener){

		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.memory_single_regained_popup, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		final AlertDialog dialogOk = builder.create();

		TextView totalDupes=dialogView.findViewById(R.id.duplicatesfoundafter);
		totalDupes.setText(duplicateAfterMarked);

		TextView sizeOfDupes=dialogView.findViewById(R.id.sizeofdupes);
		sizeOfDupes.setText(memoryRecovered);

		Button dialogOkButton=dialogView.findViewById(R.id.dialogButtonAccept);

		dialogOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(imagesListener!=null){
					CommonlyUsed.logError("Image marked listener!!!");
					// Only the images branch resets the navigate-from-home preference to false.
					// The other four branches leave that preference as it is.
					DuplicateFileRemoverSharedPreferences.setNavigateFromHome(popUpContext, false);
					// The category's preview queue is emptied before navigating. That list is
					// shared static state, and deleteAlertPopPreview reads it when the next
					// preview delete is confirmed.
					GlobalVarsAndFunctions.file_to_be_deleted_images_preview.clear();
					Intent i=new Intent(popUpContext,DisplayDuplicateMediaActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the current task before the
					// activity starts, so this screen goes away without an explicit finish();
					// CLEAR_TOP is added as well. The Intent is built with popUpContext but
					// started from popUpActivity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("tS", "images");
					popUpActivity.startActivity(i);
				}else if(videosListener!=null){
					CommonlyUsed.logError("videos marked listener!!!");
					// The videos branch does not touch the navigate-from-home preference; it only
					// empties the video preview queue and navigates.
					GlobalVarsAndFunctions.file_to_be_deleted_videos_preview.clear();
					Intent i=new Intent(popUpContext,DisplayDuplicateMediaActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("tS", "videos");
					popUpActivity.startActivity(i);
				}else if(audiosListener!=null){
					CommonlyUsed.logError("audios marked listener!!!");
					GlobalVarsAndFunctions.file_to_be_deleted_audios_preview.clear();
					Intent i=new Intent(popUpContext,DisplayDuplicateMediaActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("tS", "audios");
					popUpActivity.startActivity(i);
				}else if(documentsListener!=null){
					CommonlyUsed.logError("document marked listener!!!");
					GlobalVarsAndFunctions.file_to_be_deleted_documents_preview.clear();
					Intent i=new Intent(popUpContext,DisplayDuplicateMediaActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("tS", "documents");
					popUpActivity.startActivity(i);
				}else if(othersListener!=null){
					CommonlyUsed.logError("other marked listener!!!");
					// The last branch: it empties the others preview queue and reopens the display
					// screen with "others" as the category.
					GlobalVarsAndFunctions.file_to_be_deleted_others_preview.clear();
					Intent i=new Intent(popUpContext,DisplayDuplicateMediaActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("tS", "others");
					popUpActivity.startActivity(i);
				}
				// Closed after startActivity in every branch. If no listener was passed, OK does
				// nothing but this.
				dialogOk.dismiss();
			}
		});
		dialogOk.show();
	}


	/**
	 * Asks the user to confirm locking marked images, videos or audios, selected by type 0, 1 or
	 * 2. OK hands the marked list and its group list to a LockFiles task; Cancel removes those
	 * items from the stored locked list again. For any other type, OK only closes the dialog and
	 * Cancel changes nothing.
	 */
	public void showExceptionPopUp(final String exceptionsText, final String lockMessage,final ArrayList<ImageItem> listofMarkedImagesforlocking_exception,
								   final ArrayList<VideoItem> listofMarkedVideosforlocking_exception, final ArrayList<AudioItem> listofMarkedAudioforlocking_exception,
								   final List<IndividualGroupPhotos> list, final List<IndividualGroupVideos> listOfVideos, final List<IndividualGroupAudios> listOfAudios,
								   final int type, final ImagesMarkedListener imagesListener,final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.lock_popup, null);
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setCancelable(false);
		final AlertDialog exceptionDialog = alertDialogBuilder.create();

		TextView lockText=dialogView.findViewById(R.id.lockText);
		lockText.setText(exceptionsText);

		final Button lockOk=dialogView.findViewById(R.id.lockOk);
		lockOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LockFiles takes one slot per category for marked items (images, videos, audios)
				// and one per category for group lists. Only the two slots for the chosen type are
				// filled and the rest are null; all three listeners are passed as given.
				if(type==0){
					LockFiles lockImages=new LockFiles(popUpContext,popUpActivity, imagesListener,videosListener,
							audiosListener, lockMessage, listofMarkedImagesforlocking_exception,
							null, null, list, null, null);
					lockImages.execute();
				}else if(type==1){
					// For videos, the marked videos sit in the second item slot and listOfVideos
					// in the second group slot.
					LockFiles lockImages=new LockFiles(popUpContext,popUpActivity, imagesListener,videosListener,
							audiosListener, lockMessage, null, listofMarkedVideosforlocking_exception,
							null, null, listOfVideos, null);
					lockImages.execute();
				}else if(type==2){
					// For audios, the third item slot and the third group slot are filled.
					LockFiles lockImages=new LockFiles(popUpContext,popUpActivity, imagesListener,videosListener,
							audiosListener, lockMessage, null, null,
							listofMarkedAudioforlocking_exception, null, null, listOfAudios);
					lockImages.execute();
				}
				// The dialog closes after the task has been launched, and it closes whether or not
				// a task was started.
				exceptionDialog.dismiss();
			}
		});

		final Button lockCancel=dialogView.findViewById(R.id.lockCancel);
		lockCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exceptionDialog.dismiss();
				// The fragment appended the marked items to the stored list before asking: Cancel
				// takes back those last entries for the chosen type and keeps the earlier
				// exceptions. Any other type leaves preferences untouched.
				if(type==0){
					ArrayList<ImageItem> listofMarkedImagesforlocking=DuplicateFileRemoverSharedPreferences.getLockedImages(popUpContext);
					// Removes the tail of the stored list whose length equals the exception list.
					// With 8 stored and 3 excepted, indices 5 to 7 are cleared and the first 5 are
					// written back. The stored list needs at least as many entries as the
					// exception list, or subList throws IndexOutOfBoundsException.
					listofMarkedImagesforlocking.subList(listofMarkedImagesforlocking.size()-listofMarkedImagesforlocking_exception.size(),listofMarkedImagesforlocking.size()).clear();
					DuplicateFileRemoverSharedPreferences.setLockedImages(popUpContext,listofMarkedImagesforlocking);
				}else if(type==1){
					ArrayList<VideoItem> listofMarkedVideosForLocking=DuplicateFileRemoverSharedPreferences.getLockedVideos(popUpContext);
					// Same tail removal for videos: 5 stored and 2 excepted keeps indices 0 to 2.
					// The list for type 1 must be non-null here, because its size is read.
					listofMarkedVideosForLocking.subList(listofMarkedVideosForLocking.size()-listofMarkedVideosforlocking_exception.size(),listofMarkedVideosForLocking.size()).clear();
					DuplicateFileRemoverSharedPreferences.setLockedVideos(popUpContext,listofMarkedVideosForLocking);
				}else if(type==2){
					ArrayList<AudioItem> listofMarkedAudioForLocking=DuplicateFileRemoverSharedPreferences.getLockedAudios(popUpContext);
					// Same tail removal for audios, and the trimmed list is written back through
					// setLockedAudios.
					listofMarkedAudioForLocking.subList(listofMarkedAudioForLocking.size()-listofMarkedAudioforlocking_exception.size(),listofMarkedAudioForLocking.size()).clear();
					DuplicateFileRemoverSharedPreferences.setLockedAudios(popUpContext,listofMarkedAudioForLocking);
				}
			}
		});
		exceptionDialog.show();
	}

	/**
	 * Document form of the lock confirmation. The fragment goes to LockDocumentFiles in place of
	 * listeners, and the null test on the marked list plays the part that type plays in
	 * showExceptionPopUp.
	 */
	public void showExceptionPopUpDocuments(final String exceptionsText, final String lockMessage,final ArrayList<DocumentItem> listofMarkedDocumentsforlocking_exception,
								  final List<IndividualGroupDocuments> list, final DuplicateDocuments fragment) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.lock_popup, null);
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setCancelable(false);
		final AlertDialog exceptionDialog = alertDialogBuilder.create();

		TextView lockText=dialogView.findViewById(R.id.lockText);
		lockText.setText(exceptionsText);

		final Button lockOk=dialogView.findViewById(R.id.lockOk);
		lockOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task is launched only for a non-null list; OK closes the dialog either way.
				if(listofMarkedDocumentsforlocking_exception!=null){
					LockDocumentFiles lockImages=new LockDocumentFiles(popUpContext, popUpActivity, lockMessage, listofMarkedDocumentsforlocking_exception,list, fragment);
					lockImages.execute();
				}
				exceptionDialog.dismiss();
			}
		});

		final Button lockCancel=dialogView.findViewById(R.id.lockCancel);
		lockCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exceptionDialog.dismiss();
				// Same null rule as OK: a null list leaves the stored locked documents as they
				// are. Otherwise the marked documents appended before asking are taken back.
				if(listofMarkedDocumentsforlocking_exception!=null){
					ArrayList<DocumentItem> listofMarkedDocumentsForLocking=DuplicateFileRemoverSharedPreferences.getLockedDocuments(popUpContext);
					// Same tail removal as for images: 6 stored and 2 excepted leaves the first 4,
					// which are written back with setLockedDocuments.
					listofMarkedDocumentsForLocking.subList(listofMarkedDocumentsForLocking.size()-listofMarkedDocumentsforlocking_exception.size(),listofMarkedDocumentsForLocking.size()).clear();
					DuplicateFileRemoverSharedPreferences.setLockedDocuments(popUpContext,listofMarkedDocumentsForLocking);
				}
			}
		});


		exceptionDialog.show();
	}

	/**
	 * Others form of the lock confirmation. It follows the document version step for step but uses
	 * LockOtherFiles and the stored locked-others list.
	 */
	public void showExceptionPopUpOthers(final String exceptionsText, final String lockMessage,final ArrayList<OtherItem> listofMarkedOthersforlocking_exception,
										final List<IndividualGroupOthers> list, final DuplicateOthers fragment) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.lock_popup, null);
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setCancelable(false);
		final AlertDialog exceptionDialog = alertDialogBuilder.create();

		TextView lockText=dialogView.findViewById(R.id.lockText);
		lockText.setText(exceptionsText);

		final Button lockOk=dialogView.findViewById(R.id.lockOk);
		lockOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listofMarkedOthersforlocking_exception!=null){
					// LockOtherFiles gets the lock message, the marked others, their group list
					// and the fragment in that order.
					LockOtherFiles lockImages=new LockOtherFiles(popUpContext, popUpActivity, lockMessage, listofMarkedOthersforlocking_exception,list, fragment);
					lockImages.execute();
				}
				exceptionDialog.dismiss();
			}
		});

		final Button lockCancel=dialogView.findViewById(R.id.lockCancel);
		lockCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exceptionDialog.dismiss();
				// A null list leaves the stored locked others as they are; otherwise the marked
				// items appended before asking are taken back.
				if(listofMarkedOthersforlocking_exception!=null){
					ArrayList<OtherItem> listofMarkedOthersForLocking=DuplicateFileRemoverSharedPreferences.getLockedOthers(popUpContext);
					// Trims the stored locked others by the exception count; 7 stored and 7
					// excepted leaves an empty list to write back.
					listofMarkedOthersForLocking.subList(listofMarkedOthersForLocking.size()-listofMarkedOthersforlocking_exception.size(),listofMarkedOthersForLocking.size()).clear();
					DuplicateFileRemoverSharedPreferences.setLockedOthers(popUpContext,listofMarkedOthersForLocking);
				}
			}
		});
		exceptionDialog.show();
	}

	/**
	 * Reports a finished lock. On OK it takes the locked items out of the duplicate view for the
	 * first non-null listener among images, videos and audios.
	 */
	public void showExceptionSuccessPopUp(final String lockedText,final ImagesMarkedListener imagesListener, final VideosMarkedListener videosListener,
										  final AudiosMarkedListener audiosListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.lock_success_pop_up, null);
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setCancelable(false);
		final AlertDialog exceptionDialog = alertDialogBuilder.create();

		TextView lockText=dialogView.findViewById(R.id.afterLockPopupText);
		lockText.setText(lockedText);

		final Button lockOk=dialogView.findViewById(R.id.afterLockPopupBtn);
		lockOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed first and the counters change afterwards, so the listener
				// refreshes run after the dialog has gone.
				exceptionDialog.dismiss();
				if(imagesListener!=null){
					// The marked count is read before the list is cleared; read afterwards it
					// would be 0 and leave the total unchanged. Example: 12 stored duplicates with
					// 4 marked become 8, which is stored and sent to the listener.
					int noOfItemsLocked=GlobalVarsAndFunctions.file_to_be_deleted_images.size();
					GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
					GlobalVarsAndFunctions.size_Of_File_images=0;
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicatePhotos();
					totalDupes=totalDupes-noOfItemsLocked;
					DuplicateFoundAndSize.setMemoryRegainedPhotos("");
					DuplicateFoundAndSize.setTotalDuplicatePhotos(totalDupes);
					// Here the marked view is refreshed before the duplicate count, the reverse of
					// the order used by OK in the delete popup.
					imagesListener.updateMarkedImages();
					imagesListener.updateDuplicateFoundImages(totalDupes);
					imagesListener.updatePhotoPageDetails(null, null, 0, null);
				}else if(videosListener!=null){
					// Video form: the size of the marked-video list is taken as the locked count,
					// then the list and its size are reset.
					int noOfItemsLocked=GlobalVarsAndFunctions.file_to_be_deleted_videos.size();
					GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
					GlobalVarsAndFunctions.size_Of_File_videos=0;
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicateVideos();
					totalDupes=totalDupes-noOfItemsLocked;
					DuplicateFoundAndSize.setMemoryRegainedVideos("");
					DuplicateFoundAndSize.setTotalDuplicateVideos(totalDupes);
					videosListener.updateMarkedVideos();
					videosListener.updateDuplicateFoundVideos(totalDupes);
					videosListener.updateVideoPageDetails(null, null, 0, null);
				}else if(audiosListener!=null){
					// Audio form: 5 stored audio duplicates with 5 marked leave 0.
					int noOfItemsLocked=GlobalVarsAndFunctions.file_to_be_deleted_audios.size();
					GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
					GlobalVarsAndFunctions.size_Of_File_audios=0;
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicateAudios();
					totalDupes=totalDupes-noOfItemsLocked;
					DuplicateFoundAndSize.setMemoryRegainedAudios("");
					DuplicateFoundAndSize.setTotalDuplicateAudios(totalDupes);
					audiosListener.updateMarkedAudios();
					audiosListener.updateDuplicateFoundAudios(totalDupes);
					audiosListener.updateAudioPageDetails(null, null, 0, null);
				}
			}
		});
		exceptionDialog.show();
	}

	/**
	 * Documents-only version of the lock-success popup. With a null listener, OK only closes the
	 * dialog.
	 */
	public void showExceptionDocumentsSuccessPopUp(final String lockedText,final DocumentsMarkedListener documentsListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.lock_success_pop_up, null);
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setCancelable(false);
		final AlertDialog exceptionDialog = alertDialogBuilder.create();

		TextView lockText=dialogView.findViewById(R.id.afterLockPopupText);
		lockText.setText(lockedText);

		final Button lockOk=dialogView.findViewById(R.id.afterLockPopupBtn);
		lockOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exceptionDialog.dismiss();
				if(documentsListener!=null){
					// The count is taken before the list is cleared: 10 document duplicates with 3
					// marked leave 7, which is stored and shown.
					int noOfItemsLocked=GlobalVarsAndFunctions.file_to_be_deleted_documents.size();
					GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
					GlobalVarsAndFunctions.size_Of_File_documents=0;
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicateDocuments();
					totalDupes=totalDupes-noOfItemsLocked;
					DuplicateFoundAndSize.setMemoryRegainedDocuments("");
					DuplicateFoundAndSize.setTotalDuplicateDocuments(totalDupes);
					documentsListener.updateMarkedDocuments();
					documentsListener.updateDuplicateFoundDocuments(totalDupes);
					documentsListener.updateDocumentPageDetails(null, null, 0, null);
				}
			}
		});
		exceptionDialog.show();
	}

	/**
	 * Others-only version of the lock-success popup, with the same order of steps as the documents
	 * version.
	 */
	public void showExceptionOthersSuccessPopUp(final String lockedText,final OtherMarkedListener othersListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.lock_success_pop_up, null);
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setCancelable(false);
		final AlertDialog exceptionDialog = alertDialogBuilder.create();

		TextView lockText=dialogView.findViewById(R.id.afterLockPopupText);
		lockText.setText(lockedText);

		final Button lockOk=dialogView.findViewById(R.id.afterLockPopupBtn);
		lockOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exceptionDialog.dismiss();
				if(othersListener!=null){
					// The locked count comes from the marked-others list before it is cleared, and
					// it lowers the stored others total by that amount.
					int noOfItemsLocked=GlobalVarsAndFunctions.file_to_be_deleted_others.size();
					GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
					GlobalVarsAndFunctions.size_Of_File_others=0;
					int totalDupes=DuplicateFoundAndSize.getTotalDuplicateOthers();
					totalDupes=totalDupes-noOfItemsLocked;
					DuplicateFoundAndSize.setMemoryRegainedOthers("");
					DuplicateFoundAndSize.setTotalDuplicateOthers(totalDupes);
					othersListener.updateMarkedOthers();
					othersListener.updateDuplicateFoundOthers(totalDupes);
					othersListener.updateOtherPageDetails(null, null, 0, null);
				}
			}
		});
		exceptionDialog.show();
	}

	/**
	 * Confirms deletion of one category's marked items. size_of_items and deleteMessage are
	 * passed through to the task unchanged.
	 */
	public void deleteAlertPopUp(String alertMessage, final String deleteMessage, final ArrayList<ImageItem> file_to_be_deleted_images, final ArrayList<VideoItem> file_to_be_deleted_videos,
								 final ArrayList<AudioItem> file_to_be_deleted_audios, final ArrayList<DocumentItem> file_to_be_deleted_documents, final ArrayList<OtherItem> file_to_be_deleted_others,
								 final long size_of_items, final List<IndividualGroupPhotos> list, final List<IndividualGroupVideos> listOfVideos,
								 final List<IndividualGroupAudios> listOfAudios, final List<IndividualGroupDocuments> listOfDocuments, final List<IndividualGroupOthers> listOfOthers,
								 final ImagesMarkedListener imagesListener, final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener,
								 final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener) {
		// The first non-null marked list picks the branch, in the order images, videos, audios,
		// documents, others. DeleteDuplicateFile then gets that list and its matching group list,
		// null in every other list slot, and all five listeners. If all five lists are null, YES
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		builder.setMessage(alertMessage)
				.setCancelable(false)
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						// Dismissed before the task is created, so the confirmation has closed
						// before deletion starts.
						dialog.dismiss();
						if ((file_to_be_deleted_images) != null) {
							// After deleteMessage the constructor takes the five marked lists in
							// category order, then size_of_items, then the five group lists in the
							// same order; here only the first of each is filled.
							DeleteDuplicateFile startDeletion = new DeleteDuplicateFile(popUpContext,popUpActivity,imagesListener,
									videosListener, audiosListener, documentsListener, othersListener,
									deleteMessage, file_to_be_deleted_images, null, null, null, null,
									size_of_items, list, null, null, null, null);
							startDeletion.execute();
						} else if ((file_to_be_deleted_videos) != null) {
							// Videos fill the second marked-list slot and the second group-list
							// slot; every other slot is null.
							DeleteDuplicateFile startDeletion = new DeleteDuplicateFile(popUpContext,popUpActivity,imagesListener,
									videosListener, audiosListener, documentsListener, othersListener,
									deleteMessage, null, file_to_be_deleted_videos, null, null, null,
									size_of_items, null, listOfVideos, null, null, null);
							startDeletion.execute();
						} else if ((file_to_be_deleted_audios) != null) {
							DeleteDuplicateFile startDeletion = new DeleteDuplicateFile(popUpContext,popUpActivity,imagesListener,
									videosListener, audiosListener, documentsListener, othersListener,
									deleteMessage, null, null, file_to_be_deleted_audios, null, null,
									size_of_items, null, null, listOfAudios, null, null);
							startDeletion.execute();
						} else if ((file_to_be_deleted_documents) != null) {
							DeleteDuplicateFile startDeletion = new DeleteDuplicateFile(popUpContext,popUpActivity,imagesListener,
									videosListener, audiosListener, documentsListener, othersListener,
									deleteMessage, null, null, null, file_to_be_deleted_documents, null,
									size_of_items, null, null, null, listOfDocuments, null);
							// Documents fill the fourth slot of each run.
							startDeletion.execute();
						} else if ((file_to_be_deleted_others) != null) {
							DeleteDuplicateFile startDeletion = new DeleteDuplicateFile(popUpContext,popUpActivity,imagesListener,
									videosListener, audiosListener, documentsListener, othersListener,
									deleteMessage, null, null, null, null, file_to_be_deleted_others,
									size_of_items, null, null, null, null, listOfOthers);
							// Others fill the fifth slot of each run.
							startDeletion.execute();
						}
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		// The title is set on the built dialog, between create() and show().
		alert.setTitle(GlobalVarsAndFunctions.DELETE_ALERT_TITLE);
		alert.show();
	}


	/**
	 * Confirms deleting the items queued from a preview. Unlike deleteAlertPopUp, the items are
	 * not passed in: the chosen category's static preview list and static grouped-duplicates list
	 * are handed to a new DeleteDuplicateSingleFile.
	 */
	public void deleteAlertPopPreview(String alertMessage, final ImagesMarkedListener imagesListener, final VideosMarkedListener videosListener,
									  final AudiosMarkedListener audiosListener,final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		builder.setMessage(alertMessage)
				.setCancelable(false)
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						dialog.dismiss();

						// The first non-null listener picks the category. The listeners are only
						// tested against null and are not passed on to the deleter.
						if (imagesListener != null) {
							new DeleteDuplicateSingleFile(popUpContext,popUpActivity).deleteImages(GlobalVarsAndFunctions.file_to_be_deleted_images_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
						} else if (videosListener != null) {
							// Video preview deletion works on the shared video preview list and
							// listOfGroupedDuplicatesVideos.
							new DeleteDuplicateSingleFile(popUpContext,popUpActivity).deleteVideos(GlobalVarsAndFunctions.file_to_be_deleted_videos_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
						} else if (audiosListener != null) {
							new DeleteDuplicateSingleFile(popUpContext,popUpActivity).deleteAudios(GlobalVarsAndFunctions.file_to_be_deleted_audios_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
						} else if (documentsListener != null) {
							new DeleteDuplicateSingleFile(popUpContext,popUpActivity).deleteDocuments(GlobalVarsAndFunctions.file_to_be_deleted_documents_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
						}else if (othersListener != null) {
							// Others use listOfGroupedDuplicatesOthers; documents above use
							// listOfGroupedDuplicatesDocument, whose name has no plural s.
							new DeleteDuplicateSingleFile(popUpContext,popUpActivity).deleteOthers(GlobalVarsAndFunctions.file_to_be_deleted_others_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
						}
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						// NO closes the dialog before the queues are touched.
						dialog.dismiss();
						// The preview queued its item before asking; a declined delete unqueues it.
						GlobalVarsAndFunctions.file_to_be_deleted_images_preview.clear();
						GlobalVarsAndFunctions.file_to_be_deleted_videos_preview.clear();
						GlobalVarsAndFunctions.file_to_be_deleted_audios_preview.clear();
						GlobalVarsAndFunctions.file_to_be_deleted_documents_preview.clear();
						GlobalVarsAndFunctions.file_to_be_deleted_others_preview.clear();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle(GlobalVarsAndFunctions.DELETE_ALERT_TITLE);
		alert.show();
	}

	/**
	 * Lets the user pick one of four orders for the duplicate groups. The icons start from
	 * lastSortBy, the last confirmed choice; each tap stores a pending sortBy; OK applies that
	 * value to every category; Cancel reverts sortBy.
	 */
	public void sortByPhotos(final Context context, final Activity activity, final ImagesMarkedListener imagesListener,
										  final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener,
										  final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener,
										  final List<IndividualGroupPhotos> list, final ImageLoader imageLoader, final DisplayImageOptions options) {
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.sortby_photo, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		final AlertDialog dialogOk = builder.create();

		Button sortOk=dialogView.findViewById(R.id.sortOk);
		Button sortCancel=dialogView.findViewById(R.id.sortCancel);

		ImageView nameUp=dialogView.findViewById(R.id.nameUp);
		ImageView nameDown=dialogView.findViewById(R.id.nameDown);
		ImageView dateUp=dialogView.findViewById(R.id.dateUp);
		ImageView dateDown=dialogView.findViewById(R.id.dateDown);

		// The icons show the last confirmed order and not a pending one.
		String lastSort=DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext);
		setSortOption(lastSort, dateDown, dateUp, nameDown, nameUp);

		dateDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped icon is set first. setSortOption then repaints all four icons from
				// the value read back from preferences, so the other three return to their plain
				// images.
				dateDown.setImageResource(R.drawable.selected_date_asc_down);
				// Only sortBy is written on a tap. lastSortBy changes only when OK matches one of
				// the four values.
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		dateUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateUp.setImageResource(R.drawable.selected_date_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDown.setImageResource(R.drawable.selected_name_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameUp.setImageResource(R.drawable.selected_name_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		sortOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored value to helper: DATE_UP uses the DateDescending helper, which puts the
				// earliest time first; DATE_DOWN uses the reverse, latest first; NAME_UP uses
				// reverse String order of file names; NAME_DOWN uses natural String order. Only a
				// matched value updates lastSortBy.
				if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
					CommonlyUsed.logError("Date up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
					// A new adapter over the re-sorted list is handed to
					// refreshPhotosRecyclerViewForIndividualGrp. That method installs it and then
					// re-sorts the other four categories by the same stored value.
					PopUp.this.refreshPhotosRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualPhotosAdapter(context,
									activity, imagesListener, videosListener, audiosListener, sortByPhotosDateDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
					CommonlyUsed.logError("Date down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
					PopUp.this.refreshPhotosRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualPhotosAdapter(context,
									activity, imagesListener, videosListener, audiosListener, sortByPhotosDateAscending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
					CommonlyUsed.logError("Name up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
					PopUp.this.refreshPhotosRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualPhotosAdapter(context,
									activity, imagesListener, videosListener, audiosListener, sortByPhotosNameDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
					CommonlyUsed.logError("Name down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
					PopUp.this.refreshPhotosRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualPhotosAdapter(context,
									activity, imagesListener, videosListener, audiosListener, sortByPhotosNameAscending(list), imageLoader, options));
				}
				// If sortBy matches none of the four values, nothing is rebuilt and lastSortBy
				// stays as it was; the dialog closes either way.
				dialogOk.dismiss();
			}
		});

		sortCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonlyUsed.logError("What is last sort by: "+DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				// Cancel copies lastSortBy back into sortBy, which discards any arrow tapped in
				// this dialog, so later changeIn calls see the confirmed order.
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext,DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				dialogOk.dismiss();
			}
		});
		dialogOk.show();
	}

	/**
	 * Video form of sortByPhotos, built on the sortby_video layout. The protocol is the same:
	 * pending sortBy, OK confirms it into lastSortBy, Cancel reverts.
	 */
	public void sortByVideos(final Context context, final Activity activity, final ImagesMarkedListener imagesListener,
												  final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener,
												  final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener,
												  final List<IndividualGroupVideos> list, final ImageLoader imageLoader, final DisplayImageOptions options) {
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.sortby_video, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		final AlertDialog dialogOk = builder.create();

		Button sortOk=dialogView.findViewById(R.id.sortOk);
		Button sortCancel=dialogView.findViewById(R.id.sortCancel);

		ImageView nameUp=dialogView.findViewById(R.id.nameUp);
		ImageView nameDown=dialogView.findViewById(R.id.nameDown);
		ImageView dateUp=dialogView.findViewById(R.id.dateUp);
		ImageView dateDown=dialogView.findViewById(R.id.dateDown);

		// The icons again start from the confirmed order, shared with every other sort dialog
		// through the same lastSortBy preference.
		String lastSort=DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext);
		setSortOption(lastSort, dateDown, dateUp, nameDown, nameUp);

		dateDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As in the photo dialog, setSortOption right after the tap resets the three icons
				// that were not tapped.
				dateDown.setImageResource(R.drawable.selected_date_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		dateUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateUp.setImageResource(R.drawable.selected_date_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDown.setImageResource(R.drawable.selected_name_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameUp.setImageResource(R.drawable.selected_name_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		sortOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same value-to-helper mapping as the photo dialog, applied to the video groups.
				if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
					CommonlyUsed.logError("Date up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
					// The video adapter's constructor takes videosListener before imagesListener,
					// and the refresh method keeps that order, so arguments must not be swapped to
					// match the photo calls.
					PopUp.this.refreshVideosRecyclerViewForIndividualGrp(context, activity, videosListener, imagesListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualVideosAdapter(context, activity,
									videosListener, imagesListener, audiosListener, sortByVideosDateDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
					CommonlyUsed.logError("Date down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
					PopUp.this.refreshVideosRecyclerViewForIndividualGrp(context, activity, videosListener, imagesListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualVideosAdapter(context, activity,
									videosListener, imagesListener, audiosListener, sortByVideosDateAscending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
					CommonlyUsed.logError("Name up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
					PopUp.this.refreshVideosRecyclerViewForIndividualGrp(context, activity, videosListener, imagesListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualVideosAdapter(context, activity,
									videosListener, imagesListener, audiosListener, sortByVideosNameDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
					CommonlyUsed.logError("Name down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
					PopUp.this.refreshVideosRecyclerViewForIndividualGrp(context, activity, videosListener, imagesListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualVideosAdapter(context, activity,
									videosListener, imagesListener, audiosListener, sortByVideosNameAscending(list), imageLoader, options));
				}
				// Closed whether or not a value matched.
				dialogOk.dismiss();
			}
		});

		sortCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonlyUsed.logError("What is last sort by: "+DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				// Restores the pending value from the confirmed one, exactly as the photo dialog
				// does.
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext,DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				dialogOk.dismiss();
			}
		});
		dialogOk.show();
	}

	/**
	 * Audio form of the sort dialog, built on sortby_audio. The audio adapter and refresh take
	 * audiosListener first, then images, then videos.
	 */
	public void sortByAudios(final Context context, final Activity activity, final ImagesMarkedListener imagesListener,
							final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener,
							final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener,
							final List<IndividualGroupAudios> list, final ImageLoader imageLoader, final DisplayImageOptions options) {
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.sortby_audio, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		final AlertDialog dialogOk = builder.create();

		Button sortOk=dialogView.findViewById(R.id.sortOk);
		Button sortCancel=dialogView.findViewById(R.id.sortCancel);

		ImageView nameUp=dialogView.findViewById(R.id.nameUp);
		ImageView nameDown=dialogView.findViewById(R.id.nameDown);
		ImageView dateUp=dialogView.findViewById(R.id.dateUp);
		ImageView dateDown=dialogView.findViewById(R.id.dateDown);

		// The initial icons come from the shared lastSortBy, so a choice confirmed in any
		// category's dialog shows here too.
		String lastSort=DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext);
		setSortOption(lastSort, dateDown, dateUp, nameDown, nameUp);

		dateDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes DATE_DOWN as the pending order; nothing is re-sorted until OK.
				dateDown.setImageResource(R.drawable.selected_date_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		dateUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateUp.setImageResource(R.drawable.selected_date_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDown.setImageResource(R.drawable.selected_name_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameUp.setImageResource(R.drawable.selected_name_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		sortOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DATE_UP maps to sortByAudiosDateDescending, which puts the earliest audio first
				// within each group.
				if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
					CommonlyUsed.logError("Date up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
					// Besides the audio list, the refresh re-sorts photos, videos, documents and
					// others from their fragments' static groups.
					PopUp.this.refreshAudiosRecyclerViewForIndividualGrp(context, activity, audiosListener, imagesListener, videosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualAudiosAdapter(context,
									activity, audiosListener, imagesListener, videosListener, sortByAudiosDateDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
					CommonlyUsed.logError("Date down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
					PopUp.this.refreshAudiosRecyclerViewForIndividualGrp(context, activity, audiosListener, imagesListener, videosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualAudiosAdapter(context,
									activity, audiosListener, imagesListener, videosListener, sortByAudiosDateAscending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
					CommonlyUsed.logError("Name up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
					PopUp.this.refreshAudiosRecyclerViewForIndividualGrp(context, activity, audiosListener, imagesListener, videosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualAudiosAdapter(context,
									activity, audiosListener, imagesListener, videosListener, sortByAudiosNameDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
					CommonlyUsed.logError("Name down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
					PopUp.this.refreshAudiosRecyclerViewForIndividualGrp(context, activity, audiosListener, imagesListener, videosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualAudiosAdapter(context,
									activity, audiosListener, imagesListener, videosListener, sortByAudiosNameAscending(list), imageLoader, options));
				}
				dialogOk.dismiss();
			}
		});

		sortCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonlyUsed.logError("What is last sort by: "+DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				// Puts the pending order back to the confirmed one before closing.
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext,DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				dialogOk.dismiss();
			}
		});
		dialogOk.show();
	}


	/**
	 * Document form of the sort dialog, built on sortby_document. IndividualDocumentAdapter takes
	 * only the documents listener; the other listeners go to the refresh, which passes them on to
	 * the other categories' adapters.
	 */
	public void sortByDocuments(final Context context, final Activity activity, final ImagesMarkedListener imagesListener,
								final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener,
								final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener,
								final List<IndividualGroupDocuments> list, final ImageLoader imageLoader, final DisplayImageOptions options) {
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.sortby_document, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		final AlertDialog dialogOk = builder.create();

		Button sortOk=dialogView.findViewById(R.id.sortOk);
		Button sortCancel=dialogView.findViewById(R.id.sortCancel);

		ImageView nameUp=dialogView.findViewById(R.id.nameUp);
		ImageView nameDown=dialogView.findViewById(R.id.nameDown);
		ImageView dateUp=dialogView.findViewById(R.id.dateUp);
		ImageView dateDown=dialogView.findViewById(R.id.dateDown);

		// Initial icons follow lastSortBy; a null stored value would throw inside setSortOption.
		String lastSort=DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext);
		setSortOption(lastSort, dateDown, dateUp, nameDown, nameUp);

		dateDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the pending sortBy and the icons change here; the document list keeps its
				// order until OK.
				dateDown.setImageResource(R.drawable.selected_date_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		dateUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateUp.setImageResource(R.drawable.selected_date_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDown.setImageResource(R.drawable.selected_name_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameUp.setImageResource(R.drawable.selected_name_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		sortOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same four-way mapping as the other dialogs, applied to document groups with the
				// document adapter.
				if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
					CommonlyUsed.logError("Date up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
					// The adapter is built over the list that was passed in and has just been
					// sorted; the other categories are rebuilt from their static groupOfDupes.
					PopUp.this.refreshDocumentsRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualDocumentAdapter(context,
									activity, documentsListener, sortByDocumentsDateDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
					CommonlyUsed.logError("Date down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
					PopUp.this.refreshDocumentsRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualDocumentAdapter(context,
									activity, documentsListener, sortByDocumentsDateAscending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
					CommonlyUsed.logError("Name up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
					PopUp.this.refreshDocumentsRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualDocumentAdapter(context,
									activity, documentsListener, sortByDocumentsNameDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
					CommonlyUsed.logError("Name down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
					PopUp.this.refreshDocumentsRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualDocumentAdapter(context,
									activity, documentsListener, sortByDocumentsNameAscending(list), imageLoader, options));
				}
				dialogOk.dismiss();
			}
		});

		sortCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    CommonlyUsed.logError("What is last sort by: "+DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				// Restores sortBy from lastSortBy, so an unconfirmed tap has no lasting effect.
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext,DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				dialogOk.dismiss();
			}
		});
		dialogOk.show();
	}

	/**
	 * Others form of the sort dialog, built on sortby_others. Like the document dialog, its
	 * adapter takes only its own listener.
	 */
	public void sortByOthers(final Context context, final Activity activity, final ImagesMarkedListener imagesListener,
								final VideosMarkedListener videosListener, final AudiosMarkedListener audiosListener,
								final DocumentsMarkedListener documentsListener, final OtherMarkedListener othersListener,
								final List<IndividualGroupOthers> list, final ImageLoader imageLoader, final DisplayImageOptions options) {
		AlertDialog.Builder builder = new AlertDialog.Builder(popUpActivity);
		LayoutInflater inflater = popUpActivity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.sortby_others, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		final AlertDialog dialogOk = builder.create();

		Button sortOk=dialogView.findViewById(R.id.sortOk);
		Button sortCancel=dialogView.findViewById(R.id.sortCancel);

		ImageView nameUp=dialogView.findViewById(R.id.nameUp);
		ImageView nameDown=dialogView.findViewById(R.id.nameDown);
		ImageView dateUp=dialogView.findViewById(R.id.dateUp);
		ImageView dateDown=dialogView.findViewById(R.id.dateDown);

		// The dialog opens showing the last confirmed order.
		String lastSort=DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext);
		setSortOption(lastSort, dateDown, dateUp, nameDown, nameUp);

		dateDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pending choice only; OK decides whether it becomes the confirmed order.
				dateDown.setImageResource(R.drawable.selected_date_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		dateUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateUp.setImageResource(R.drawable.selected_date_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDown.setImageResource(R.drawable.selected_name_asc_down);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		nameUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameUp.setImageResource(R.drawable.selected_name_desc_up);
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
				String sortBy=DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext);
				setSortOption(sortBy, dateDown, dateUp, nameDown, nameUp);
			}
		});

		sortOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mapping is the same as in the other four dialogs, so all five categories
				// always share one order.
				if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
					CommonlyUsed.logError("Date up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_UP);
					// IndividualOtherAdapter takes the others listener, the sorted groups, the
					// image loader and its options.
					PopUp.this.refreshOthersRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualOtherAdapter(context,
									activity, othersListener, sortByOthersDateDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
					CommonlyUsed.logError("Date down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.DATE_DOWN);
					PopUp.this.refreshOthersRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualOtherAdapter(context,
									activity, othersListener, sortByOthersDateAscending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
					CommonlyUsed.logError("Name up");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_UP);
					PopUp.this.refreshOthersRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualOtherAdapter(context,
									activity, othersListener, sortByOthersNameDescending(list), imageLoader, options));

				}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
					CommonlyUsed.logError("Name down");
					DuplicateFileRemoverSharedPreferences.setLastSortBy(popUpContext, GlobalVarsAndFunctions.NAME_DOWN);
					PopUp.this.refreshOthersRecyclerViewForIndividualGrp(context, activity, imagesListener, videosListener, audiosListener,
							documentsListener, othersListener, imageLoader, options, new IndividualOtherAdapter(context,
									activity, othersListener, sortByOthersNameAscending(list), imageLoader, options));
				}
				dialogOk.dismiss();
			}
		});

		sortCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonlyUsed.logError("What is last sort by: "+DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				// Cancel discards the pending tap by copying the confirmed order back.
				DuplicateFileRemoverSharedPreferences.setSortBy(popUpContext,DuplicateFileRemoverSharedPreferences.getLastSortBy(popUpContext));
				dialogOk.dismiss();
			}
		});
		dialogOk.show();
	}


	/**
	 * Paints the selected icon for one stored order value and the plain image on the other three.
	 * A value that matches none of the four leaves all icons as they are. lastSort must not be
	 * null, because equalsIgnoreCase is called on it.
	 */
	private void setSortOption(String lastSort, ImageView dateDown, ImageView dateUp, ImageView nameDown, ImageView nameUp) {
		// The tests use equalsIgnoreCase, so a stored value that differs from a constant only in
		// letter case still selects that icon.
		if(lastSort.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)){
			dateUp.setImageResource(R.drawable.selected_date_desc_up);
			dateDown.setImageResource(R.drawable.date_asc_down);
			nameUp.setImageResource(R.drawable.name_desc_up);
			nameDown.setImageResource(R.drawable.name_asc_down);
		}else if(lastSort.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
			CommonlyUsed.logError("Date down");
			dateDown.setImageResource(R.drawable.selected_date_asc_down);
			dateUp.setImageResource(R.drawable.date_desc_up);
			nameUp.setImageResource(R.drawable.name_desc_up);
			nameDown.setImageResource(R.drawable.name_asc_down);
		}else if(lastSort.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
			CommonlyUsed.logError("Name up");
			nameUp.setImageResource(R.drawable.selected_name_desc_up);
			dateUp.setImageResource(R.drawable.date_desc_up);
			dateDown.setImageResource(R.drawable.date_asc_down);
			nameDown.setImageResource(R.drawable.name_asc_down);
		}else if(lastSort.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
			CommonlyUsed.logError("Name down");
			nameDown.setImageResource(R.drawable.selected_name_asc_down);
			dateUp.setImageResource(R.drawable.date_desc_up);
			dateDown.setImageResource(R.drawable.date_asc_down);
			nameUp.setImageResource(R.drawable.name_desc_up);
		}
	}

	/**
	 * Installs the given adapter on the photo list, then re-sorts and re-installs videos, audios,
	 * documents and others from their fragments' static groupOfDupes. The changeIn calls read
	 * sortBy again, and it matches the order just applied because sortOk only reaches this method
	 * after matching it.
	 */
	private void refreshPhotosRecyclerViewForIndividualGrp(Context context, Activity activity, ImagesMarkedListener imagesListener, VideosMarkedListener videosListener,
												   AudiosMarkedListener audiosListener, DocumentsMarkedListener documentsListener, OtherMarkedListener othersListener, ImageLoader imageLoader,
												   DisplayImageOptions options, IndividualPhotosAdapter photosAdapter){
		// recyclerViewForIndividualGrp is a static field of the fragment class, so this method
		// reaches the photo list without a fragment instance; that field must already hold a view.
		DuplicateImages.recyclerViewForIndividualGrp.setAdapter(photosAdapter);
		photosAdapter.notifyDataSetChanged();
		// Photos are not passed through changeInPhotos, because the adapter just installed already
		// holds them in the chosen order.
		changeInVideos(context, activity, videosListener, imagesListener, audiosListener, imageLoader, options);
		changeInAudios(context, activity, audiosListener, imagesListener, videosListener, imageLoader, options);
		changeInDocuments(context, activity, audiosListener, imagesListener, videosListener, documentsListener, othersListener, imageLoader, options);
		changeInOthers(context, activity, audiosListener, imagesListener, videosListener, documentsListener, othersListener, imageLoader, options);
	}

	/**
	 * Video counterpart of the photo refresh: the given video adapter goes in, and photos, audios,
	 * documents and others are rebuilt.
	 */
	private void refreshVideosRecyclerViewForIndividualGrp(Context context, Activity activity, VideosMarkedListener videosListener, ImagesMarkedListener imagesListener,
													AudiosMarkedListener audiosListener, DocumentsMarkedListener documentsListener, OtherMarkedListener othersListener,
													   ImageLoader imageLoader, DisplayImageOptions options, IndividualVideosAdapter videosAdapter){
		DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(videosAdapter);
		videosAdapter.notifyDataSetChanged();
		changeInPhotos(context, activity, imagesListener, videosListener, audiosListener, imageLoader, options);
		changeInAudios(context, activity, audiosListener, imagesListener, videosListener, imageLoader, options);
		changeInDocuments(context, activity, audiosListener, imagesListener, videosListener, documentsListener, othersListener, imageLoader, options);
		changeInOthers(context, activity, audiosListener,imagesListener, videosListener, documentsListener, othersListener, imageLoader, options);
	}

	/**
	 * Audio counterpart: after installing the audio adapter, the other four categories are
	 * re-sorted by the stored order.
	 */
	private void refreshAudiosRecyclerViewForIndividualGrp(Context context, Activity activity, AudiosMarkedListener audiosListener, ImagesMarkedListener imagesListener,
													VideosMarkedListener videosListener, DocumentsMarkedListener documentsListener, OtherMarkedListener othersListener,
													   ImageLoader imageLoader, DisplayImageOptions options, IndividualAudiosAdapter audiosAdapter){
		DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(audiosAdapter);
		audiosAdapter.notifyDataSetChanged();
		changeInPhotos(context, activity, imagesListener, videosListener, audiosListener, imageLoader, options);
		changeInVideos(context, activity, videosListener, imagesListener, audiosListener, imageLoader, options);
		changeInDocuments(context, activity, audiosListener, imagesListener, videosListener, documentsListener, othersListener, imageLoader, options);
		changeInOthers(context, activity, audiosListener, imagesListener, videosListener, documentsListener, othersListener, imageLoader, options);
	}

	/**
	 * Document counterpart: documents use the adapter passed in, and the other four are rebuilt
	 * from their static groups.
	 */
	private void refreshDocumentsRecyclerViewForIndividualGrp(Context context, Activity activity, ImagesMarkedListener imagesListener, VideosMarkedListener videosListener,
														   AudiosMarkedListener audiosListener, DocumentsMarkedListener documentsListener, OtherMarkedListener othersListener,
															  ImageLoader imageLoader, DisplayImageOptions options, IndividualDocumentAdapter documentsAdapter){
		DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(documentsAdapter);
		documentsAdapter.notifyDataSetChanged();
		changeInPhotos(context, activity, imagesListener, videosListener, audiosListener, imageLoader, options);
		changeInVideos(context, activity, videosListener, imagesListener, audiosListener, imageLoader, options);
		changeInAudios(context, activity, audiosListener, imagesListener, videosListener, imageLoader, options);
		changeInOthers(context, activity, audiosListener, imagesListener, videosListener, documentsListener, othersListener, imageLoader, options);
	}

	/**
	 * Others counterpart: after the others adapter, photos, videos, audios and documents are
	 * rebuilt.
	 */
	private void refreshOthersRecyclerViewForIndividualGrp(Context context, Activity activity, ImagesMarkedListener imagesListener, VideosMarkedListener videosListener,
														  AudiosMarkedListener audiosListener, DocumentsMarkedListener documentsListener, OtherMarkedListener othersListener,
														   ImageLoader imageLoader, DisplayImageOptions options, IndividualOtherAdapter othersAdapter){
		DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(othersAdapter);
		othersAdapter.notifyDataSetChanged();
		changeInPhotos(context, activity, imagesListener, videosListener, audiosListener, imageLoader, options);
		changeInVideos(context, activity, videosListener, imagesListener, audiosListener, imageLoader, options);
		changeInAudios(context, activity, audiosListener, imagesListener, videosListener, imageLoader, options);
		changeInDocuments(context, activity, audiosListener, imagesListener, videosListener, documentsListener, othersListener, imageLoader, options);
	}

	/**
	 * Rebuilds the photo list from DuplicateImages.groupOfDupes in the order stored as sortBy,
	 * using the same value-to-helper mapping as sortOk. An unmatched value leaves the current
	 * adapter in place.
	 */
	private void changeInPhotos(Context context, Activity activity, ImagesMarkedListener imagesListener, VideosMarkedListener videosListener,
														  AudiosMarkedListener audiosListener, ImageLoader imageLoader, DisplayImageOptions options){
		if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
			// A new adapter is built each time rather than reusing the old one, and it is then set
			// on the shared static list view.
			IndividualPhotosAdapter photosAdapter=new IndividualPhotosAdapter(context, activity, imagesListener, videosListener,
					audiosListener, sortByPhotosDateDescending(DuplicateImages.groupOfDupes), imageLoader, options);
			DuplicateImages.recyclerViewForIndividualGrp.setAdapter(photosAdapter);
			photosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
			IndividualPhotosAdapter photosAdapter=new IndividualPhotosAdapter(context, activity, imagesListener, videosListener,
					audiosListener, sortByPhotosDateAscending(DuplicateImages.groupOfDupes), imageLoader, options);
			DuplicateImages.recyclerViewForIndividualGrp.setAdapter(photosAdapter);
			photosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
			IndividualPhotosAdapter photosAdapter=new IndividualPhotosAdapter(context, activity, imagesListener, videosListener,
					audiosListener, sortByPhotosNameDescending(DuplicateImages.groupOfDupes), imageLoader, options);
			DuplicateImages.recyclerViewForIndividualGrp.setAdapter(photosAdapter);
			photosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
			IndividualPhotosAdapter photosAdapter=new IndividualPhotosAdapter(context, activity, imagesListener, videosListener,
					audiosListener, sortByPhotosNameAscending(DuplicateImages.groupOfDupes), imageLoader, options);
			DuplicateImages.recyclerViewForIndividualGrp.setAdapter(photosAdapter);
			photosAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Video form of changeInPhotos; it reads DuplicateVideos.groupOfDupes and installs on
	 * DuplicateVideos' static list.
	 */
	private void changeInVideos(Context context, Activity activity, VideosMarkedListener videosListener, ImagesMarkedListener imagesListener,
													AudiosMarkedListener audiosListener, ImageLoader imageLoader, DisplayImageOptions options){
		if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
			IndividualVideosAdapter videosAdapter=new IndividualVideosAdapter(context, activity, videosListener, imagesListener,
					audiosListener, sortByVideosDateDescending(DuplicateVideos.groupOfDupes), imageLoader, options);
			DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(videosAdapter);
			videosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
			IndividualVideosAdapter videosAdapter=new IndividualVideosAdapter(context, activity, videosListener, imagesListener,
					audiosListener, sortByVideosDateAscending(DuplicateVideos.groupOfDupes), imageLoader, options);
			DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(videosAdapter);
			videosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
			IndividualVideosAdapter videosAdapter=new IndividualVideosAdapter(context, activity, videosListener, imagesListener,
					audiosListener, sortByVideosNameDescending(DuplicateVideos.groupOfDupes), imageLoader, options);
			DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(videosAdapter);
			videosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
			IndividualVideosAdapter videosAdapter=new IndividualVideosAdapter(context, activity, videosListener, imagesListener,
					audiosListener, sortByVideosNameAscending(DuplicateVideos.groupOfDupes), imageLoader, options);
			DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(videosAdapter);
			videosAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Audio form of changeInPhotos over DuplicateAudios.groupOfDupes.
	 */
	private void changeInAudios(Context context, Activity activity, AudiosMarkedListener audiosListener, ImagesMarkedListener imagesListener,
														  VideosMarkedListener videosListener, ImageLoader imageLoader, DisplayImageOptions options){
		if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
			IndividualAudiosAdapter audiosAdapter=new IndividualAudiosAdapter(context, activity, audiosListener, imagesListener,
					videosListener, sortByAudiosDateDescending(DuplicateAudios.groupOfDupes), imageLoader, options);
			DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(audiosAdapter);
			audiosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
			IndividualAudiosAdapter audiosAdapter=new IndividualAudiosAdapter(context, activity, audiosListener, imagesListener,
					videosListener, sortByAudiosDateAscending(DuplicateAudios.groupOfDupes), imageLoader, options);
			DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(audiosAdapter);
			audiosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
			IndividualAudiosAdapter audiosAdapter=new IndividualAudiosAdapter(context, activity, audiosListener, imagesListener,
					videosListener, sortByAudiosNameDescending(DuplicateAudios.groupOfDupes), imageLoader, options);
			DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(audiosAdapter);
			audiosAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(popUpContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
			IndividualAudiosAdapter audiosAdapter=new IndividualAudiosAdapter(context, activity, audiosListener, imagesListener,
					videosListener, sortByAudiosNameAscending(DuplicateAudios.groupOfDupes), imageLoader, options);
			DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(audiosAdapter);
			audiosAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Document form of the rebuild. Unlike the photo, video and audio forms, it reads sortBy
	 * through the context argument rather than popUpContext.
	 */
	private void changeInDocuments(Context context, Activity activity, AudiosMarkedListener audiosListener, ImagesMarkedListener imagesListener,
							 VideosMarkedListener videosListener, DocumentsMarkedListener documentsListener, OtherMarkedListener othersListener,
							   ImageLoader imageLoader, DisplayImageOptions options){
		if(DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
			// The document adapter is built with only documentsListener, over the groups from
			// DuplicateDocuments.groupOfDupes.
			IndividualDocumentAdapter documentsAdapter=new IndividualDocumentAdapter(context, activity, documentsListener,
					sortByDocumentsDateDescending(DuplicateDocuments.groupOfDupes), imageLoader, options);
			DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(documentsAdapter);
			documentsAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
			IndividualDocumentAdapter documentsAdapter=new IndividualDocumentAdapter(context, activity, documentsListener,
					sortByDocumentsDateAscending(DuplicateDocuments.groupOfDupes), imageLoader, options);
			DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(documentsAdapter);
			documentsAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
			IndividualDocumentAdapter documentsAdapter=new IndividualDocumentAdapter(context, activity, documentsListener,
					sortByDocumentsNameDescending(DuplicateDocuments.groupOfDupes), imageLoader, options);
			DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(documentsAdapter);
			documentsAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
			IndividualDocumentAdapter documentsAdapter=new IndividualDocumentAdapter(context, activity, documentsListener,
					sortByDocumentsNameAscending(DuplicateDocuments.groupOfDupes), imageLoader, options);
			DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(documentsAdapter);
			documentsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Others form of the rebuild. Like the document form, it reads sortBy through the context
	 * argument.
	 */
	private void changeInOthers(Context context, Activity activity, AudiosMarkedListener audiosListener, ImagesMarkedListener imagesListener,
							   VideosMarkedListener videosListener, DocumentsMarkedListener documentsListener, OtherMarkedListener othersListener,
								ImageLoader imageLoader, DisplayImageOptions options){
		if(DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
			// For DATE_UP the others groups are sorted earliest first and then installed on
			// DuplicateOthers' static list.
			IndividualOtherAdapter othersAdapter=new IndividualOtherAdapter(context, activity, othersListener,
					sortByOthersDateDescending(DuplicateOthers.groupOfDupes), imageLoader, options);
			DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(othersAdapter);
			othersAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
			IndividualOtherAdapter othersAdapter=new IndividualOtherAdapter(context, activity, othersListener,
					sortByOthersDateAscending(DuplicateOthers.groupOfDupes), imageLoader, options);
			DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(othersAdapter);
			othersAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
			IndividualOtherAdapter othersAdapter=new IndividualOtherAdapter(context, activity, othersListener,
					sortByOthersNameDescending(DuplicateOthers.groupOfDupes), imageLoader, options);
			DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(othersAdapter);
			othersAdapter.notifyDataSetChanged();

		}else if(DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
			IndividualOtherAdapter othersAdapter=new IndividualOtherAdapter(context, activity, othersListener,
					sortByOthersNameAscending(DuplicateOthers.groupOfDupes), imageLoader, options);
			DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(othersAdapter);
			othersAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sorts the items inside each group by the value from getDateAndTime, earliest first, because
	 * lhs is compared to rhs; the order of the groups themselves is unchanged. Times 300, 100, 200
	 * become 100, 200, 300. A null list is returned as null; otherwise the same list object comes
	 * back.
	 */
	public static List<IndividualGroupPhotos> sortByPhotosDateDescending(List<IndividualGroupPhotos> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<ImageItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				// Collections.sort is stable, so items with equal times keep their relative order.
				Collections.sort(listOfImagesIndividually, new Comparator<ImageItem>() {
					@Override
					public int compare(ImageItem lhs, ImageItem rhs) {
						Date d1 = new Date(lhs.getDateAndTime());
						Date d2 = new Date(rhs.getDateAndTime());
						return d1.compareTo(d2);
					}
				});
				// The sorted list is stored back through the setter, so the group holds the sorted
				// order whether or not the getter returned the group's own list.
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}

	/**
	 * Reverse of sortByPhotosDateDescending: rhs is compared to lhs, so the latest time comes
	 * first, and 100, 300, 200 become 300, 200, 100. This helper has no null check, so the list
	 * must not be null.
	 */
	public static List<IndividualGroupPhotos> sortByPhotosDateAscending(List<IndividualGroupPhotos> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<ImageItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<ImageItem>() {
				@Override
				public int compare(ImageItem lhs, ImageItem rhs) {
					Date d1 = new Date(rhs.getDateAndTime());
					Date d2 = new Date(lhs.getDateAndTime());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Orders items by the file name from getFileName in reverse String order, because rhs's name
	 * is compared to lhs's: a.jpg, c.jpg, b.jpg become c.jpg, b.jpg, a.jpg. compareTo is
	 * case-sensitive, so where names differ only in case, lowercase comes ahead of uppercase here.
	 * The list must not be null.
	 */
	public static List<IndividualGroupPhotos> sortByPhotosNameDescending(List<IndividualGroupPhotos> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<ImageItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<ImageItem>() {
				@Override
				public int compare(ImageItem lhs, ImageItem rhs) {
					String d1 = GlobalVarsAndFunctions.getFileName(rhs.getImage());
					String d2 = GlobalVarsAndFunctions.getFileName(lhs.getImage());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Natural String order of file names, with uppercase before lowercase: B.jpg, a.jpg, A.jpg
	 * become A.jpg, B.jpg, a.jpg. A null list is returned unchanged.
	 */
	public static List<IndividualGroupPhotos> sortByPhotosNameAscending(List<IndividualGroupPhotos> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<ImageItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<ImageItem>() {
					@Override
					public int compare(ImageItem lhs, ImageItem rhs) {
						String d1 = GlobalVarsAndFunctions.getFileName(lhs.getImage());
						String d2 = GlobalVarsAndFunctions.getFileName(rhs.getImage());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}

	/**
	 * Video version of the earliest-first sort, applied inside each group; a null list is returned
	 * as null.
	 */
	public static List<IndividualGroupVideos> sortByVideosDateDescending(List<IndividualGroupVideos> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<VideoItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<VideoItem>() {
					@Override
					public int compare(VideoItem lhs, VideoItem rhs) {
						Date d1 = new Date(lhs.getDateAndTime());
						Date d2 = new Date(rhs.getDateAndTime());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}

	/**
	 * Latest-first sort of the videos inside each group. It has no null check, so callers must
	 * pass a list.
	 */
	public static List<IndividualGroupVideos> sortByVideosDateAscending(List<IndividualGroupVideos> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<VideoItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<VideoItem>() {
				@Override
				public int compare(VideoItem lhs, VideoItem rhs) {
					Date d1 = new Date(rhs.getDateAndTime());
					Date d2 = new Date(lhs.getDateAndTime());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Reverse name order of videos, with names taken from getVideo through getFileName; the list
	 * must not be null.
	 */
	public static List<IndividualGroupVideos> sortByVideosNameDescending(List<IndividualGroupVideos> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<VideoItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<VideoItem>() {
				@Override
				public int compare(VideoItem lhs, VideoItem rhs) {
					String d1 = GlobalVarsAndFunctions.getFileName(rhs.getVideo());
					String d2 = GlobalVarsAndFunctions.getFileName(lhs.getVideo());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Natural name order of videos within each group; null comes back as null.
	 */
	public static List<IndividualGroupVideos> sortByVideosNameAscending(List<IndividualGroupVideos> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<VideoItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<VideoItem>() {
					@Override
					public int compare(VideoItem lhs, VideoItem rhs) {
						String d1 = GlobalVarsAndFunctions.getFileName(lhs.getVideo());
						String d2 = GlobalVarsAndFunctions.getFileName(rhs.getVideo());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}


	/**
	 * Audio version of the earliest-first sort: within each group, times 50, 20 become 20, 50;
	 * null is returned as null.
	 */
	public static List<IndividualGroupAudios> sortByAudiosDateDescending(List<IndividualGroupAudios> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<AudioItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<AudioItem>() {
					@Override
					public int compare(AudioItem lhs, AudioItem rhs) {
						Date d1 = new Date(lhs.getDateAndTime());
						Date d2 = new Date(rhs.getDateAndTime());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}

	/**
	 * Latest-first sort of the audios in each group, with no null check.
	 */
	public static List<IndividualGroupAudios> sortByAudiosDateAscending(List<IndividualGroupAudios> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<AudioItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<AudioItem>() {
				@Override
				public int compare(AudioItem lhs, AudioItem rhs) {
					Date d1 = new Date(rhs.getDateAndTime());
					Date d2 = new Date(lhs.getDateAndTime());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Reverse name order of audios, using getAudio; the list must not be null.
	 */
	public static List<IndividualGroupAudios> sortByAudiosNameDescending(List<IndividualGroupAudios> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<AudioItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<AudioItem>() {
				@Override
				public int compare(AudioItem lhs, AudioItem rhs) {
					String d1 = GlobalVarsAndFunctions.getFileName(rhs.getAudio());
					String d2 = GlobalVarsAndFunctions.getFileName(lhs.getAudio());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Natural name order of audios; null is returned unchanged.
	 */
	public static List<IndividualGroupAudios> sortByAudiosNameAscending(List<IndividualGroupAudios> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<AudioItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<AudioItem>() {
					@Override
					public int compare(AudioItem lhs, AudioItem rhs) {
						String d1 = GlobalVarsAndFunctions.getFileName(lhs.getAudio());
						String d2 = GlobalVarsAndFunctions.getFileName(rhs.getAudio());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}

	/**
	 * Document version of the earliest-first sort, applied inside each group; null is returned as
	 * null.
	 */
	public static List<IndividualGroupDocuments> sortByDocumentsDateDescending(List<IndividualGroupDocuments> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<DocumentItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<DocumentItem>() {
					@Override
					public int compare(DocumentItem lhs, DocumentItem rhs) {
						Date d1 = new Date(lhs.getDateAndTime());
						Date d2 = new Date(rhs.getDateAndTime());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}

	/**
	 * Latest-first sort of the documents in each group; the list must not be null.
	 */
	public static List<IndividualGroupDocuments> sortByDocumentsDateAscending(List<IndividualGroupDocuments> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<DocumentItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<DocumentItem>() {
				@Override
				public int compare(DocumentItem lhs, DocumentItem rhs) {
					Date d1 = new Date(rhs.getDateAndTime());
					Date d2 = new Date(lhs.getDateAndTime());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Reverse name order of documents, using getDocument: b.pdf, a.pdf, c.pdf become c.pdf, b.pdf,
	 * a.pdf. The list must not be null.
	 */
	public static List<IndividualGroupDocuments> sortByDocumentsNameDescending(List<IndividualGroupDocuments> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<DocumentItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<DocumentItem>() {
				@Override
				public int compare(DocumentItem lhs, DocumentItem rhs) {
					String d1 = GlobalVarsAndFunctions.getFileName(rhs.getDocument());
					String d2 = GlobalVarsAndFunctions.getFileName(lhs.getDocument());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Natural name order of documents; null is returned unchanged.
	 */
	public static List<IndividualGroupDocuments> sortByDocumentsNameAscending(List<IndividualGroupDocuments> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<DocumentItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<DocumentItem>() {
					@Override
					public int compare(DocumentItem lhs, DocumentItem rhs) {
						String d1 = GlobalVarsAndFunctions.getFileName(lhs.getDocument());
						String d2 = GlobalVarsAndFunctions.getFileName(rhs.getDocument());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}


	/**
	 * Others version of the earliest-first sort; null is returned as null.
	 */
	public static List<IndividualGroupOthers> sortByOthersDateDescending(List<IndividualGroupOthers> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<OtherItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<OtherItem>() {
					@Override
					public int compare(OtherItem lhs, OtherItem rhs) {
						Date d1 = new Date(lhs.getDateAndTime());
						Date d2 = new Date(rhs.getDateAndTime());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}

	/**
	 * Latest-first sort of the other files in each group, with no null check.
	 */
	public static List<IndividualGroupOthers> sortByOthersDateAscending(List<IndividualGroupOthers> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<OtherItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<OtherItem>() {
				@Override
				public int compare(OtherItem lhs, OtherItem rhs) {
					Date d1 = new Date(rhs.getDateAndTime());
					Date d2 = new Date(lhs.getDateAndTime());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Reverse name order of other files, using getOther; the list must not be null.
	 */
	public static List<IndividualGroupOthers> sortByOthersNameDescending(List<IndividualGroupOthers> listOfImages){
		for (int i = 0; i < listOfImages.size(); i++) {
			List<OtherItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
			Collections.sort(listOfImagesIndividually, new Comparator<OtherItem>() {
				@Override
				public int compare(OtherItem lhs, OtherItem rhs) {
					String d1 = GlobalVarsAndFunctions.getFileName(rhs.getOther());
					String d2 = GlobalVarsAndFunctions.getFileName(lhs.getOther());
					return d1.compareTo(d2);
				}
			});
			listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
		}
		return listOfImages;
	}

	/**
	 * Natural name order of other files within each group. A null list comes back as null, and the
	 * group order is never changed.
	 */
	public static List<IndividualGroupOthers> sortByOthersNameAscending(List<IndividualGroupOthers> listOfImages){
		if(listOfImages!=null){
			for (int i = 0; i < listOfImages.size(); i++) {
				List<OtherItem> listOfImagesIndividually = listOfImages.get(i).getIndividualGrpOfDupes();
				Collections.sort(listOfImagesIndividually, new Comparator<OtherItem>() {
					@Override
					public int compare(OtherItem lhs, OtherItem rhs) {
						String d1 = GlobalVarsAndFunctions.getFileName(lhs.getOther());
						String d2 = GlobalVarsAndFunctions.getFileName(rhs.getOther());
						return d1.compareTo(d2);
					}
				});
				listOfImages.get(i).setIndividualGrpOfDupes(listOfImagesIndividually);
			}
		}
		return listOfImages;
	}
}
