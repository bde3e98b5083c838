/*
 * Shows a list of image URLs as ViewPager pages. Each page inflates item_slider and loads its URL
 * with Picasso, showing white while loading and on error. The page's View is added to the
 * container and also returned as its key, which isViewFromObject checks by identity; destroyItem
 * removes that same View.
 */
package com.ps.cabsdriver.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ps.cabsdriver.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> slides;

    public ViewPagerAdapter(Context context, ArrayList<String> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_slider, null);

        ImageView imageView = view.findViewById(R.id.imageView);
        // Blank or whitespace-only URLs are skipped, so Picasso is never asked to load them and
        // the ImageView keeps its layout default.
        if (slides.get(position).trim().length() > 0) {
            Picasso.with(context).load(slides.get(position))
                    .placeholder(R.color.white)   // optional
                    .error(R.color.white)      // optional
                    .into(imageView);
        }

        container.addView(view, 0);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
