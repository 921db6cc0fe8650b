/*
 * Shows a web page in a WebView under a header titled with about_us, loading the url passed in the
 * "url" argument each time the fragment resumes. Page handling goes to a WebviewClient and header
 * clicks go to a WebviewViewCallback, both given this fragment.
 */
package com.drarino.appstore.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.R;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;

public class WebviewFragment extends BaseFragment{

    private View contentView;
    WebView webView;

    /**
     * The client and the header listener are created once per fragment and reused by each inflated
     * view.
     */
    private final WebViewClient webClient = new WebviewClient(this);
	private final HeaderViewClickListener headListener = new WebviewViewCallback(this);
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view still attached to an old parent is detached and reused; otherwise a new one is inflated
		if(contentView!=null){
			ViewGroup parent = (ViewGroup)contentView.getParent();
			if(parent!=null){
				parent.removeView(contentView);
				return contentView;
			}
		}
		contentView = inflater.inflate(R.layout.fragment_webview, container,false);
		HeadView headView = (HeadView)contentView.findViewById(R.id.headview);
		headView.setTitle(R.string.about_us);
		headView.setRightButtonDrawable(0);
		headView.setOnHeaderViewClickListener(headListener);
		webView = (WebView)contentView.findViewById(R.id.about_webview);
	    webView.setWebViewClient(webClient);
		return contentView;
	}

	@Override
    public void onResume(){
    	super.onResume();
    	// The page loads again on every resume, and nothing loads when there are no arguments.
    	Bundle arguments = getArguments();
    	if(arguments != null){
    		String url = arguments.getString("url");
	    	webView.loadUrl(url);
    	}
    }
}
