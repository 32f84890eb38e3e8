package app.adapter;

import android.content.Context;

/**
 * The perks list of the offer pages: the premium features, as FeatureListAdapter shows them on
 * the white theme.
 */
public class PreferentialAdapter extends FeatureListAdapter {

    public PreferentialAdapter(Context context) {
        super(context, true);
    }
}
