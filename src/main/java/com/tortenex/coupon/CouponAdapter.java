/*
 * Supplies the rows of a coupon ListView from a list of CouponList.DataBean items. It inflates the
 * item layout only when no recycled view is given and caches the row's child views in a
 * CouponViewholder stored as the view's tag. setData swaps in a whole new list. getView fills the
 * text fields from the item and picks a red or grey background pair from the item's status.
 */
package com.tortenex.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenex.model.CouponList;
import com.tortenex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before any data arrives.
     */
    private List<CouponList.DataBean> mData = new ArrayList<CouponList.DataBean>();

    /**
     * The list is stored by reference, not copied, and must not be null because getCount calls
     * size on it.
     */
    public void setData(List<CouponList.DataBean> data) {
        this.mData = data;
        // Tells the attached ListView that its old rows are invalid, so it rebuilds them from the
        // new list.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot, not a particular coupon, and
        // can point to another coupon after setData.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewholder couponViewholder;
        if (convertView == null) {
            couponViewholder = new CouponViewholder();
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(
                            ResourceUtils.getLayoutId(parent.getContext(), "qxz_item_coupon"), null);

            couponViewholder.qxz_coupon_name = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(),
                    "qxz_coupon_name"));
            couponViewholder.qxz_coupon_content = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(),
                    "qxz_coupon_content"));
            couponViewholder.qxz_coupon_money = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(),
                    "qxz_coupon_money"));
            couponViewholder.qxz_coupon_time = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(),
                    "qxz_coupon_time"));

            couponViewholder.qxz_top_layout = convertView.findViewById(ResourceUtils.getId(parent.getContext(),
                    "qxz_top_layout"));
            // The holder is stored as the tag so a recycled convertView skips both the inflate and
            // the five findViewById lookups.
            convertView.setTag(couponViewholder);
        } else {
            couponViewholder = (CouponViewholder) convertView.getTag();
        }

        // Every field is set again on each call because a recycled view still shows the previous
        // item's values.
        couponViewholder.qxz_coupon_name.setText(mData.get(position).getName());//优惠卷名称
        couponViewholder.qxz_coupon_content.setText(mData.get(position).getDes());//内容
        couponViewholder.qxz_coupon_money.setText(String.valueOf(mData.get(position).getPrice()));//金额
        couponViewholder.qxz_coupon_time.setText("代金券使用日期：" + mData.get(position).getDeadline());//日期

        // 状态为 "3" 时使用红色背景，其余状态使用灰色背景
        if (mData.get(position).getStatus().equals("3")) {
            // Both branches set the top and the date backgrounds, so a recycled row never keeps
            // the colours of its previous item. getStatus must not return null, since equals is
            // called on it.
            couponViewholder.qxz_top_layout.setBackgroundResource(ResourceUtils.getDrawableId(parent.getContext(), "qxz_coupon_red_top"));
            couponViewholder.qxz_coupon_time.setBackgroundResource(ResourceUtils.getDrawableId(parent.getContext(), "qxz_coupon_red_bottom"));
        } else {
            couponViewholder.qxz_top_layout.setBackgroundResource(ResourceUtils.getDrawableId(parent.getContext(), "qxz_coupon_grey_top"));
            couponViewholder.qxz_coupon_time.setBackgroundResource(ResourceUtils.getDrawableId(parent.getContext(), "qxz_coupon_grey_bottom"));
        }
        return convertView;
    }

    /**
     * Holds the row's views, which are looked up once per inflated row and reused on every later
     * bind.
     */
    public final class CouponViewholder {
        public TextView qxz_coupon_name;   // 代金券名称
        public TextView qxz_coupon_content; // 代金卷内容
        public TextView qxz_coupon_money;         // 代金券的金额大小
        public TextView qxz_coupon_time;          // 日期

        public View qxz_top_layout;   // 上面背景颜色
    }
}
