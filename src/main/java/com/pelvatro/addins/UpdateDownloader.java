/*
 * Downloads event data from a server and hands each reply to UpdateManager while a spinner dialog
 * shows that work is in progress. downloadBasedOnMod picks the requests for a module name, raises
 * the expected total ttlCnt, shows the dialog and posts each request asynchronously. Every
 * callback, whether it succeeds or fails, calls counter, which dismisses the dialog once the
 * finished count equals the total. Both counts are instance fields that are never reset, so
 * several calls on one instance add to the same pair of totals, and the dialog closes only when
 * all of their requests have answered.
 */
package com.pelvatro.addins;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.pelvatro.fdc2016.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

public class UpdateDownloader {
	
	/**
	 * Dialog handed in by the latest downloadBasedOnMod call; counter dismisses it, so that method
	 * must have run before any callback reaches counter.
	 */
	private ProgressDialog _progressDialog;
	/**
	 * Number of callbacks that have finished, successful or not, as added up by counter.
	 */
	public int downloadcount = 0;
	/**
	 * Number of callbacks expected across all calls so far; counter dismisses the dialog when
	 * downloadcount reaches exactly this value.
	 */
	int ttlCnt = 0;
	
	/**
	 * Adds _cnt finished callbacks and closes the dialog on an exact match with ttlCnt; every call
	 * site passes 1, so the count cannot step over the total. For example, with ttlCnt 10 the
	 * tenth call makes downloadcount 10 and dismisses the dialog, while the first nine leave it
	 * open.
	 */
	public void counter(int _cnt) {
		downloadcount = (downloadcount + _cnt);
				if (downloadcount==ttlCnt) {
					_progressDialog.dismiss();
				}
	}
	/**
	 * Starts the downloads for module _mod ("exhibitors" or "sponsorScreen"; any other name posts
	 * nothing), using _date to judge staleness, with override "Yes" to force the fetch or "No" to
	 * fetch only when needed. The dialog is configured even when nothing is posted, but it is
	 * shown only when requests go out. _mod and override must not be null, since contentEquals is
	 * called on them.
	 */
	public void downloadBasedOnMod(final Context _cont, String _mod, String _date, String override , ProgressDialog pd) {
		// The passed dialog replaces any stored one, so callbacks still pending from an earlier
		// call will dismiss this newer dialog.
		_progressDialog=pd;
		// Cancelable lets the user close the spinner early; the requests and their counting carry
		// on regardless.
		_progressDialog.setCancelable(true);
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage("Updating Please Wait...");
		if(_mod.contentEquals("exhibitors")){
			// With "No", UpdateManager is asked whether this module is stale for _date, and
			// because of short-circuiting it is asked only in that case. "Yes" skips the check and
			// forces all ten requests, and any other override value skips the branch entirely.
			if((override.contentEquals("No") && UpdateManager.get(_cont).checkModuleNeedsUpdate(_mod,_date))||(override.contentEquals("Yes"))){	
				//sessionPaperwork
				ttlCnt = ttlCnt+4;
				// Showing only when not already visible lets a later call join a batch still in
				// progress without calling show again.
				if(!_progressDialog.isShowing()){
					_progressDialog.show();
				}
				// Each request gets its own client, using the base URL from the pelvatro string
				// resource and allowing up to three retries.
				final AndroidHttpClient httpClientgetSessionPaperwork = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientgetSessionPaperwork.setMaxRetries(3);
		    	// The method parameter selects the server function and returnformat asks for JSON;
		    	// this request and the other nine differ only in that function name, the endpoint
		    	// path and the UpdateManager method that receives the reply.
		    	ParameterMap urlparamgetSessionPaperwork = httpClientgetSessionPaperwork.newParams()
		          .add("method", "getSessionPaperwork") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientgetSessionPaperwork.post("phoneData/newTransfer.cfc", urlparamgetSessionPaperwork, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		// Only a 200 with a body is stored, but every reply is counted, as
		    	        		// onError counts too, so failed requests still move the dialog toward
		    	        		// dismissal.
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).updateSessionPaperwork(httpResponse.getBodyAsString());	     
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });
				
				// The session list comes from newTransfer.cfc, and a successful body goes to
				// insertSessions.
				final AndroidHttpClient httpClientSessions = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientSessions.setMaxRetries(3);
		    	ParameterMap urlparamSessions = httpClientSessions.newParams()
		          .add("method", "getSessions") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientSessions.post("phoneData/newTransfer.cfc", urlparamSessions, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertSessions(httpResponse.getBodyAsString());
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });
		    	 		 
