/*
 * Adapter for a ListView of teacher modules; each row shows an icon chosen by the module code and
 * the module name. Rows reuse views through a ViewHolder kept in the view tag, and the backing
 * list is the caller's own list, which add and addAll extend in place.
 */
package cn.selmemex.netclassroom.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.activity.BaseActivity;
import cn.selmemex.netclassroom.entity.ModulelistBean;

import java.util.List;

public class TModuleAdapter extends BaseAdapter {
    private static final String TAG = "TModuleAdapter";

    private List<ModulelistBean> dataList;
    private BaseActivity mContext;

    public TModuleAdapter(BaseActivity context, List<ModulelistBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * Appends to the shared list without notifying, so the ListView redraws only after the caller
     * calls notifyDataSetChanged; unlike getCount, this needs a non-null list.
     */
    public void add(ModulelistBean dataInfo){
        dataList.add(dataInfo);
    }

    /**
     * Same rule as add, and a null argument makes List.addAll throw.
     */
    public void addAll(List<ModulelistBean> list) {
        dataList.addAll(list);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //判断是否为空，以减少不必要的重绘
        if (convertView == null) {
            // The two views are looked up once per inflated row and cached in a ViewHolder set as
            // the tag, so recycled rows skip findViewById.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.t_item_module, null);
            holder = new ViewHolder();
            holder.logoIv = (ImageView) convertView.findViewById(R.id.module_logo_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.module_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ModulelistBean bean = dataList.get(position);
        if (bean != null) {
            // Both video codes share one icon. A code not listed here clears the icon, so a
            // recycled view does not keep the previous module's image.
            if ("LPM_TEACHER_USERASK".equals(bean.getModulecode()))
                holder.logoIv.setImageResource(R.mipmap.module_teacher_userask);
            else if ("LPM_TEACHER_NOTICE".equals(bean.getModulecode()))
                holder.logoIv.setImageResource(R.mipmap.module_teacher_notice);
            else if ("LPM_TEACHER_VIDEO".equals(bean.getModulecode()) || "LPM_TEACHER_NETEASELIVEPLAY".equals(bean.getModulecode()))
                holder.logoIv.setImageResource(R.mipmap.module_teacher_video);
            else if ("CODE_LPM_TEACHER_HOMEWORK".equals(bean.getModulecode()))
                holder.logoIv.setImageResource(R.mipmap.module_teacher_homework);
            else
                holder.logoIv.setImageDrawable(null);

            holder.nameTv.setText(bean.getModulename());
        }

        // Logs each row position as it is bound.
        Log.d(TAG, "position=" + position);
        return convertView;
    }

    private static class ViewHolder {
        ImageView logoIv;
        TextView nameTv;
    }
}
