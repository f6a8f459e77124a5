/*
 * Turns a list of UserInfo into single-line text rows, one per account, and reuses the row views
 * the list hands back.
 */
package cn.mj.sdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mj.sdk.entry.UserInfo;

import java.util.ArrayList;

// Rows of the saved-account drop-down of AccountLoginView: one user name per row.
public class SelectItemAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<UserInfo> users;

    public SelectItemAdapter(Activity context, ArrayList<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives no rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row arrives as convertView; only a new TextView gets the padding, size and
        // colour, and every row then gets the name for its position.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // 10 dp converted to pixels for this screen, e.g. 20 px at density 2.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(Color.DKGRAY);
            view.setSingleLine(true);
        }
        view.setText(users.get(position).getUserName());
        return view;
    }
}
