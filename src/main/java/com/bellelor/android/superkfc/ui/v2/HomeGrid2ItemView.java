package com.bellelor.android.superkfc.ui.v2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderia.android.lang.DoubleTools;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.PageComponent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

/**
 * One cell of the home page's second grid: the page component at the cell's position, as its
 * title, its large image and a row of its small cards, sized as HomeV2Manager.setSecondViewHeight
 * counts them (33dp padding, 48dp title, large 332/360 wide at 345:144, cards 137/360 wide at
 * 137:178 with 12dp gaps). A tap opens the tapped ad.
 */
public class HomeGrid2ItemView {
    private final Context context;
    private final LinearLayout view;

    public HomeGrid2ItemView(Context context, View convertView, int screenWidth, int position, HomeMerger homeMerger, ViewGroup parent) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(0, DeviceUtils.dip2px(context, 21), 0, DeviceUtils.dip2px(context, 12));
        PageComponent pageComponent = homeMerger == null || homeMerger.getHomePageComponent() == null
                || homeMerger.getHomePageComponent().size() <= position ? null : homeMerger.getHomePageComponent().get(position);
        if (pageComponent == null) {
            return;
        }
        int side = (screenWidth - Double.valueOf(screenWidth * DoubleTools.divisionForInt(332, 360).doubleValue()).intValue()) / 2;
        if (StringUtils.isNotEmpty(pageComponent.getTitle())) {
            TextView title = new TextView(context);
            title.setText(pageComponent.getTitle());
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding(side, 0, side, 0);
            view.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(context, 48)));
        }
        if (pageComponent.getLarge() != null && StringUtils.isNotEmpty(pageComponent.getLarge().getPath())) {
            int width = screenWidth - 2 * side;
            int height = Double.valueOf(width * DoubleTools.divisionForInt(144, 345).doubleValue()).intValue();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = side;
            view.addView(adImage(pageComponent.getLarge()), lp);
        }
        if (pageComponent.getSmall() != null && pageComponent.getSmall().size() > 0) {
            int width = Double.valueOf(screenWidth * DoubleTools.divisionForInt(137, 360).doubleValue()).intValue();
            int height = Double.valueOf(width * DoubleTools.divisionForInt(178, 137).doubleValue()).intValue();
            LinearLayout row = new LinearLayout(context);
            row.setPadding(side, 0, side, 0);
            for (int i = 0; i < pageComponent.getSmall().size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.leftMargin = i == 0 ? 0 : DeviceUtils.dip2px(context, 12);
                row.addView(adImage(pageComponent.getSmall().get(i)), lp);
            }
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(row);
            view.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    private ImageView adImage(final AdNewLaunch adNewLaunch) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if (adNewLaunch == null) {
            return image;
        }
        if (StringUtils.isNotEmpty(adNewLaunch.getPath())) {
            Glide.with(context).load(CouponManager.getInstance().getHttpUrlByUrl(adNewLaunch.getPath()))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().gotoAdNewLaunch(context, adNewLaunch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return image;
    }

    public View getView() {
        return view;
    }
}
