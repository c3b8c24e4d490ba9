/*
 * Shows one stored article. onCreate fills the title and time from the launching intent's extras.
 * getInitData then loads the full article by its artid on a worker thread, marks it read, saves it
 * and fetches its picture through ImageCacheManager. The worker then posts WHAT_LOAD_DATA to
 * mUIHandler, which on the UI thread sets the picture and the HTML body and hides the loading
 * view. artModel and daDrawable carry the results between the two threads, and the handler reads
 * them only after the worker has written them.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.cache.ImageCache.ImageCacheManager;
import com.selvano.core.ArticleService;
import com.selvano.core.model.ArticleModel;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

public class ArticleDetailActivity extends MyBaseActivity implements
		View.OnClickListener {
	/**
	 * Message code sent by the worker thread in getInitData and matched in mUIHandler.
	 */
	protected final int WHAT_LOAD_DATA = 1;

	protected ArticleService articleService = new ArticleService();

	protected ImageView txtPhoto;
	protected TextView txtTitle;
	protected TextView txtContent;
	protected TextView txtSource;
	protected ImageButton btnBack;
	protected ArticleModel artModel;
	protected Bundle bundle;
	protected Drawable daDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.article_detail);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		bundle = this.getIntent().getExtras();
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtSource = (TextView) findViewById(R.id.txtSource);
		txtPhoto = (ImageView) this.findViewById(R.id.txtPhoto);
		txtPhoto.setVisibility(View.GONE);

		txtContent = (TextView) this.findViewById(R.id.txtContent);
		tvNav.setText(this.getResources().getString(R.string.art_lxjk));

		btnBack = (ImageButton) this.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		TextView tvArtTime = (TextView) this.findViewById(R.id.txtArtTime);
		String addtime = bundle.getString("addtime");
		tvArtTime.setText(addtime);
		// The title comes from the list screen's extras, so it shows before the article body has
		// loaded.
		txtTitle.setText(Utils.subString(bundle.getString("title"), 14, true));
		txtSource.setText("来源：全球医院网");
		getInitData();

	}

	public void getInitData() {
		// Database and image work runs off the UI thread, and views are touched only from
		// mUIHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					artModel = articleService.getLocalModel(bundle
							.getInt("artid"));
					if (artModel != null) {
						// mark the article as read
						artModel.setStatus(1);
						articleService.Update(artModel);
						daDrawable = ImageCacheManager.getInstance().getImage(
								"http://images.example/"
										+ artModel.getDaImgUrl());
					}

					// Sent even when no article is found for the id, so the handler still runs; it
					// then leaves the body empty but still hides the loading view.
					mUIHandler.obtainMessage(WHAT_LOAD_DATA).sendToTarget();
				} catch (Exception e) {

				}
			}
		}).start();
	}

	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_LOAD_DATA:
				// The photo view hidden in onCreate is made visible on every load, but it gets a
				// background only when the article has an image URL and the network is up.
				txtPhoto.setVisibility(View.VISIBLE);
				if (artModel != null) {
					if (artModel.getDaImgUrl() != null
							&& artModel.getDaImgUrl().length() > 0
							&& NetWork.IsNetWorkAvailable()) {
						txtPhoto.setBackgroundDrawable(daDrawable);

					}
					txtContent.setText(Html.fromHtml(Utils
							.removeImage((artModel.getContent()))));

				}
				ll_loading.setVisibility(View.GONE);
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnback:

			// Back opens MainTopLeftDialogActivity without finishing this activity, so this screen
			// stays on the back stack.
			startActivity(new Intent(ArticleDetailActivity.this,
					com.selvano.ui.activities.MainTopLeftDialogActivity.class));
			break;
		}
	}
}
