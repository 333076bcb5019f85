/* Stand-in for the XBanner library (not served here): a ViewPager with one page per item, each
 * page inflated from the given layout and filled by the caller's XBannerAdapter. */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class XBanner extends ViewPager {
    private int layoutId;
    private List<?> data;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerData(int layoutId, List<?> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public void loadImage(XBannerAdapter bannerAdapter) {
        // The library's banner can loop, turn pages by itself and show an indicator. This adapter
        // gives one page per item, with no auto-play and no looping.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                bannerAdapter.loadBanner(XBanner.this, data.get(position), page, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
