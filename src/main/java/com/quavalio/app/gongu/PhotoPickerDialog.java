package com.quavalio.app.gongu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.Calendar;
import java.util.Date;

/**
 * 리뷰 쓰기에서 첨부할 사진 가져오기 방법 선택을 하는 컨텍스트 다이얼로그.
 */
final class PhotoPickerDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
	private Review review;
	
	public PhotoPickerDialog(Review review, Context context) {
		super(context);
		this.review = review;
		setTitle(R.string.attach_photo);
		setItems(R.array.photo_pick_method_dialog_items, this);
	}

	/**
	 * 선택한 항목에 따라 이미지 파일을 선택하거나 카메라로 촬영한다.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) { // 1번째 항목 = 앨범 열기
			Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pickIntent.setType("image/*");
			this.review.startActivityForResult(pickIntent, 0);
		} else { // 2번째 항목 = 카메라 촬영
			Date current = Calendar.getInstance().getTime();
			this.review.createdAt = current.getTime();
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			this.review.startActivityForResult(takeIntent, 1);
		}
	}
}
