package app.adapter;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * The guide banner of the subscribe page: one picture (a drawable id) per page.
 */
public class GuideImageAdapter extends BannerImageAdapter<Integer> {

    public GuideImageAdapter(List<Integer> imageIds) {
        super(imageIds);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer imageId, int position, int size) {
        holder.imageView.setImageResource(imageId);
    }
}
