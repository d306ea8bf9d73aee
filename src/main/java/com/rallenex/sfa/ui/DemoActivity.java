/*
 * Handles a launch intent whose ContentID extra is a URI. It reports feedback through
 * FeedbackAsyncTask with the optional ScheduleID, then opens the URI with ACTION_VIEW and closes
 * itself. Without a ContentID it only logs and stays open.
 */
package com.rallenex.sfa.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.rallenex.sfa.R;
import com.rallenex.sfa.utils.FeedbackAsyncTask;
import com.rallenex.sfa.utils.LogMgr;

public class DemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);

		LogMgr.i("DemoActivity-->OnCreate Executed");
		Intent intent1 = getIntent();

        if(intent1==null){
        	LogMgr.i("NoIntent found");
        }else{


	if(intent1.getStringExtra("ContentID")!=null){

		String ContentID= intent1.getStringExtra("ContentID");


		LogMgr.i("Intent Found with ID "+ContentID);

		// Stays empty when the launch intent carries no ScheduleID.
		String ScheduledID ="";

		if(intent1.getStringExtra("ScheduleID")!=null){
			ScheduledID= intent1.getStringExtra("ScheduleID");
		}


		FeedbackAsyncTask updateFeedback = new FeedbackAsyncTask(getApplicationContext(), ScheduledID, "7");
		// Started before the view attempt, so the feedback is sent even when the URI cannot be
		// opened.
		updateFeedback.execute();



		try{

			Intent openGallery1= new Intent(Intent.ACTION_VIEW,Uri.parse(ContentID));
			openGallery1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(openGallery1);


			finish();
		}catch (Exception e){
			Toast.makeText(this, "Url not correct ",Toast.LENGTH_SHORT).show();
			finish();

		}

	}else{
		LogMgr.i("No Intent found ");

	}

        }
	}
}
