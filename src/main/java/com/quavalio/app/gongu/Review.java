/*
 * Review form screen. Setup runs on a thread via ReviewSetupRunnable, and loadReviewForm builds
 * rating views from ReviewPreferences and hands them to the UI thread. Photos return as activity
 * results, request 0 with a content URI and request 1 with a camera thumbnail. They are loaded off
 * the UI thread behind a progress dialog. submitReview prepares a ReviewSubmitter from the stored
 * preferences and runs it in a ReviewSubmitTask.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Review extends Activity {
	
	long createdAt;
	
	/**
	 * Set by loadReviewForm and later read by submitReview.
	 */
	ReviewPreferences reviewPreferences;
	/**
	 * URI of the photo last shown by setPhoto; null until one is chosen.
	 */
	private Uri photoUri;
	
	static void loadReviewForm(Review review) {
		review.reviewPreferences = new ReviewPreferences(review);
		ArrayList<View> list = review.reviewPreferences.createRatingViews();
		boolean available = review.reviewPreferences.useImages();
		// runOnUiThread lets this be called from a worker thread while the views are still
		// attached on the UI thread.
		review.runOnUiThread(new RatingViewsUpdater(review, available, list));
	}
	
	static void submitReview(Review review) {
		ReviewSubmitter request = new ReviewSubmitter(review);
		try {
			// A false return ends the submit without starting the task.
			if (!request.prepare(review.reviewPreferences)) {
				return;
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure shows a short error toast and aborts the submit.
			Toast.makeText(review,
					"\uc5d0\ub7ec\uac00 \ubc1c\uc0dd\ud558\uc5ec \ub4f1\ub85d\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		new ReviewSubmitTask(review, request).execute(new Void[0]);
	}
	    
    public final Uri getPhotoUri() {
		return photoUri;
	}

	public final void setPhoto(Uri uri, Bitmap bitmap) {
		ImageView photo = (ImageView) findViewById(R.id.photo);
		BitmapDrawable previous = (BitmapDrawable) photo.getDrawable();
		
		if (previous != null) {
			// The old bitmap is recycled before the image changes, freeing its memory; this
			// requires the view's drawable to be a BitmapDrawable.
			previous.getBitmap().recycle();
		}
		
		// A decoded bitmap wins; with none, the view loads the URI itself.
		if (bitmap != null) {
			photo.setImageBitmap(bitmap);
		} else {
			photo.setImageURI(uri);
		}

		photoUri = uri;
		photo.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap;
		
		Uri uri;
		
        switch (requestCode) {
        case 0:
            // A null result intent, as on cancel, skips loading and shows no dialog.
            if (data != null) {
                // Get the Uri of the selected file 
            	uri = data.getData();
                
                final ProgressDialog dialog = new ProgressDialog(this);
        		dialog.setMessage(getResources().getString(R.string.progressing));
        		dialog.show();
        		
        		// Decoding runs on a new thread, which receives the dialog along with the URI.
        		new Thread(new PhotoBitmapLoader(this, uri, dialog)).start();
            }
            
            break;
        case 1:
			if (data != null) {
				// The camera returns a small bitmap in the "data" extra.
				bitmap = data.getParcelableExtra("data");
				
				final ProgressDialog dialog = new ProgressDialog(this);
        		dialog.setMessage(getResources().getString(R.string.progressing));
        		dialog.show();
        		
        		new Thread(new LatestPhotoLoader(this, dialog, bitmap)).start();
			}
        }
        // super runs for every request code after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review);
		
		new Thread(new ReviewSetupRunnable(this)).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		// Dialog 0 is the photo source picker, and dialog 1 is an indeterminate spinner the user
		// can cancel.
		case 0:			
			dialog = new PhotoPickerDialog(this, this).create();
			break;
		case 1:
			ProgressDialog ringDialog = new ProgressDialog(this);
			ringDialog.setMessage(getResources().getString(R.string.progressing));
			ringDialog.setIndeterminate(true);
			ringDialog.setCancelable(true);
			dialog = ringDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Starts on every resume, including the first one after onCreate, so on launch it runs
		// alongside the setup thread.
		new Thread(new ReviewActivityRunnable(this)).start();
	}
}
