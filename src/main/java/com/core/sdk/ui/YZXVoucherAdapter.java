/*
 * Renders a list of vouchers, usable ones first and disabled ones after, with one of them marked
 * as the current choice. The constructor merges the module's disabled list into its usable list
 * and remembers where the usable part ends. getView binds each row from that merged list by
 * position. Rows after the boundary are drawn greyed and cannot show a checkbox. setSelectPosition
 * moves the check mark and the yellow highlight to another row and redraws the list.
 */
package com.core.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.sdk.module.VoucherModule;
import com.core.sdk.utils.SDKRes;

public class YZXVoucherAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater mInflater;
    VoucherModule module;
    /**
     * Holds the index of the last usable voucher; any row with a higher position is drawn as
     * disabled. With 3 usable vouchers it is 2. With none it is -1, so every row is disabled.
     */
    private int unSelectPosition = 0;

    public YZXVoucherAdapter(Context context, VoucherModule module, LayoutInflater inflater) {
        this.module = module;
        mInflater = inflater;
        mContext = context;
        // Usable vouchers come first; disabled ones are appended after the last usable index
        unSelectPosition = module.getData().getIsusevouchers().size() - 1;
        // The disabled list is appended in place to the module's usable list, so getCount, getView
        // and the type helpers all read one merged list, and any other reader of the module's data
        // sees it merged too.
        module.getData().getIsusevouchers().addAll(module.getData().getDisablevouchers());
    }

    /**
     * Redraws every row, so the previous choice loses its check and yellow background in the same
     * pass.
     */
    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
        this.notifyDataSetChanged();
    }

    /**
     * Starts at 0, so the first row shows as checked and highlighted until setSelectPosition is
     * called.
     */
    int mSelectPosition;


    @Override
    public int getCount() {
        return module.getData().getIsusevouchers().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a voucher; a caller must look the voucher up in
        // the module's merged list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as the tag, so views are only looked up when a
        // new row is inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(SDKRes.getLayoutId(mContext, "yzx_top_voucher_item"), parent, false);
            holder.detail = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_item_detail"));
            holder.detailSwitch = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_item_detail_switch"));
            holder.select = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_item_select"));
            holder.title = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_title"));
            holder.use = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_use"));
            holder.des = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_des"));
            holder.desTv = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_des_tv"));
            holder.desType = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_des_type"));
            holder.back = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_item_back"));
            holder.unSelect = convertView.findViewById(SDKRes.getId(mContext, "yzx_top_voucher_item_unselect"));

            convertView.setTag(holder);

        }
        // Disabled rows always get the grey background and the unselect image, whatever
        // mSelectPosition holds; only usable rows can turn yellow.
        if (position > unSelectPosition) {
            holder.back.setBackgroundResource(SDKRes.getResId(mContext, "yzx_round_back_grey", "drawable"));
            holder.select.setVisibility(View.GONE);
            holder.unSelect.setVisibility(View.VISIBLE);
        } else {
            holder.back.setBackgroundResource(SDKRes.getResId(mContext, mSelectPosition == position ? "yzx_round_back_yellow" : "yzx_round_back_white2", "drawable"));
            holder.select.setVisibility(View.VISIBLE);
            holder.unSelect.setVisibility(View.GONE);
        }
        // The ui_style string resource decides the layout of the discount text: "1" puts unit and
        // label together in desType, any other value splits them across desTv and desType.
        String type = mContext.getString(SDKRes.getResId(mContext, "ui_style", "string"));
        holder.select.setChecked(mSelectPosition == position);
        holder.detail.setText(module.getData().getIsusevouchers().get(position).getRemark());
        holder.title.setText(module.getData().getIsusevouchers().get(position).getTitle());
        holder.des.setText(module.getData().getIsusevouchers().get(position).getDiscountstrength() + "");
        if (type.equals("1")) {
            // For a type 2 voucher this shows "折" followed by "折扣券" in one view.
            holder.desType.setText(getTypeContentEdn(position) + getTypeText(position));
        } else {
            holder.desTv.setText(getTypeContentEdn(position));
            holder.desType.setText(getTypeText(position));
        }
        holder.use.setText(module.getData().getIsusevouchers().get(position).getRemainingtimetext());
        // A new listener is set on every bind so that it toggles the detail view of the holder now
        // bound to this row.
        holder.detailSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.detail.setVisibility(holder.detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The arrow follows the visibility just set: up when the detail is shown, down
                // when it is hidden.
                Drawable drawable = mContext.getResources().getDrawable(SDKRes.getResId(mContext, holder.detail.getVisibility() == View.VISIBLE ? "icon_yzx_top_arr_up" : "icon_yzx_top_arr_down", "drawable"));
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.detailSwitch.setCompoundDrawables(drawable, null, null, null);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CheckBox select;
        TextView title;
        TextView detail;
        TextView detailSwitch;
        TextView use;
        TextView des;
        TextView desTv;
        TextView desType;
        LinearLayout back;
        ImageView unSelect;
    }



    /**
     * Gives the label after the amount: type 1 uses the voucher's own discounttext, types 2 and 3
     * use fixed labels, and any other type gives an empty string.
     */
    private String getTypeText(int position) {
        switch (module.getData().getIsusevouchers().get(position).getType()) {
            case 1:
                return module.getData().getIsusevouchers().get(position).getDiscounttext();
            case 2:
                return "折扣券";
            case 3:
                return "立减券";
            default:
                return "";
        }
    }

    /**
     * Gives the unit shown with the amount: "元" for types 1 and 3, "折" for type 2, and empty for
     * any other type.
     */
    private String getTypeContentEdn(int position) {
        switch (module.getData().getIsusevouchers().get(position).getType()) {
            case 1:
                return "元";
            case 2:
                return "折";
            case 3:
                return "元";
            default:
                return "";
        }
    }


}
