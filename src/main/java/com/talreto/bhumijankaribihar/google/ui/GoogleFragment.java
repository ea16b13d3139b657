/*
 * Shows image search results from a JSON endpoint in a grid, adding each later batch through
 * updateList. onCreateView encodes the query list from the fragment arguments and builds the first
 * URL, and onActivityCreated starts the first InitialLoadGridView. After that, the scroll listener
 * and the refresh item start new requests. Paging state is shared between the UI thread and the
 * background task: curpage, indx, total_posts, tumblrItems and isLoading. The isLoading flag stops
 * the scroll and refresh paths from starting a second request while one is running. Tapping a cell
 * opens an activity with every loaded item and the tapped position.
 */
package com.talreto.bhumijankaribihar.google.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talreto.bhumijankaribihar.Helper;
import com.talreto.bhumijankaribihar.MainActivity;
import com.talreto.bhumijankaribihar.R;
import com.talreto.bhumijankaribihar.google.ImageAdapter;
import com.talreto.bhumijankaribihar.google.TumblrItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows image search results in a grid, 8 per request. Reaching the bottom fetches the next batch.
 * After offset 64 on one query, paging moves to the next entry in queries.
 */
public class GoogleFragment extends Fragment {

	private GridView listView;
	/**
	 * The field is static, so every instance shares it, and each onCreateView builds it again.
	 */
	public static DisplayImageOptions options;
	private ImageAdapter imageAdapter=null;
	protected ImageLoader imageLoader;
	Activity mAct;
	/**
	 * Holds the batch parsed by the latest request, or null after a failed one; onPostExecute and
	 * updateList read it on the UI thread.
	 */
	ArrayList<TumblrItem> tumblrItems;
	RelativeLayout pDialog;
	private ArrayList<String> queries;
	private LinearLayout footerView;
	/**
	 * Stays null until a response parses. The scroll listener returns early while tumblrItems is
	 * null, so it reads this only after the same parse has set it.
	 */
	Integer total_posts;
	/**
	 * Kept as a string so it can be joined into the URL.
	 */
	String perpage="8";
	/**
	 * Start offset for the next URL. doInBackground adds 8 before fetching, so after the first
	 * request, built with start=0, it already holds 8 for the next page.
	 */
	Integer curpage=0;
	/**
	 * True until the first batch builds the adapter; refresh sets it again.
	 */
	Boolean initialload=true;
	/**
	 * Starts as true so that no scroll load can begin before the first request ends; updateList
	 * clears it, and so does onPostExecute after a failure.
	 */
	Boolean isLoading=true;
	String baseurl;
	/**
	 * Index into queries of the query being paged.
	 */
	private int indx=0;
	private int loadCtr=0;
	private LinearLayout ll;
	Integer cpage=0;
	

	// Replaces whitespace runs in the query with "%20"
	private String encodeSpaces(String query) {
		query=query.trim();
	       Pattern pattern = Pattern.compile("\\s");
	       Matcher matcher = pattern.matcher(query);
	       boolean found = matcher.find();
	       if (found) {
	    	   String encoded=null;
				  // Splitting on runs collapses repeated whitespace, so "old   fort" becomes
				  // "old%20fort". The trim above means no empty first token appears. Only
				  // whitespace is changed, and other characters go into the URL as they are.
				  String[] tokens = query.split("\\s+");
				  for(int i=0;i<tokens.length;i++) {
				  if(i==0){
				   encoded=tokens[i];
				  
				  }else{
				   encoded=encoded+"%20"+tokens[i];
				  }
				 }
				  return encoded;
	        } else {
	            return query;
	        }
		
		
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		
		ll = (LinearLayout) inflater.inflate(R.layout.fragment_tumblr,
				container, false);
		
		setHasOptionsMenu(true);
		
		imageLoader = Helper.initializeImageLoader(getActivity());

		// If the arguments have no list under this key, queries is null and the loop below throws.
		queries= this.getArguments().getStringArrayList(MainActivity.URLS);
		
		// Null entries stay null, so the indices in queries still line up with indx.
		for(int i=0;i<this.queries.size();i++){
			if(queries.get(i)!=null){
				queries.set(i, encodeSpaces(queries.get(i)));
			}
		}
		// The first request uses queries[0], or queries[1] if queries[0] is null, with start=0. Example:
		// q=old%20fort&start=0&rsz=8. indx points at the entry used, for paging and refresh.
		if(queries.get(0)==null){
			indx=1;
		}
		baseurl=pageUrl();

		Helper.admobLoader(ll.getContext(), this.getResources(), ll.findViewById(R.id.adView));

		footerView = ll.findViewById(R.id.loading);

		// Cells show a placeholder while loading and ic_error on failure, and are cached in memory
		// and on disk. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		listView = ll.findViewById(R.id.gridview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startImagePagerActivity(position);
			}


		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	
            	// onScroll can fire before the first batch has built the adapter, and while the
            	// grid is empty.
            	if(imageAdapter==null){
            		return;
            	}
            	else if(imageAdapter.getCount()==0){
            		return;
            	}
            	// After a failed request, only refresh loads again.
            	else if(tumblrItems==null){
            		return;
            	}
            	
