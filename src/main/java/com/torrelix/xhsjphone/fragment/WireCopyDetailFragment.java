/*
 * Shows one Doc full-screen with its topic, time, summary and image, then fills in a fuller
 * DocDetail when one arrives. onViewCreated reads the Doc from the "doc" argument, shows its
 * middle image or else its small one, starts GetDocDetailTask on the thread pool, and registers on
 * the default EventBus. onEventMainThread applies only a DocDetailUpdateEvent whose docId matches
 * this fragment's doc, replacing author, content and, when present, the image. onDestroyView
 * unregisters, pairing with that registration.
 */
package com.torrelix.xhsjphone.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.event.DocDetailUpdateEvent;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.DocDetail;
import com.torrelix.xhsjphone.task.GetDocDetailTask;
import com.torrelix.xhsjphone.util.DateTimeUtil;

import de.greenrobot.event.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

public class WireCopyDetailFragment extends BaseFragment {
    /**
     * Set in onViewCreated from the arguments; onEventMainThread reads it to match incoming
     * details.
     */
    private Doc doc;

    /**
     * Tracks whether the content is expanded: false shows up to 4 lines after a reset, true shows
     * up to 30.
     */
    boolean tap = false;


    /**
     * A path starting with "/" is decoded from local storage at once and its progress view is
     * hidden. A remote URL is loaded by AQuery with maximgprogress shown while loading. Either
     * way, PhotoViewAttacher adds pinch-zoom to the image view.
     */
    private void setImageView(final String imagePath) {
        // Paths starting with "/" are local files, anything else is loaded over the network
        if (imagePath.startsWith("/")) {
            $.id(R.id.maximgprogress).gone();
            $.id(R.id.maximg_img).image(BitmapFactory.decodeFile(imagePath));
            ImageView img = $.id(R.id.maximg_img).getImageView();
            new PhotoViewAttacher(img);

        } else {
            // AQuery arguments: memory cache off, file cache on, target width 0 and fallback 0,
            // then the custom callback.
            $.id(R.id.maximg_img).progress(R.id.maximgprogress).image(imagePath, false, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    // Overriding callback replaces AQuery's default handling, so the bitmap is set
                    // by hand; when loading fails, bm is null and the view stays as it was.
                    if (bm != null) {
                        iv.setImageBitmap(bm);
                        new PhotoViewAttacher(iv);
                    }
                }
            });
        }
    }

    public void onBtnCloseClicked() {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_max_image);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called by EventBus on the main thread for every posted DocDetailUpdateEvent, so the docId
     * check filters out details meant for other pages. The large image replaces the current one
     * only when its href is neither null nor "".
     */
    public void onEventMainThread(DocDetailUpdateEvent event) {
        DocDetail docDetail = event.getData();
        if (doc.getDocId().equals(docDetail.getDocId())) {
            $.id(R.id.bottom_tv_author).text(docDetail.getAuthors());
            $.id(R.id.bottom_tv_content).text(docDetail.getContent().trim());

            if ((docDetail.getLargeImageHref() != null) && !docDetail.getLargeImageHref().equals("")) {
                final String img = docDetail.getLargeImageHref();
                setImageView(img);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.btn_close).clicked(this, "onBtnCloseClicked");
        doc = (Doc) getArguments().getSerializable("doc");
        $.id(R.id.bottom_tv_name).text(doc.getTopic());
        $.id(R.id.bottom_tv_time).text(DateTimeUtil.prettyTime(doc.getCreateDate()));
        $.id(R.id.bottom_tv_content).text(doc.getSummary());
        $.id(R.id.bottom_tv_content).clicked(this, "resizeContent");
        if (null != doc.getMiddleImageHref()) {
            setImageView(doc.getMiddleImageHref());
        } else {
            setImageView(doc.getSmallImageHref());
        }
        new GetDocDetailTask(getActivity(), doc.getGroupedCategoryId(), doc.getDocId())
                .executeOnExecutor(Application.getThreadPool());
        // Pairs with unregister in onDestroyView; EventBus finds onEventMainThread by its name.
        EventBus.getDefault().register(this);
    }

    /**
     * Bound by name to the content view's click. The first tap expands it to 30 lines, the next
     * shrinks it to 4, and so on alternately.
     */
    public void resizeContent() {
        if (tap) {
            $.id(R.id.bottom_tv_content).getEditText().setMaxLines(4);

        } else {
            $.id(R.id.bottom_tv_content).getEditText().setMaxLines(30);
        }
        tap = !tap;
    }
}
