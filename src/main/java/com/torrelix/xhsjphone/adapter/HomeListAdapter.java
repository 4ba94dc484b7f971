/*
 * Feeds a ViewPager with up to four image pages, one for each Doc passed to update. Each page is
 * inflated in instantiateItem and tagged with its position, so a tap opens that Doc's detail
 * screen. A page loads the Doc's home thumbnail through Config or, when that is null, its small
 * image. invalidateCache walks the same Docs with the same URL choice to evict their cached
 * images, so the two must stay in step.
 */
package com.torrelix.xhsjphone.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.extension.XQuery;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.util.ActivityUtil;
import com.torrelix.xhsjphone.util.DisplayUtil;

import java.util.LinkedList;
import java.util.List;

public class HomeListAdapter extends PagerAdapter {
	private Activity activity;
	private List<Doc> data = new LinkedList<Doc>();
	private List<ViewGroup> views = new LinkedList<ViewGroup>();
	
	/**
	 * Target width for page images, read once from the screen at construction.
	 */
	int screenWidthInPx = 0;
	public HomeListAdapter(Activity parent){
		this.activity = parent;
		screenWidthInPx = DisplayUtil.getScreenWidthInPx(activity);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object passed here is the page view returned by instantiateItem, so removing it
		// undoes that addView.
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	public Doc getItem(int position) {
		return data.get(position);
	}
	
    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
    	LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.layout_image, viewGroup, false);
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position comes from the tag set by q.tag(position) below, not from the captured
				// parameter.
				int position = (Integer) v.getTag();
				ActivityUtil.goDocDetial(activity, data.get(position));
			}
		});
        ((ViewPager) viewGroup).addView(view, 0);

        XQuery q = new XQuery(view);
        q.tag(position);
        // A null home thumbnail falls back to the small image URL; otherwise Config turns the
        // thumbnail value into a full URL.
        if(data.get(position).getHomeThumb()==null){
        	((XQuery) q.id(R.id.image)).image(data.get(position).getSmallImageHref(), false, true, screenWidthInPx, R.drawable.bg_loading, new BitmapAjaxCallback(){
        		@Override
                protected void callback(String url, ImageView iv, Bitmap bm,
                        AjaxStatus status) {
                super.callback(url, iv, bm, status);
                // Scale type switches to FIT_CENTER only when a bitmap arrived with HTTP 200, so
                // the loading placeholder keeps its layout scaling.
                if(bm!=null&&status.getCode()== 200){
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
        	}});
        }else{
        	
        	((XQuery) q.id(R.id.image)).image(Config.getTopListPicURL(data.get(position).getHomeThumb()), false, true, screenWidthInPx, R.drawable.bg_loading,  new BitmapAjaxCallback(){
        		@Override
                protected void callback(String url, ImageView iv, Bitmap bm,
                        AjaxStatus status) {
                super.callback(url, iv, bm, status);
                if(bm!=null&&status.getCode()== 200){
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
        	}});
        }
        return view;
    }

    /**
     * Drops cached entries for the image each page loads, then asks the pager to redraw.
     */
    public void invalidateCache(){
		AQuery aq = new AQuery(Application.getInstance());
		for(Doc doc: data){
			aq.invalidate(doc.getHomeThumb()==null ? doc.getSmallImageHref() : Config.getTopListPicURL(doc.getHomeThumb()));
		}
		this.notifyDataSetChanged();
	}
    
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys: instantiateItem returns the view itself, so identity
		// comparison is enough.
		return view == object;
	}
	
	public void update(List<Doc> list){
		data.clear();
		// Only the first four Docs are kept: a list of 10 yields 4 pages, and an empty list yields
		// none.
		for(int i=0;i<list.size()&&i<4;i++){
			data.add(list.get(i));
		}
		this.notifyDataSetChanged();
	}
}
