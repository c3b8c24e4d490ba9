/*
 * Shows one disease article from four intent extras, using the keys that
 * SeachDisArticleActivity.onItemClick puts. The title and source pass through Utils.subString with
 * the limit 14, the content goes through Utils.getTextToHtml, and the photo view is hidden. Back
 * opens MainTopLeftDialogActivity.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.utils.Utils;

public class SeachDisArticleDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Set once in onCreate from the same-named extras; none are checked for null before use.
	 */
	private String DisArtContent;
	private String DisArtTitle;
	private String DisArtTime;
	private String DisSource;
	private TextView txtContent;
	private TextView txtTitle;
	private TextView txtSource;
	private ImageView txtPhoto;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.article_detail);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.tvNav.setText("疾病文章");
		Intent intent = this.getIntent();
		this.DisArtContent = intent.getStringExtra("DisArtContent");
		this.DisArtTitle = intent.getStringExtra("DisArtTitle");
		this.DisArtTime = intent.getStringExtra("DisArtTime");
		this.DisSource = intent.getStringExtra("DisSource");

		this.txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		this.txtSource = (TextView) this.findViewById(R.id.txtSource);
		this.txtPhoto=(ImageView)this.findViewById(R.id.txtPhoto);
		// This screen never shows an image, so the photo view is hidden.
		this.txtPhoto.setVisibility(View.GONE);

		this.txtContent = (TextView) this.findViewById(R.id.txtContent);
		this.btnBack = (ImageButton) this.findViewById(R.id.btnback);
		this.btnBack.setOnClickListener(this);

		this.txtTitle.setText(Utils.subString(this.DisArtTitle,14,true));
		
		// Date, then a tab, then the shortened source. If the time extra is absent, Java string
		// joining puts the text "null" in its place.
		String source=this.DisArtTime+"\t"+Utils.subString(this.DisSource,14,true);
		this.txtSource.setText(source);
		
		// Content is converted from HTML by Utils.getTextToHtml, not shown as plain text.
		this.txtContent.setText(Utils.getTextToHtml(this.DisArtContent));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback: // 返回
			// Like the list screen, back opens MainTopLeftDialogActivity instead of finishing this
			// activity.
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			break;
		}
	}
}
