/*
 * Shows a body map whose image buttons each start the next screen for one body area, passing a
 * numeric "SickBody" id and a display "Name". Areas 1 and 17 go to SickBodyActivity, which first
 * lists their sub-areas; the other areas go straight to SymptomByBodyListActivity, and btnZmcx
 * opens SymptomListActivity. The button pairs btnSz/btnSz1 and btnXz/btnXz1 share one case each,
 * so both buttons in a pair open the same area.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.selvano.R;
import com.selvano.app.AppManager;

/**
 * 选择症状列表
 * 
 */
public class SymptomActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton btnZmcx;
	private ImageButton btnBack;
    private ImageButton btnTb;
    private ImageButton btnJb;
    private ImageButton btnPf;
    private ImageButton btnXb;
    private ImageButton btnFb;
    private ImageButton btnSz;
    /**
     * A second button bound to the same upper-limb area as btnSz.
     */
    private ImageButton btnSz1;
    private ImageButton btnSzqg;
    private ImageButton btnXz;
    private ImageButton btnXz1;  
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.symptom_image);
		// As in SickBodyActivity, the layout is set before super.onCreate, and tvNav is used only
		// after it returns.
		super.onCreate(savedInstanceState);
		tvNav.setText("选择症状部位");
		AppManager.getAppManager().addActivity(this);
		
		
		btnZmcx = (ImageButton) findViewById(R.id.btnZmcx);
		btnZmcx.setOnClickListener(this);
		
        btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
        
        btnTb = (ImageButton) findViewById(R.id.btnTb);
        btnTb.setOnClickListener(this);
        
        btnJb = (ImageButton) findViewById(R.id.btnJb);
        btnJb.setOnClickListener(this);
        
        btnPf = (ImageButton) findViewById(R.id.btnPf);
        btnPf.setOnClickListener(this);
        
        btnXb = (ImageButton) findViewById(R.id.btnXb);
        btnXb.setOnClickListener(this);
        
        btnFb = (ImageButton) findViewById(R.id.btnFb);
        btnFb.setOnClickListener(this);
        
        btnSz = (ImageButton) findViewById(R.id.btnSz);
        btnSz.setOnClickListener(this);
        
        btnSz1 = (ImageButton) findViewById(R.id.btnSz1);
        btnSz1.setOnClickListener(this);

        
        btnSzqg = (ImageButton) findViewById(R.id.btnSzqg);
        btnSzqg.setOnClickListener(this);
               
        btnXz = (ImageButton) findViewById(R.id.btnXz);
        btnXz.setOnClickListener(this);
        
        btnXz1 = (ImageButton) findViewById(R.id.btnXz1);
        btnXz1.setOnClickListener(this);
	}
 
	/**按钮点击**/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
            // Back opens MainTopLeftDialogActivity instead of finishing this activity.
            startActivity(new Intent(this, MainTopLeftDialogActivity.class));			
			break;
		// Opens the full symptom list with no body area attached.
		case R.id.btnZmcx:
            startActivity(new Intent(this, SymptomListActivity.class));			
			break;
        case R.id.btnTb:
        	
        	// Goes to SickBodyActivity, which lists the sub-areas of area 1 before any symptoms;
        	// the extras use the same keys it reads.
        	Intent btnTb_intent=new Intent(this,SickBodyActivity.class);
			btnTb_intent.putExtra("SickBody",1);
			btnTb_intent.putExtra("Name","鼻 耳 口 头 眼" );
            startActivity(btnTb_intent);
            
			break; 
        case R.id.btnJb:
        	
        	// A single-level area: id 7 is sent straight to the symptom list.
        	Intent btnJb_intent=new Intent(this,SymptomByBodyListActivity.class);
        	btnJb_intent.putExtra("SickBody",7);
        	btnJb_intent.putExtra("Name","颈部" );
            startActivity(btnJb_intent);
			break;
        case R.id.btnPf:
        	Intent btnPf_intent=new Intent(this,SymptomByBodyListActivity.class);
        	btnPf_intent.putExtra("SickBody",20);
        	btnPf_intent.putExtra("Name","皮肤");
        	startActivity(btnPf_intent);
			break;
        case R.id.btnXb:
        	
        	Intent btnXb_intent=new Intent(this,SymptomByBodyListActivity.class);
        	btnXb_intent.putExtra("SickBody",11);
        	btnXb_intent.putExtra("Name","胸部");
        	startActivity(btnXb_intent);
			
			break;
        case R.id.btnFb:
        	Intent btnFb_intent=new Intent(this,SymptomByBodyListActivity.class);
        	btnFb_intent.putExtra("SickBody",13);
        	btnFb_intent.putExtra("Name","腹部");
        	startActivity(btnFb_intent);
			
			break;
        case R.id.btnSz:
		// Either upper-limb button falls through to the one intent carrying id 9.
		case R.id.btnSz1:
             
             Intent btnSz_intent=new Intent(this,SymptomByBodyListActivity.class);
             btnSz_intent.putExtra("SickBody",9);
             btnSz_intent.putExtra("Name","上肢");
             startActivity(btnSz_intent);
			
			break;
        case R.id.btnSzqg:
        	// Id 17 goes to SickBodyActivity like id 1, so this area also shows a sub-area list
        	// first.
        	Intent btnSzqg_intent=new Intent(this,SickBodyActivity.class);
     	    btnSzqg_intent.putExtra("SickBody",17);
     	    btnSzqg_intent.putExtra("Name","生殖器官");
     	    startActivity(btnSzqg_intent);
			
			break;
		case R.id.btnXz:
		// Either lower-limb button falls through to the one intent carrying id 10.
		case R.id.btnXz1:
			
            Intent btnXz_intent=new Intent(this,SymptomByBodyListActivity.class);
            btnXz_intent.putExtra("SickBody",10);
            btnXz_intent.putExtra("Name","下肢");
            startActivity(btnXz_intent);
    
			break;
       }
	}
}