		    	// This request and most of the remaining ones post to data.cfc instead of
		    	// newTransfer.cfc.
		    	final AndroidHttpClient httpClientgetXRSpeakers = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientgetXRSpeakers.setMaxRetries(3);
		    	ParameterMap urlparamXRSpeakers = httpClientgetXRSpeakers.newParams()
		          .add("method", "getXRSpeakers") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientgetXRSpeakers.post("phoneData/data.cfc", urlparamXRSpeakers, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertXRSpeakers(httpResponse.getBodyAsString());	   
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });
		    	
		    	final AndroidHttpClient httpClientSpeakers = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientSpeakers.setMaxRetries(3);
		    	ParameterMap urlparamSpeakers = httpClientSpeakers.newParams()
		          .add("method", "getSpeakers") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientSpeakers.post("phoneData/data.cfc", urlparamSpeakers, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertSpeakers(httpResponse.getBodyAsString());	    
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });    	
		    	        
		    	 // Raises the total by six for the requests posted below, so on a fresh instance
		    	 // ttlCnt goes 0, 4, 10 and the dialog closes only after the tenth callback. It is
		    	 // raised before these six are posted, so their callbacks are already part of the
		    	 // total that counter checks.
		    	 ttlCnt = ttlCnt+6;
		    	 if(!_progressDialog.isShowing()){
						_progressDialog.show();	
				  }
		    	 
		    	 
		    	 // Exhibitor records come from newTransfer.cfc and go to insertExhibitors.
		    	 final AndroidHttpClient httpClientExhibitors = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	 httpClientExhibitors.setMaxRetries(3);
		    	 ParameterMap urlparamExhibitors = httpClientExhibitors.newParams()
		          .add("method", "getExhibitors") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientExhibitors.post("phoneData/newTransfer.cfc", urlparamExhibitors, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertExhibitors(httpResponse.getBodyAsString());	    
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });
		    	
		    	// The getSuperCategories reply goes to insertSuperCats only on a 200 with a body;
		    	// any other result is just counted.
		    	final AndroidHttpClient httpClientSuperCategories = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientSuperCategories.setMaxRetries(3);
		    	ParameterMap urlparamSuperCategories = httpClientSuperCategories.newParams()
		          .add("method", "getSuperCategories") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientSuperCategories.post("phoneData/data.cfc", urlparamSuperCategories, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertSuperCats(httpResponse.getBodyAsString());	  
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });
		    	
		    	// Same handling for getSubCategories, with the body going to insertSubCats.
		    	final AndroidHttpClient httpClientSubCategories = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientSubCategories.setMaxRetries(3);
		    	ParameterMap urlparamSubCategories = httpClientSubCategories.newParams()
		          .add("method", "getSubCategories") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientSubCategories.post("phoneData/data.cfc", urlparamSubCategories, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertSubCats(httpResponse.getBodyAsString());	 
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        }); 
		    	
		    	// The getXRCats reply goes to insertXRCats.
		    	final AndroidHttpClient httpClientXRCats = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientXRCats.setMaxRetries(3);
		    	ParameterMap urlparamXRCats = httpClientXRCats.newParams()
		          .add("method", "getXRCats") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientXRCats.post("phoneData/data.cfc", urlparamXRCats, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertXRCats(httpResponse.getBodyAsString());	   
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        }); 	
		    	
		    	// The getContacts reply goes to insertContacts.
		    	final AndroidHttpClient httpClientContacts = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientContacts.setMaxRetries(3);
		    	ParameterMap urlparamContacts = httpClientContacts.newParams()
		          .add("method", "getContacts") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientContacts.post("phoneData/data.cfc", urlparamContacts, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertContacts(httpResponse.getBodyAsString());	    
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });
		    	
		    	// The floor plan is requested through the server function getFullMapAndroid and
		    	// stored with insertFloorplan; this is the tenth request of the branch.
		    	final AndroidHttpClient httpClientFloorplan = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientFloorplan.setMaxRetries(3);
		    	ParameterMap urlparamFloorplan = httpClientFloorplan.newParams()
		          .add("method", "getFullMapAndroid") 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientFloorplan.post("phoneData/data.cfc", urlparamFloorplan, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertFloorplan(httpResponse.getBodyAsString());	   
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });
			}
		
		}
		// This is a separate if rather than an else, but since _mod cannot equal both names at
		// once, only one branch runs per call.
		if(_mod.contentEquals("sponsorScreen")){
			// Either override value fetches here, so no staleness check is made for this module;
			// other values post nothing.
			if((override.contentEquals("No"))||(override.contentEquals("Yes"))){	
				// Only one request is posted in this branch, so one callback is expected.
				ttlCnt = ttlCnt+1;
				if(!_progressDialog.isShowing()){
					_progressDialog.show();	
				}
				
				 // Pixel sizes of the display in its current orientation.
				 DisplayMetrics metrics = _cont.getResources().getDisplayMetrics();
				 
				 // width and height are sent swapped
				 int height=metrics.widthPixels;
			     // For a 1080 by 1920 portrait display, this sends screenWidth 1920 and
			     // screenHeight 1080.
			     int width=metrics.heightPixels;
			     
				final AndroidHttpClient httpClientgetSponsorScreen = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
		    	httpClientgetSponsorScreen.setMaxRetries(3);
		    	// Unlike the exhibitors requests, this one also sends the event id resource and
		    	// the stored date of the globalUpdate module as lastDT, along with the screen
		    	// size.
		    	ParameterMap urlparamSponsorScreen = httpClientgetSponsorScreen.newParams()
		          .add("method", "getSponsorAndroidImages") 
		          .add("event_id", _cont.getResources().getString(R.string.eventid))
		          .add("lastDT", UpdateManager.get(_cont).getModuleDate("globalUpdate"))
		          .add("screenWidth", String.valueOf(width)) 
		          .add("screenHeight", String.valueOf(height)) 
		          .add("returnformat", "json"); 
		    	        
		    	        // Execute HTTP Post Request
		    	        httpClientgetSponsorScreen.post("phoneData/newTransfer.cfc", urlparamSponsorScreen, new AsyncCallback() {
		    	         @Override
		    	         public void onError(Exception e) {
		    	        	 counter(1);
		    	         }
		    	         @Override
		    	         public void onComplete(HttpResponse httpResponse) {
		    	        		// A successful body goes to insertUpdateSponsorScreen; failures
		    	        		// and other statuses are still counted by the call to counter
		    	        		// below.
		    	        		if (httpResponse != null && httpResponse.getStatus()==200 && httpResponse.getBodyAsString() != null){
		    	        			UpdateManager.get(_cont).insertUpdateSponsorScreen(httpResponse.getBodyAsString());	     
		    	        			}
		    	        		counter(1);
		    	        	}            
		    	        });
				
				
			}
		
		
		}
	}
}
