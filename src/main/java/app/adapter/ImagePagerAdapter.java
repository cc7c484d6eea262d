/*
 * Pages through a list of image sources in a ViewPager, making one ImageView per page that Glide
 * loads from the string at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片加载适配器
 */

public class ImagePagerAdapter extends PagerAdapter {
    public List<String> images;
    public Context context;
    public ImagePagerAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object); // 销毁图片
    }

    @Override
    public int getCount() {
        return images.size(); // 返回图片数量
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The ImageView itself is the page key returned to the pager, which is why
        // isViewFromObject compares by identity and destroyItem casts the key back to a View to
        // remove it.
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(images.get(position)).into(imageView); // 加载图片
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object; // 判断是否是同一个视图
    }
}
