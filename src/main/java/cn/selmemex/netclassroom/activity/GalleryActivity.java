/*
 * onCreate reads the picture list from the intent and builds a ViewPager whose adapter makes one
 * ImageView per page and loads it with Glide. It keeps a "position/total" title in step with the
 * page shown. The title is set both by the page listener and once directly after the start page is
 * chosen.
 */
package cn.selmemex.netclassroom.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.entity.ImageItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows the pictures of "selected_pic" one per page, starting at index "ID".
 */
public class GalleryActivity extends BaseActivity {
    private TextView titleTv;
    /**
     * Read once from the intent; the adapter's count and the title both use its size.
     */
    private List<ImageItem> imageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        imageItems = (List<ImageItem>) getIntent().getSerializableExtra("selected_pic");
        int index = getIntent().getIntExtra("ID", 0);
        titleTv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager galleryVp = (ViewPager) findViewById(R.id.gallery_vp);
        galleryVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView for each page; ViewPager asks for pages near the current one
                // and drops the others through destroyItem.
                ImageView iv = new ImageView(GalleryActivity.this);
                ImageItem item = imageItems.get(position);
                // Remote pictures carry their URL; local ones (camera, album) only a path.
                Glide.with(GalleryActivity.this).load(item.remoteUrl != null ? item.remoteUrl : item.imagePath).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        galleryVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleTv.setText((position + 1) + "/" + imageItems.size());
            }
        });
        // The listener is attached first; the direct title update below covers the start page,
        // since onPageSelected does not fire when index is 0 and the page does not change. For
        // example, index 2 of 5 items shows "3/5".
        galleryVp.setCurrentItem(index);
        titleTv.setText((index + 1) + "/" + imageItems.size());
    }
}
