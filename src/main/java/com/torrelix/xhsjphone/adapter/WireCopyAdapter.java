/*
 * Fills a staggered grid with Doc images whose cells take each image's aspect ratio. Each bind
 * loads the Doc's small image with HTTP basic auth, using the logged-in user's certificate, and
 * sets the cell's height ratio from the downloaded bitmap.
 */
package com.torrelix.xhsjphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.auth.BasicHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.util.LoginHelper;

/**
 * Provides UI for the view with List.
 */
public class WireCopyAdapter extends ArrayAdapter<Doc> {

    private static final String TAG = "SampleAdapter";

    private final LayoutInflater mLayoutInflater;
    
    private int columnWidth = -1;
    
    private Context context;

    public WireCopyAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context=context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_sample, parent, false);
            vh = new ViewHolder();
            vh.image = (DynamicHeightImageView) convertView.findViewById(R.id.image);
            convertView.setTag(vh);
        } else {
        	vh = (ViewHolder) convertView.getTag();
        }

	    // Column width is a third of the parent's width, measured on the first bind and kept
	    // afterwards, so later size changes don't update it.
	    if(columnWidth<0){
	    	columnWidth = new AQuery(parent).getView().getWidth()/3;
	    }
        AQuery q = new AQuery(convertView);
        String url = getItem(position).getSmallImageHref();
        
        UserCertificate userCer = LoginHelper.getCertificate();
        BasicHandle handle = new BasicHandle(userCer.getUsername(), userCer.getPassword());
        
        // The memory cache is off and the file cache on; the image is downsampled toward
        // columnWidth, and title_logo is the fallback.
        q.id(vh.image).image(url, false, true,columnWidth, R.drawable.title_logo, new BitmapAjaxCallback(){
                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                	// The ratio is height over width, so a 200 by 300 bitmap gives 1.5; it is set
                	// before super.callback places the bitmap, so the cell is sized for it.
                	if(bm!=null){
                        double ratio = 1.0 * bm.getHeight() / bm.getWidth();
                        ((DynamicHeightImageView)iv).setHeightRatio(ratio);
                	}
                    super.callback(url, iv, bm, status);
                }
            }.auth(handle));
        return convertView;
    }

    static class ViewHolder {
        DynamicHeightImageView image;
    }
}
