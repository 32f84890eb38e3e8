package com.obrevio.cloud;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.obrevio.data.MediaDetails;
import com.obrevio.data.SubsPrice;

/**
 * The guide page's prices: the plans SubscriptionManager loads from the store, handed on as the
 * weekly price, the two in between (month and promo) and the yearly price.
 */
public class PriceQueryHelper {
    private static PriceQueryHelper instance;
    private final Context context;

    public interface OnPricesLoadedListener {
        void onPricesLoaded(ProductDetails details, SubsPrice week, SubsPrice priceA, SubsPrice priceB, SubsPrice year);
    }

    private PriceQueryHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PriceQueryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PriceQueryHelper(context);
        }
        return instance;
    }

    public void queryPrices(BillingClient billingClient, OnPricesLoadedListener listener) {
        SubscriptionManager.getInstance(context).loadDefaultPlans(billingClient, (details, week, month, lifetime, year, promo) ->
                listener.onPricesLoaded(details, price(week), price(month), price(promo), price(year)));
    }

    private static SubsPrice price(MediaDetails plan) {
        SubsPrice price = new SubsPrice();
        price.setTitle(plan.getTitle());
        price.setBucket(plan.getBucket());
        price.setMimeType(plan.getMimeType());
        price.setFileSize(plan.getFileSize());
        price.setCameraModel(plan.getCameraModel());
        price.setCameraMake(plan.getCameraMake());
        price.setDisplayName(plan.getDisplayName());
        price.setLocation(plan.getLocation());
        price.setDateTaken(plan.getDateTaken());
        return price;
    }
}
