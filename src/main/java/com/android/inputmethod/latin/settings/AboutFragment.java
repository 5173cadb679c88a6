/*
 * Shows an About screen with the app's icon, name and version, plus four buttons that all report
 * to onClick. onClick opens a share chooser, a Facebook profile, the store listing or an e-mail
 * draft, and logs an analytics event. onCreateView reads the package info and the activity title,
 * fills in the views, and then registers this fragment as the listener for every button. The
 * isClick flag lets only the first click through until onPause clears it, so further taps do
 * nothing while the fragment stays resumed.
 */
package com.android.inputmethod.latin.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.inputmethod.event.AnalyseEvent;
import com.jallalix.inputmethod.R;

public class AboutFragment extends android.support.v4.app.Fragment
		implements View.OnClickListener {

	/**
	 * Ends with the store's "id=" query prefix; onClick appends the package name to it to form the
	 * full listing link.
	 */
	private final String SHARE_URL = "Join with in enjoying this amazing "
	        + "Emoji Keyboard\uff01\n"
			+ "https://play.google.com/store/apps/details?id=";

	public AboutFragment() {
    }
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, Bundle savedInstanceState) {
    	final View view = inflater.inflate(
    			R.layout.about_setting_fragment, container, false);
    	
    	ImageView appIcon = view.findViewById(R.id.about_app_icon);
    	TextView appVersion = view.findViewById(R.id.about_app_version);
    	TextView appName = view.findViewById(R.id.about_app_name);
    	
    	Button shareBtn = view.findViewById(R.id.about_share_btn);
    	Button followUsBtn = view.findViewById(R.id.about_follow_us_btn);
    	Button updateBtn = view.findViewById(R.id.about_update_btn);
    	Button businessBtn = view.findViewById(R.id.about_business_btn);
    	
    	try { 
            // Flags 0 asks for basic package info only; if NameNotFoundException is thrown, the
            // icon, name and version views keep their layout defaults.
            PackageInfo packageInfo = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0); 

    		String title = getActivity().getTitle().toString();
    		int appIconSource = 0;
    		// A title with this prefix, in any letter case, uses the bundled drawable; any other
    		// title uses the icon of the installed application.
    		if (title.toLowerCase().startsWith("ikeyboard")) {
    			appIconSource = R.drawable.about_icon;
    		} else {
    			appIconSource = packageInfo.applicationInfo.icon;
    		}
    		String versionName = packageInfo.versionName;
    		appIcon.setImageResource(appIconSource);
			appName.setText(title);
    		// For example, versionName "1.2" is shown as "V1.2".
    		appVersion.setText("V" + versionName);
    	   
    	 } catch (PackageManager.NameNotFoundException e) { 
    	       e.printStackTrace(); 
    	 }
    	
    	shareBtn.setOnClickListener(this);
    	followUsBtn.setOnClickListener(this);
    	updateBtn.setOnClickListener(this);
    	businessBtn.setOnClickListener(this);
    	
    	return view;
    }
    
    /**
     * Set by the first click and cleared only in onPause, so each resume allows at most one button
     * action.
     */
    private boolean isClick = false;
    
    @Override
    public void onPause() {
    	super.onPause();
    	// The launched activity covers this fragment and pauses it, so the buttons work again once
    	// the user comes back.
    	isClick = false;
    }
    
    @Override
    public void onClick(final View v) {
    	// Any click after the first is dropped here before the view id is even read.
    	if (isClick) {
    		return ;
    	} else {
    		isClick = true;
    	}
    	int id = v.getId();
    	switch (id) {
		case R.id.about_share_btn:
			try {
				// The chooser is titled with the activity title, and the shared text ends with
				// this package's store link.
				String sharedContent = SHARE_URL + getActivity().getPackageName();
				Intent intent = new Intent(Intent.ACTION_SEND);  
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, sharedContent);  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, getActivity().getTitle()));
				
    			AnalyseEvent.LogEvent(v.getContext(),
    					"AppPage",
    					"About",
    					"About Share");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.about_follow_us_btn:
		{
			try {
				// Tries the app-specific profile URI first; any exception, such as no app handling
				// the scheme, falls through to the web page. The event is logged only on this
				// first path.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
				startActivity(intent);
				
				AnalyseEvent.LogEvent(v.getContext(),
				            "AppPage",
				            "About",
				            "About FaceBook");
			} catch (Exception e) {
				// The web page is the fallback; if no browser can open it either, a short "error"
				// toast is shown.
				try {
					// Open a browser with facebook url
					Intent intent = new Intent(Intent.ACTION_VIEW,
		                 Uri.parse("https://www.facebook.com/pages/ExamplePage/100000000000000"));  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e2) {
					Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
				}
			}
		}
			break;
			
		case R.id.about_update_btn:
		{
    	    try {
    	    	// setPackage limits the intent to the store app. If that fails, the no_market
    	    	// toast shows and the same market URI is retried without the package restriction,
    	    	// and a second failure is swallowed.
    	    	Uri uri = Uri.parse("market://details?id=" +
    	                getActivity().getPackageName());
    			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    			intent.setPackage("com.android.vending");
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(intent);
    			
    			AnalyseEvent.LogEvent(v.getContext(),
    					"AppPage",
    					"About",
    					"About Update");
    	    } catch (Exception e) {
    	        Toast.makeText(getActivity(), getResources().getString(R.string.no_market),
    	                Toast.LENGTH_SHORT).show();
    			try {
    				Intent intent = new Intent();
    				intent.setAction(Intent.ACTION_VIEW);
    				String url = "market://details?id=" +
    	                getActivity().getPackageName();
    				intent.setData(Uri.parse(url));
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				startActivity(intent);
    			} catch (Exception e2) {

    			}
    	    }
		}
			break;
			
		case R.id.about_business_btn:
		{
    	    try {
    			// SENDTO takes its target from the feedback-address string resource. The event is
    			// logged before startActivity, so it is recorded even when no mail client exists
    			// and the toast appears.
    			Intent intent = new Intent(Intent.ACTION_SENDTO);
    			intent.setData(Uri.parse(getResources().getString(R.string.
                        setting_feedback_email_address)));
    			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.about_email_title));
    			intent.putExtra(Intent.EXTRA_TEXT, "");
				
    			AnalyseEvent.LogEvent(v.getContext(),
    					"AppPage",
    					"About",
    					"About Business");
    			startActivity(intent);
    	    } catch (Exception e) {
    	        Toast.makeText(getActivity(), "There is no E-mail Client.",
    	                Toast.LENGTH_SHORT).show();
    	    }
		}
			break;
			
		default:
			break;
		}
    }
	
}
