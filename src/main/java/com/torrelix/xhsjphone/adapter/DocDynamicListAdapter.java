/*
 * Draws each Doc as a timeline row: a circular category avatar with connecting lines, the name, a
 * relative time, a 16:9 image, the title and a good count. getView stores the row position as the
 * tag on the name, image, title and good icon. The click listeners read it back to find the doc.
 * Tapping the image or title opens the detail screen with the whole docs list. Tapping the name
 * opens the doc's grouped category. Tapping the good icon asks DocManager.tryEvaluateDoc and, if
 * it allows, raises the shown count by one.
 */
package com.torrelix.xhsjphone.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.extension.XQuery;
import com.torrelix.xhsjphone.fragment.DocDynamicListFragment;
import com.torrelix.xhsjphone.manager.DocManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.util.ActivityUtil;
import com.torrelix.xhsjphone.util.DateTimeUtil;
import com.torrelix.xhsjphone.util.DisplayUtil;
import com.torrelix.xhsjphone.util.Util;
import com.torrelix.xhsjphone.view.CircleLineImageView;

public class DocDynamicListAdapter extends DocListAdapter {
    /**
     * Screen width minus 56dp. For example, 1080px at density 3 gives 1080 - 168 = 912px.
     */
    private final int imageWidth;
    private DocDynamicListFragment fragment;
    private Activity parentActivity;


    /**
     * With this constructor fragment stays null, so detail taps store null in
     * DocDynamicListFragment.docDynamicListFragment.
     */
    public DocDynamicListAdapter(Activity activity) {
        super(activity);
        imageWidth = this.screenWidthInPx
                - DisplayUtil.dp2px(activity, 56);
        this.parentActivity = activity;
    }

    /**
     * Keeps the fragment so detail taps can publish it. parentActivity is left null here.
     */
    public DocDynamicListAdapter(Activity activity, DocDynamicListFragment fragment) {
        super(activity);
        imageWidth = this.screenWidthInPx
                - DisplayUtil.dp2px(activity, 56);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holders are reused through the view tag, but each subview is looked up again on every
        // call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_list_doc_dynamic, parent, false);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        // pos is the row index from the view's tag and is passed with docs as the detail screen's
        // start position.
        final View.OnClickListener detailClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer) v.getTag();
                // The static field is set before the detail screen is launched.
                DocDynamicListFragment.docDynamicListFragment = fragment;
                ActivityUtil.goDocDetial(DocDynamicListFragment.class.getSimpleName(),activity, docs, pos);
            }
        };
        holder.iv_line_up = (ImageView) convertView.findViewById(R.id.line_head_top);
        holder.iv_line_down = (ImageView) convertView.findViewById(R.id.line_head_bottom);
        holder.iv_head_portrait = (CircleLineImageView) convertView.findViewById(R.id.iv_head_portrait);
        holder.iv_head_portrait.setBottomLineVisible(true);
        holder.image.setOnClickListener(detailClick);
        // Height is 9/16 of imageWidth in integer math. For example, 912 * 9 / 16 = 513px.
        holder.image.getLayoutParams().height = imageWidth * 9 / 16;
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tvTitle.setOnClickListener(detailClick);
        holder.tvGood = (TextView) convertView.findViewById(R.id.tv_good);
        holder.iv_good=(ImageView)convertView.findViewById(R.id.iv_good);
        // The good listener captures this holder, so a tap changes the count text of the same row
        // view.
        final ViewHolder finalHolder = holder;
        holder.iv_good.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Object 转换成Integer
                        Integer useposition = (Integer) v.getTag();
                        // Only when tryEvaluateDoc(true, docId) returns true is the count raised.
                        // The change is made only in the TextView, not in the Doc.
                        if(DocManager.tryEvaluateDoc(true,getItem(useposition).getDocId())){
                            String goodNumText = null;
                            TextView goodObj = finalHolder.tvGood;
                            Object goodNumObj = goodObj.getText();
                            // Blank text shows 1. Text that fails Integer.valueOf also falls back
                            // to 1. For example, "41" becomes "42".
                            if(goodNumObj!=null&&!goodNumObj.equals("")){
                                Integer goodNumInt = 0;
                                try {
                                    //Object 转换成字符串转换成数字+1
                                    String goodNumTxt = goodNumObj.toString();
                                    Integer goodNum = Integer.valueOf(goodNumTxt);
                                    goodNumInt = goodNum + 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    goodNumInt = 1;
                                }
                                goodNumText = goodNumInt.toString();
                            }else{
                                goodNumText="1";
                            }
                            //点赞后点赞数+1
                            goodObj.setText(goodNumText);
                            Toaster.showShort(activity, "已赞");
                        }else{
                            Toaster.showShort(activity, "您已赞过了");
                        }
                    }
                }
        );
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Object 转换成Integer
                Integer useposition = (Integer) v.getTag();
                // Builds a GroupedCategory from the doc's groupedCategoryId and category name for
                // the category screen.
                GroupedCategory groupedCategory = new GroupedCategory(getItem(useposition).getGroupedCategoryId());
                groupedCategory.setName(getItem(useposition).getCategoryName());
                ActivityUtil.goGroupedCategory(activity, groupedCategory);
            }
        });
        // The holder is stored so a recycled view can hand it back.
        convertView.setTag(holder);
        XQuery aq = new XQuery(convertView);
        Doc doc = docs.get(position);
        // The first row hides the line above the avatar and the circle's top line, so the timeline
        // starts there.
        boolean isFirst = (position == 0);
        aq.id(holder.iv_line_up).visibility(isFirst?View.GONE:View.VISIBLE);
        CircleLineImageView v = holder.iv_head_portrait;
        v.setTopLineVisible(!isFirst);
        // The avatar is loaded only when the doc has a category URL.
        if(doc.getCategoryUrl()!=null) {
            aq.id(holder.iv_head_portrait).image(doc.getCategoryUrl(), true, false);
        }
        // The position tag here is what the name listener reads.
        aq.id(holder.tvName).text(doc.getCategoryName()).tag(position);
        aq.id(holder.tvTime).text(
                DateTimeUtil.prettyTime(doc.getCreateDate()));
        // Requests the image at imageWidth. After the default callback runs, it switches to
        // CENTER_CROP only when a bitmap arrived with status 200.
        aq.id(holder.image).image(doc.getMiddleImageHref(), false, true,
                imageWidth, 0, new BitmapAjaxCallback() {
                    @Override
                    protected void callback(String url, ImageView iv,
                                            Bitmap bm, AjaxStatus status) {
                        super.callback(url, iv, bm, status);
                        if (bm != null) {
                            if (status.getCode() == 200) {
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }
                    }
                }).tag(position);
        // The position tag here is what the good listener reads to find the doc.
        aq.id(holder.iv_good).tag(position);
        aq.id(holder.tvTitle).text(doc.getTopic()).tag(position);
        String goodNum = Util.getNotNullIntegerValue(doc.getGoodNum());
        aq.id(holder.tvGood).text(goodNum);
        return convertView;
    }

    private final class ViewHolder {
        ImageView iv_line_up;
        ImageView iv_line_down;
        CircleLineImageView iv_head_portrait;
        TextView tvName;
        TextView tvTime;
        ImageView image;
        TextView tvTitle;
        TextView tvGood;
        ImageView iv_good;

    }
}