            	// l is one past the last visible position, so l >= totalItemCount means the last
            	// cell is on screen. For example, first 16, visible 8 and total 24 give l = 24,
            	// which starts a load.
            	int l = visibleItemCount + firstVisibleItem;
            	
            	if(queries ==null || queries.size()==0){
            		return;
            	}
            	
                // Loads only when the end is visible, no request is running, curpage is at most
                // total_posts and curpage is under 64.
                if (l >= totalItemCount && !isLoading && curpage<=total_posts && curpage<64){
                	
                    // It is time to add new data
                	isLoading=true;
                	
                	// Built from curpage and indx as the previous task left them, which may
                	// already point at the next query.
                	baseurl=pageUrl();
                	Log.e("baseurl length: ",">"+curpage+" url  "+baseurl);
                    new InitialLoadGridView().execute(baseurl);
                    
                }else{
                	Log.e("okkkk ","finished");
                }
            }

        });
		return ll;
	}

	/**
	 * The search URL for the page of queries[indx] that starts at curpage.
	 */
	private String pageUrl(){
		// The query is already space-encoded; for example, indx 0, curpage 16 and perpage "8" end
		// the URL with &start=16&rsz=8.
		return "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q="+queries.get(indx)+"&start="+curpage+"&rsz="+perpage;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAct = this.getActivity();				
		// isLoading is already true from its initializer, so no scroll load can start alongside
		// this first request.
		new InitialLoadGridView().execute(baseurl);
	}

	private void startImagePagerActivity(int position) {
		// Copies every loaded item out of the adapter, so the started activity gets the whole
		// grid, and position indexes that same list.
		Intent intent = new Intent(mAct, Google.class);
		ArrayList<TumblrItem> underlying=new ArrayList<TumblrItem>();
		for(int i = 0;i < this.imageAdapter.getCount();i++) 
			underlying.add(this.imageAdapter.getItem(i));
		Bundle b=new Bundle();
		b.putParcelableArrayList("com.nostra13.example.universalimageloader.IMAGES", underlying);
		intent.putExtras(b);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}

	
	
	/**
	 * Called on the UI thread from onPostExecute. The first batch builds the adapter and later
	 * batches are appended. Clearing isLoading lets the scroll listener request the next page.
	 */
	public void updateList(){
		
		if(initialload){
			imageAdapter = new ImageAdapter(mAct, 0,tumblrItems);
			listView.setAdapter(imageAdapter);
			initialload=false;
		}
		
		else{
			imageAdapter.addAll(tumblrItems);
			imageAdapter.notifyDataSetChanged();
		}
		isLoading=false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.refresh://if refresh is clicked
			// Refresh clears the grid and sets initialload, so updateList builds a new adapter. It
			// fetches the first page of the query being paged.
			if(!isLoading){				
				initialload=true;
				isLoading=true;
				curpage=0;
				baseurl=pageUrl();
				if(tumblrItems!=null){
					tumblrItems.clear();
				}
				// Detaching the adapter empties the grid at once; because initialload is true, the
				// next updateList builds a new adapter in place of the old one.
				listView.setAdapter(null);
				
				new InitialLoadGridView().execute(baseurl);
			}
			else{
				Toast.makeText(mAct, getString(R.string.already_loading), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		// Fragment's default returns false, so the selection is not reported as consumed.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Although it declares Exception, it catches every exception itself, logs it and returns null,
	 * and callers treat null as a failed request. The user agent is set to android, and the body
	 * is read in full with lines joined by the platform separator.
	 */
	private String executeHttpGet(String URL) throws Exception {
		String page = null;
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
	       try {
	    	   HttpClient client = new DefaultHttpClient();
	           client.getParams().setParameter("http.useragent", "android");
	           HttpGet request = new HttpGet();
	           request.setURI(new URI(URL));
	           HttpResponse response = client.execute(request);
	           
	           BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	           StringBuffer sb = new StringBuffer("");
	           String line = "";
	           String NL = System.getProperty("line.separator");
	           while ((line = in.readLine()) != null) {
	               sb.append(line + NL);
	           }
	           in.close();
	           
	           page= sb.toString();
	           
	           return page;
	       } catch (Exception e) {
	        	Log.e("error is",""+e);
	       }
	       return page;
	    }
	
	private class InitialLoadGridViewsecond extends AsyncTask<String, Void, Void> {
		
		ArrayList<TumblrItem> images=new ArrayList<TumblrItem>();
		
		@Override
		protected void onPreExecute() {
			if(initialload){
				//Grab the reference to the progress bar
				pDialog = ll.findViewById(R.id.progressBarHolder);
			}
			else{
				footerView.setVisibility(View.VISIBLE);
			}

		}
		
		@Override
		protected Void doInBackground(String... params) {
			
			final String geturl=params[0];
			// Set again only from a parsed response, so a failed request hands on no batch.
			tumblrItems=null;
			cpage=cpage+8;
			
			try {
				
				String jsonStr = executeHttpGet(geturl);
				
				if (jsonStr != null) {
					JSONObject jsonObj = new JSONObject(jsonStr);
					if (jsonObj != null) {
					
						final JSONObject responseData=jsonObj.getJSONObject("responseData");
						
						JSONArray results = responseData.getJSONArray("results");
						
						JSONObject cursor = responseData.getJSONObject("cursor");
						String resultCount = cursor.getString("estimatedResultCount");
						total_posts= Integer.parseInt(resultCount);

						
						for (int i = 0; i < results.length(); i++) {
							JSONObject result = results.getJSONObject(i);
							String url = result.getString("url");
							String imageId = result.getString("imageId");
							if(url!=null && imageId!=null){
								final TumblrItem item = new TumblrItem(imageId, url, url);
								images.add(item);
							}
							
						}
						tumblrItems=images;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("e...3",""+e);
			}
			return null;
		 }
		
		@Override
		protected void onPostExecute(Void result) {
			if(tumblrItems!=null){
				updateList();
			}else{
				Helper.noConnection(mAct, true);
				isLoading=false;
			}
			if(pDialog.getVisibility()==View.VISIBLE){
				 pDialog.setVisibility(View.GONE);
				 
					Helper.revealView(listView,ll);
				}
				else{
					footerView.setVisibility(View.GONE);
				}
		}
	}
	
	private class InitialLoadGridView extends AsyncTask<String, Void, Void> {
		
		ArrayList<TumblrItem> images=new ArrayList<TumblrItem>();
		
		@Override
		protected void onPreExecute() {
			// On the first load, or after refresh, only the progress holder reference is taken;
			// later loads show the footer view instead.
			if(initialload){
				//Grab the reference to the progress bar
				pDialog = ll.findViewById(R.id.progressBarHolder);
			}
			else{
				footerView.setVisibility(View.VISIBLE);
			}

		}
		
		//Here we will fetch images
		@Override
		protected Void doInBackground(String... params) {
			
			final String geturl=params[0];
			// Set again only from a parsed response, so a failed request hands on no batch.
			tumblrItems=null;
			// The increment stays even if the fetch fails. After a failure only refresh loads
			// again, and refresh resets curpage, so no page is skipped.
			curpage=curpage+8;
			// After 64 results move on to the next query
			if(curpage>=64 && indx<queries.size()-1){
				indx=indx+1;
				curpage=0;
			}
			
			try {
				
				String jsonStr = executeHttpGet(geturl);
				
				if (jsonStr != null) {
					JSONObject jsonObj = new JSONObject(jsonStr);
					if (jsonObj != null) {
					
						final JSONObject responseData=jsonObj.getJSONObject("responseData");
						
						JSONArray results = responseData.getJSONArray("results");
						
						JSONObject cursor = responseData.getJSONObject("cursor");
						String resultCount = cursor.getString("estimatedResultCount");
						// A missing key or a count that is not a number throws, and the catch then
						// leaves tumblrItems null.
						total_posts= Integer.parseInt(resultCount);

						
						for (int i = 0; i < results.length(); i++) {
							JSONObject result = results.getJSONObject(i);
							String url = result.getString("url");
							String imageId = result.getString("imageId");
							if(url!=null && imageId!=null){
								// Each result's url is passed as both the second and the third
								// TumblrItem argument, with imageId as the first.
								final TumblrItem item = new TumblrItem(imageId, url, url);
								images.add(item);
							}
							
						}
						// Assigned only after a parsed response. Otherwise tumblrItems stays null,
						// which is treated as no connection.
						tumblrItems=images;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("e...3",""+e);
			}
			return null;
		 }
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread. On failure it reports no connection and clears isLoading so
			// that refresh can start a new request.
			if(tumblrItems!=null){
				updateList();
			}else{
				Helper.noConnection(mAct, true);
				isLoading=false;
			}
			// pDialog is fetched only when initialload is true. The first load hides it and
			// reveals the grid. Later loads find it already GONE and hide the footer instead.
			if(pDialog.getVisibility()==View.VISIBLE){
				 pDialog.setVisibility(View.GONE);
				 
					Helper.revealView(listView,ll);
				}
				else{
					footerView.setVisibility(View.GONE);
				}
		}
	}
}
