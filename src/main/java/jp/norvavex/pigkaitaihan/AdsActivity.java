/*
 * Shows a scrollable list of ads fetched through the DirectTap library, with a close button that
 * finishes the activity. onCreate builds a ListView backed by the inner AdsAdapter and shows a
 * spinner; onResume requests up to 30 ads, passing this activity, which implements the ad-group
 * listener. onReceiveAds and onFailedToReceiveAds dismiss the spinner and hand the adapter a group
 * or null, which redraws the list. Tapping a row reports the tap on that ad and requests a new
 * group of 2, which replaces the list when it arrives.
 */
package jp.norvavex.pigkaitaihan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.directtap.DirectTap;
import com.directtap.DirectTapAd;
import com.directtap.DirectTapAdGroup;
import com.directtap.DirectTapAdGroupListener;

public class AdsActivity extends Activity implements DirectTapAdGroupListener,AdapterView.OnItemClickListener {
    /**
     * Shown from onCreate until the first ad callback; it is set to null after dismissal, so later
     * callbacks skip it.
     */
    private ProgressDialog progressDialog = null;

	private Context me;
	/**
	 * Held so the inner adapter can reach the activity's LoaderManager for icon loading.
	 */
	private Activity myAct;
	private String pkgname;


	private ListView adsList;
	private AdsAdapter adsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.ads);
		pkgname = getPackageName();
		
		me=this;
		myAct=this;


        Button close_btn=(Button)findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
        
        LinearLayout listLayout = (LinearLayout)findViewById(R.id.listLayout);
        
		try{
	        adsList = new ListView(this);
	        adsAdapter = new AdsAdapter();
	        adsList.setAdapter(adsAdapter);
	        adsList.setOnItemClickListener(this);
	        adsList.setBackgroundColor(Color.WHITE);
	        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	        listLayout.addView(adsList,layoutParams);
		} 
		catch (Exception e) 
		{
		}		    
        
        
        progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading....");
		// Cancelable, so Back can close the spinner before any ads arrive.
		progressDialog.setCancelable(true);
		progressDialog.show();

	}

	


    /**
     * Runs on every resume, including right after onCreate, so each return to this screen fetches
     * a fresh group of up to 30 ads.
     */
    public void onResume(){
        super.onResume();
		new DirectTap.AdsRectangle(this)
			.setAdNumber(30)
			.get();
	}
	
    @Override
    public void onFailedToReceiveAds(int error_code) {

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// A null group makes getCount return 0, so the list empties instead of showing the
		// previous ads.
		adsAdapter.setDirectTapAdGroup(null);
		
		// Only codes 0 and 2 are logged; any other code is silently ignored.
		switch(error_code) {
		case 0:
			Log.e("Sample", "No ads received");
			break;
		case 2:
			Log.e("Sample", "All received ads are installed");
			break;
		default:
			break;
		}
		

	}

    @Override
    public void onReceiveAds(DirectTapAdGroup group) {
		/*
		 * The ads were obtained successfully; hand the group to the list adapter.
		 */
		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// The setter also calls notifyDataSetChanged, so the ListView redraws with the new group.
		adsAdapter.setDirectTapAdGroup(group);

		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DirectTapAd ad = adsAdapter.getItem(position);
		// The group from the request below replaces every row, so after a tap the list shrinks to
		// at most 2 ads.
		ad.tap();
		
		new DirectTap.AdsRectangle(this)
        .setAdNumber(2)
        .get();
		
	}



	
	
	class AdsAdapter extends BaseAdapter {
		/**
		 * Null means there are no rows; getCount and getItem both check for it.
		 */
		private DirectTapAdGroup directTapAdGroup = null;
		
		public void setDirectTapAdGroup(DirectTapAdGroup _group) {
			directTapAdGroup = _group;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return directTapAdGroup != null ? directTapAdGroup.size() : 0;
		}

		@Override
		public DirectTapAd getItem(int position) {
			return directTapAdGroup != null ? directTapAdGroup.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; click handling uses the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View ret = null;
			DirectTapAd directTapAd = getItem(position);
			if (directTapAd != null){
				 ViewHolder viewHolder;
				 
				 // New rows are inflated once and keep their child views in a ViewHolder tag;
				 // recycled rows reuse that holder without calling findViewById again.
				 if (convertView == null) {
					 
	                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                 convertView = inflater.inflate(R.layout.list_item, null);
	         
	                 viewHolder = new ViewHolder();
	                 viewHolder.iconView = (LoaderImageView) convertView.findViewById(R.id.iconView);
	                 viewHolder.name = (TextView) convertView.findViewById(R.id.title_textView);
	                 viewHolder.category = (TextView) convertView.findViewById(R.id.category_textView);
	                 
	                 convertView.setTag(viewHolder);
				}
				else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
			
				
				 try{
					viewHolder.iconView.setUrl(directTapAd.getImageUrl());
					// The loader id is the row position and the icon view is its callback;
					// forceLoad starts the bitmap load with the URL set just above.
					Loader<Bitmap> loader=myAct.getLoaderManager().initLoader(position, null, viewHolder.iconView);
	                loader.forceLoad();    
				}catch(Exception e){
					   e.printStackTrace();
				}
				
        		String app_name = directTapAd.getName();
        		// Names longer than 16 characters become their first 15 plus "...": a 20-character
        		// name shows as 18 characters, while a 16-character name is left whole.
        		if (app_name.length() > 16){
        			app_name = app_name.substring(0, 15) + "...";
        		}
             
                 viewHolder.name.setText(app_name);	
                 viewHolder.category.setText(directTapAd.getCategory());
                 
                 ret = convertView;
			}
			return ret;
		}
		
	      class ViewHolder {
	            public LoaderImageView iconView;
	            public TextView name;
	            public TextView category;
	            public TextView description;
	            public TextView rating;
	      }
	        
	      
		
	}
}
