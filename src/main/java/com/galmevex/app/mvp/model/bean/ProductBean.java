/*
 * Describes one sale item as public fields: prices, sale and stock flags, promotion activities,
 * and related products that nest the same class. Several int flags follow the 0 for no, 1 for yes
 * rule noted beside them, and the sale start and end are longs. Activities hold conditions, which
 * in turn hold gifts, three levels deep.
 */
package com.galmevex.app.mvp.model.bean;

import java.util.ArrayList;

/**
 * Plain bean of public fields. gifts, not_meet and sub_list nest the same type, so a product can
 * carry gift, unmet and bundle products.
 */
@Deprecated
public class ProductBean {
    /**
     * The fields have no accessors, so code reads and writes them directly. An unset int reads 0,
     * a boolean false and a reference null.
     */
    public String name;
    public String product_name;
    public String product_spec;
    public String small_image;
    /**
     * price, origin_price, vip_price, size_price and money are all Strings, so any sum or
     * comparison needs parsing first.
     */
    public String price;
    public String origin_price;
    public String vip_price;
    public String size_price;
    public String money;
    public int status;// 商品是否上下架
    public String id;
    public String spec;
    public String category_id;

    /*1-会员卡和积分，2-优惠券，3-充值金额，4-实物，5-成为会员 6--活动促销 7--无线网卡 8--体验券*/
    public int type;

    // 是否是预约品 0，否，1，是
    public int is_booking;

    public int is_delete;

    //商品对应的素材类型
    //2--图片+文字
    //1--视频
    //0--文字/空
    public int material_type;

    public int material_advice_count;

    // 是否是预售品 0，否，1，是
    public int is_presale;

    // 开售时间
    public long start_datetime;

    // 截止出售时间
    public long end_datetime;

    //预售商品使用到货时间
    public String presale_delivery_date_display;

    public boolean stockout_reserved;

    //是否限时商品
    public int is_promotion;
    // 限时商品标签
    public int is_promotion_notify;

    // 已领取人数(分享成功率)
    public String conditions_num;
    // 是否是新人购 是 true 否 false
    public boolean only_new_user;

    public int mark_discount; //是否是折扣标识
    public int mark_new; //是否有新品标识
    public int mark_self; //是否有自营标识


    //1月销量
    public int month_sales;
    //累计销量
    public int total_sales;

    public String title;
    /**
     * stock_number is text, as are buy_limit and show_buy_limit, so quantity checks must parse
     * them first.
     */
    public String stock_number;
    public int count = 0;


    public String ticket_name;
    public String beginner_price;
    public String old_user_price;
    public String buy_limit;
    public String show_buy_limit;
    public int old_count;

    public String web_url;
    public String category_path;
    //今日补货 商品关联显示
    public String today_stockout;
    public int cart_count = 0;

    /**
     * These lists stay null until assigned, while activity starts as an empty list. count and
     * cart_count start at 0.
     */
    public ArrayList<ProductBean> gifts;
    public ArrayList<ProductBean> not_meet;
    public ArrayList<ActivityItem> activity = new ArrayList<>();

    public String badge_img;//角标
    public ArrayList<PropertyItemBean> propertys_array; //"价格组成"文案数组
    public String total_price; //急速达用多少金额兑换X份

    public String description;//商品描述(套餐详情)

    //套餐商品（待售商品特殊处理）
    public ArrayList<ProductBean> sub_list;
    public String activity_id; //套餐/满赠 关联的 活动id
    /**
     * Unlike the other Strings, this one starts empty rather than null, so it stays non-null until
     * something assigns null.
     */
    public String parent_id = ""; //预售品 关联父商品id
    /**
     * subtitle and conditions start as empty lists, so they can be iterated without a null check
     * unless they are reassigned.
     */
    public static class ActivityItem {
        public String id;
        public String name;
        public String title;
        public int barter_limit;
        public String barter_title;
        public ArrayList<String> subtitle = new ArrayList<>();
        public ArrayList<ConditionItem> conditions = new ArrayList<>();
        public String tries_limit_name;

        /**
         * conditions_type is text, while the item's type below is an int.
         */
        public String conditions_type;

        public int type;


        public String type_name;
        public String tag;
        public String products;
        /**
         * All three flags start false when not set.
         */
        public boolean is_more;// 去凑单
        public boolean is_meet;//达标
        public boolean is_attend;//是否参加活动

        public String desc; //折上折说明

        /**
         * ConditionItem and GiftItem are inner, non-static classes, so creating one needs an
         * enclosing instance. ActivityItem and PropertyItemBean are static and need none.
         */
        public class ConditionItem {

            public String condition_title;
            public String conditions_num;
            /**
             * Both lists start empty, as in ActivityItem, so iterating a new ConditionItem yields
             * nothing instead of failing on null.
             */
            public ArrayList<String> condition_subtitle = new ArrayList<>();
            public ArrayList<GiftItem> gifts = new ArrayList<>();

            public class GiftItem {

                /**
                 * A gift, like the product, keeps money, stock_number and buy_limit as Strings,
                 * while its type and count are ints starting at 0.
                 */
                public String id;
                public String image_url;
                public String stock_number;
                public String title;
                public String money;
                public String buy_limit;
                public int type;

                public int count;

                //待售要用
                public String barter_price;
            }

        }

    }

    /**
     * A single name and value pair from the price-breakdown list in propertys_array.
     */
    public static class PropertyItemBean{
        public String name;
        public String value;
    }
}
