/*
 * Fills a ViewGroup with small TextView tags built in code, each with text size, colour,
 * background drawable and padding. addTags clears the group, then asks each per-product helper in
 * a fixed order whether its tag applies. The order of the addView calls is the order the tags
 * appear. The per-product helpers and addKeywordTags only append, so calling one alone stacks onto
 * the existing children. refreshKeywordTags and addTextTags clear the group first. Most product
 * tags share one style: 9sp text, a red colour, bg_tag_red, horizontal padding from a dimension
 * resource, 1dp top and 1.5dp bottom.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevex.app.mvp.model.bean.CommodityBean;
import com.galmevex.app.mvp.model.bean.ProductBean;

import java.util.Iterator;
import java.util.List;

public class ProductTagViews {
    public ProductTagViews() {
    }

    public static void addTags(Context context, ViewGroup group, ProductBean bean, boolean showNew) {
        // Returning before removeAllViews leaves the group untouched, so any tags from an earlier
        // bind stay visible when the name is empty.
        if(TextUtils.isEmpty(bean.product_name)) {
            return;
        }

        // Clearing first makes rebinding the same group, for example in a recycled list row,
        // replace its tags instead of adding to them.
        group.removeAllViews();
        addComboTag(context, bean, group);
        addPresaleTag(context, bean, group);
        addNewTag(context, bean, group, showNew);
        addPromotionTag(context, bean, group);
        addLimitTag(context, bean, group);
        addActivityTags(context, bean, group);
    }

    public static void addActivityTags(Context context, ProductBean bean, ViewGroup group) {
        // Adds one view per activity item, in list order. A null or empty list adds nothing.
        if(bean.activity != null && bean.activity.size() > 0) {
            for (ProductBean.ActivityItem activityItem: bean.activity) {
                // Items without tag text get a plain TextView showing type_name. Items with tag
                // text get the inflated two-part layout instead.
                if (TextUtils.isEmpty(activityItem.tag)) {
                    TextView textView = new TextView(context);
                    textView.setTextSize(9.0F);
                    textView.setTextColor(Color.parseColor("#FF5354"));
                    textView.setText(activityItem.type_name);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.bg_tag_red);
                    int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.product_tag_padding_horizontal);
                    int topPadding = ScreenUtils.INSTANCE.dpToPx(1.0F);
                    int bottomPadding = ScreenUtils.INSTANCE.dpToPx(1.5F);
                    textView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
                    group.addView(textView);
                } else {
                    View tagLayout = LayoutInflater.from(context).inflate(R.layout.item_product_activity_tag, null);
                    TextView typeView = tagLayout.findViewById(R.id.tv_tag_type);
                    // The type view is hidden, so only the tag text shows even though both views
                    // receive their text.
                    typeView.setVisibility(View.GONE);
                    TextView tagView = tagLayout.findViewById(R.id.tv_tag_text);
                    typeView.setText(activityItem.type_name);
                    tagView.setText(activityItem.tag);
                    group.addView(tagLayout);
                }
            }

        }

    }

    public static void addLimitTag(Context context, ProductBean bean, ViewGroup group) {
        // Anything that does not parse to a positive number, such as "", "abc" or "0", adds no
        // tag.
        if(NumberUtils.parseIntSafe(bean.buy_limit) > 0) {
            TextView textView = new TextView(context);
            textView.setTextSize(9.0F);
            textView.setTextColor(Color.parseColor("#FF5354"));
            StringBuilder text = new StringBuilder();
            text.append("优惠限");
            // The text is the prefix, the parsed limit and the suffix, so buy_limit "3" produces
            // 优惠限3件.
            text.append(NumberUtils.parseIntSafe(bean.buy_limit));
            text.append("件");
            textView.setText(text.toString());
            textView.setBackgroundResource(R.drawable.bg_tag_red);
            int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.product_tag_padding_horizontal);
            int topPadding = ScreenUtils.INSTANCE.dpToPx(1.0F);
            int bottomPadding = ScreenUtils.INSTANCE.dpToPx(1.5F);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            group.addView(textView);
        }

    }

    public static void addPromotionTag(Context context, ProductBean bean, ViewGroup group) {
        // Only is_promotion equal to exactly 1 adds the fixed label. Other values add nothing.
        if(bean.is_promotion == 1) {
            TextView textView = new TextView(context);
            textView.setTextSize(9.0F);
            textView.setTextColor(Color.parseColor("#FF5354"));
            textView.setText("限时");
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_tag_red);
            int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.product_tag_padding_horizontal);
            int topPadding = ScreenUtils.INSTANCE.dpToPx(1.0F);
            int bottomPadding = ScreenUtils.INSTANCE.dpToPx(1.5F);
            textView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            group.addView(textView);
        }

    }

    public static void addNewTag(Context context, ProductBean bean, ViewGroup group, boolean showNew) {
        // Both conditions are needed: the caller must pass showNew, and the product must have
        // mark_new equal to 1.
        if(showNew) {
            if(bean.mark_new != 1) {
                return;
            }

            TextView textView = new TextView(context);
            textView.setTextSize(9.0F);
            textView.setText("新品");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#FF5354"));
            textView.setBackgroundResource(R.drawable.bg_tag_red);
            int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.product_tag_padding_horizontal);
            int topPadding = ScreenUtils.INSTANCE.dpToPx(1.0F);
            int bottomPadding = ScreenUtils.INSTANCE.dpToPx(1.5F);
            textView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            group.addView(textView);
        }

    }

    public static void addComboTag(Context context, ProductBean bean, ViewGroup group) {
        try {
            if(bean.sub_list != null && bean.sub_list.size() > 0) {
                TextView textView = new TextView(context);
                textView.setTextSize(9.0F);
                // Rounds the saving through formatPrice and parses it back. Floating-point noise
                // such as 0.0000001 becomes "0.00" and then 0.0, which selects the plain label.
                Double saving = Double.valueOf(NumberUtils.formatPrice(Double.valueOf(bean.origin_price).doubleValue() - Double.valueOf(bean.price).doubleValue()));
                // Equal prices select the plain label. origin_price "59.90" and price "49.90" give
                // 10.0, so the text becomes 组合装省¥10.00.
                if(saving.doubleValue() == 0.0D) {
                    textView.setText("组合装");
                } else {
                    StringBuilder text = new StringBuilder();
                    text.append("组合装省¥");
                    text.append(NumberUtils.formatPrice(Double.valueOf(bean.origin_price).doubleValue() - Double.valueOf(bean.price).doubleValue()));
                    textView.setText(text.toString());
                }

                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#FF5354"));
                textView.setBackgroundResource(R.drawable.bg_tag_red);
                int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.product_tag_padding_horizontal);
                int topPadding = ScreenUtils.INSTANCE.dpToPx(1.0F);
                int bottomPadding = ScreenUtils.INSTANCE.dpToPx(1.5F);
                textView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
                group.addView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void addPresaleTag(Context context, ProductBean bean, ViewGroup group) {
        // Shows the presale text as given and only when it is non-empty.
        if(!TextUtils.isEmpty(bean.presale_delivery_date_display)) {
            TextView textView = new TextView(context);
            textView.setTextSize(9.0F);
            textView.setText(bean.presale_delivery_date_display);
            // Unlike the red tags, this one uses a grey colour and the bg_tag_presale background.
            textView.setTextColor(Color.parseColor("#ff888888"));
            textView.setBackgroundResource(R.drawable.bg_tag_presale);
            int horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.product_tag_padding_horizontal);
            int topPadding = ScreenUtils.INSTANCE.dpToPx(1.0F);
            int bottomPadding = ScreenUtils.INSTANCE.dpToPx(1.5F);
            textView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            group.addView(textView);
        }

    }

    public static void refreshKeywordTags(Context context, CommodityBean bean, ViewGroup group) {
        // Clears the group so that repeated refreshes replace the keyword tags instead of adding
        // duplicates.
        group.removeAllViews();
        addKeywordTags(context, bean, group);
    }

    public static void addKeywordTags(Context context, CommodityBean bean, ViewGroup group) {
        // One green tag per keyword, in iteration order, with 6dp horizontal and 1dp vertical
        // padding. A null or empty keyword list adds nothing.
        if(bean.getKeywords() != null && bean.getKeywords().size() > 0) {
            int verticalPadding = ScreenUtils.INSTANCE.dpToPx(1.0F);
            int horizontalPadding = ScreenUtils.INSTANCE.dpToPx(6.0F);
            Iterator<String> iterator = bean.getKeywords().iterator();

            while(iterator.hasNext()) {
                String keyword = iterator.next();
                TextView textView = new TextView(context);
                textView.setTextSize(9.0F);
                textView.setText(keyword);
                textView.setTextColor(Color.parseColor("#52AF80"));
                textView.setBackgroundResource(R.drawable.bg_tag_keyword);
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                group.addView(textView);
            }
        }

    }

    public static void addTextTags(Context context, List<String> texts, ViewGroup group) {
        // The group is cleared even when texts is null or empty, which leaves it with no tags.
        group.removeAllViews();
        // Each string becomes a 10sp dark-grey tag with bg_tag_text, 6dp horizontal and 1.5dp
        // vertical padding.
        if(texts != null && !texts.isEmpty()) {
            int horizontalPadding = ScreenUtils.INSTANCE.dpToPx(6.0F);
            int verticalPadding = ScreenUtils.INSTANCE.dpToPx(1.5F);
            Iterator<String> iterator = texts.iterator();

            while(iterator.hasNext()) {
                String text = iterator.next();
                TextView textView = new TextView(context);
                textView.setTextSize(10.0F);
                textView.setText(text);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackgroundResource(R.drawable.bg_tag_text);
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                group.addView(textView);
            }
        }

    }
}
