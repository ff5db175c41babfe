/*
 * Shows the image URLs from the intent extra in a ViewPager, one SimpleDraweeView per page. A
 * page-change listener keeps a position label in step with the pager. A missing extra becomes an
 * empty list, so the pager has no pages and the label stays blank.
 */
package com.galnerex.interactive.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;

import java.util.ArrayList;

/**
 * Image viewer: pages through the urls handed over under "xs_preview_urls"; a tap on an image
 * closes it.
 */
@Route(path = "/ui/activity_preview")
public class PreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("xs_preview_urls");
        final ArrayList<String> images = urls == null ? new ArrayList<String>() : urls;
        final TextView indexText = (TextView) findViewById(R.id.id_preview_index);
        ViewPager pager = (ViewPager) findViewById(R.id.id_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, because instantiateItem returns the very
                // image it added to the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                // Each page builds its own view, which destroyItem removes again when the pager
                // lets the page go.
                image.setImageURI(images.get(position));
                image.setOnClickListener(v -> finish());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: position 2 of five images shows "3/5".
                indexText.setText((position + 1) + "/" + images.size());
            }
        });
        // onPageSelected does not fire for the first page when the adapter is set, so the label is
        // set here; it is empty when there are no images.
        indexText.setText(images.isEmpty() ? "" : "1/" + images.size());
    }
}
