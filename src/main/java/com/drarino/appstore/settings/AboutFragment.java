/*
 * Shows the about screen: a scaled logo, the app version and shortcut rows grouped under section
 * titles. Loading starts on attach through StoreApi with an AboutDataCallback, which calls
 * addSectionTitle and addItemView to append rows to containerLayout. The loading flag, set here
 * and cleared by the callback when the network request finishes, stops a second request from
 * starting meanwhile. Row taps come back through onItemClicked, which opens a web page or a
 * feedback mail depending on the shortcut's type.
 */
package com.drarino.appstore.settings;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.R;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.model.Shortcut;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.BorderLinearLayout;
import com.drarino.appstore.view.BorderTextView;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;

public class AboutFragment extends BaseFragment{

    private View contentView;
    private TextView logoView;
    private LinearLayout containerLayout;
    /**
     * True from the moment a request is sent until the callback sees NET_REQUEST_FINISHED.
     */
    volatile boolean loading;
    @SuppressWarnings("deprecation")
    private Drawable loadScaledDrawable(int resId,int targetHeight) {
    	//1解码原始图片
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// This first pass only reads the image size, so no pixels are allocated.
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeResource(getResources(), resId, options);
    	//2 计算压缩比例
    	int scale = options.outHeight / targetHeight;
    	options.inSampleSize = (int) Math.ceil(scale);
    	scale = options.inSampleSize;
    	options.inSampleSize = scale >= 1 ? scale : 1;
    	//3压缩图片
    	options.inJustDecodeBounds = false;
    	return new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId, options));
    } 
    /**
     * Called from onResume, so the logo is decoded again on every resume; bounds are set from the
     * drawable's own size because setCompoundDrawables uses the bounds already set.
     */
    private void showLogo(){
    	int logo_height = AndroidUtils.getDimenPixelSize(R.dimen.d100);
    	Drawable logo = loadScaledDrawable(R.drawable.logo,logo_height);
    	logo.setBounds(0, 0, logo.getMinimumWidth(), logo.getMinimumHeight());
    	logoView.setCompoundDrawablePadding(AndroidUtils.getDimenPixelSize(R.dimen.d8));
    	logoView.setCompoundDrawables(null, logo, null, null);
    }
	private final HeaderViewClickListener headListener = new AboutHeadListener(this);
	void addSectionTitle(int sectionType) {
		// Types other than 0, 1 and 2 leave resId at 0.
		int resId =0;
		switch(sectionType){
		case 0:
			resId=R.string.about_us;
			break;
		case 1:
			resId=R.string.contact_us;
			break;
		case 2:
			resId=R.string.others;
			break;
		}
		
		// Any exception while building the title is caught, and the title is then not added.
		try{
		    BorderTextView section = new BorderTextView(getActivity());
		    section.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
	        section.setTextAppearance(getActivity(), R.style.gray32_sp16);  
	        section.setText(resId);     
	        section.setBorderWithColor(new Rect(0, 1, 0, 1), R.color.gray_c8);
	        int padding = AndroidUtils.getDimenPixelSize(R.dimen.d16);
	        section.setPadding(padding, 0, 0, 0);
	        section.setBackgroundResColors(R.color.gray_ed, R.color.gray_ed);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d47));
	        section.setLayoutParams(params);
	        containerLayout.addView(section);
	        }
	    catch(Exception e){
	    	
	    }
		
	}
	/**
	 * Types 0 and 2 open the url in a WebviewFragment under the "url" argument, which that
	 * fragment reads on resume; type 1 ignores the url and starts a feedback mail; other types do
	 * nothing.
	 */
	void onItemClicked(Shortcut item, String url){
		switch(item.getType()){
		case 0:
		case 2:
			WebviewFragment web = new WebviewFragment();
		    Bundle data = new Bundle();
		    data.putString("url", url);
		    web.setArguments(data);
		    openFragment(web);
			break;
		case 1:
			AndroidUtils.sendFeedbackMail(getActivity());
			break;
		}
	}
	void addItemView(Shortcut item,boolean needSepLine){
		// The icon is a d40 square, and the image loader is asked for that same size.
		int size = AndroidUtils.getDimenPixelSize(R.dimen.d40);
		BorderLinearLayout itemLayout = new BorderLinearLayout(getActivity());
		itemLayout.setOrientation(BorderLinearLayout.HORIZONTAL);
		itemLayout.setGravity(Gravity.CENTER_VERTICAL);
	    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d75));
	    
	    // The separator is a bottom border d1 high, inset d16 from the left edge.
	    if(needSepLine)	{
	    	itemLayout.setBorderWithColor(new Rect(0, 0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d1)), R.color.gray_ed);
	    	itemLayout.setBorderPaddingLeft(AndroidUtils.getDimenPixelSize(R.dimen.d16));
	    }
	    itemLayout.setBackgroundResource(R.drawable.app_item_bk);
	    itemLayout.setOnClickListener(new AboutItemClickListener(this, item));
	    itemLayout.setLayoutParams(itemParams);
	    
	    ImageView itemIcon = new ImageView(getActivity());
		itemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().display(itemIcon, item.getIconUrl(), size, size);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size,size);
		iconParams.leftMargin = AndroidUtils.getDimenPixelSize(R.dimen.d16);
		itemLayout.addView(itemIcon,iconParams);
		
		TextView itemTitle = new TextView(getActivity());
		itemTitle.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		itemTitle.setTextAppearance(getActivity(), R.style.gray32_sp14);
		itemTitle.setText(item.getTitle());
		int padding = AndroidUtils.getDimenPixelSize(R.dimen.d16);
		itemTitle.setPadding(padding, 0, padding, 0);
		Drawable arrow = getResources().getDrawable(R.drawable.ic_right);
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		itemTitle.setCompoundDrawables(null, null, arrow, null);
		itemTitle.setCompoundDrawablePadding(padding);
		// Zero width with weight 1 lets the title take all the width left after the icon, with the
		// arrow drawn at its right end.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		titleParams.weight=1.0f;
		itemLayout.addView(itemTitle,titleParams);
		
		containerLayout.addView(itemLayout);
	}
    private void requestData(){
    	// A request is sent only while none is pending.
    	if(!loading){
    		loading = true;
    	    StoreApi.loadAboutUs(new AboutDataCallback(this));
    	}
    }
    @Override
	public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// The request starts on attach, which comes before onCreateView.
    	requestData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view built before is reused, with its items, after being detached from an old parent;
		// only the first call inflates one
		if(contentView!=null){
			ViewGroup parent = (ViewGroup)contentView.getParent();
			if(parent!=null){
				parent.removeView(contentView);
			}
			return contentView;
		}
		 

		contentView = inflater.inflate(R.layout.fragment_about, container,false);
		HeadView headView = (HeadView)contentView.findViewById(R.id.headview);
		headView.setTitle(R.string.about_us);
		headView.setRightButtonDrawable(0);
		headView.setOnHeaderViewClickListener(headListener);
		
		logoView = (TextView)contentView.findViewById(R.id.about_logo);
		TextView version = (TextView)contentView.findViewById(R.id.version);
		// The version text is the installed package's version name.
		version.setText(AndroidUtils.getVersionName(getActivity(),getActivity().getPackageName()));
		containerLayout = (LinearLayout)contentView.findViewById(R.id.about_container);
		
		return contentView;
	}
	@Override
    public void onResume(){
    	super.onResume();
    	showLogo();
    }
}
