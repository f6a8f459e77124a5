/*
 * A standalone activity that collects a real name and an ID number and submits them through
 * RealNameView.addChargeRealName. Its layout and view ids are looked up by name at runtime.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.mj.sdk.util.ResIdManger;

public class ChargeRealNameView extends Activity implements View.OnClickListener {
    private EditText realName, idNumber;
    private Button addRealName;
    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through getIdentifier rather than through a generated R
        // constant.
        setContentView(getResources().getIdentifier("pb_real_name_add", "layout", getPackageName()));
        activity = this;
        initView(activity);
    }

    private void initView(Activity context) {
        this.realName = context.findViewById(ResIdManger.getResId(context, "id", "pb_real_name_add_name"));
        this.idNumber = context.findViewById(ResIdManger.getResId(context, "id", "pb_real_name_add_id_number"));
        addRealName = context.findViewById(ResIdManger.getResId(context, "id", "pb_real_name_add_commit"));
        addRealName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The identity check limits submission to the commit button, the only view registered with
        // this listener.
        if (v == addRealName) {
            RealNameView realNameView = new RealNameView(activity, ChargeRealNameView.this);
            realNameView.addChargeRealName(activity, realName.getText().toString(), idNumber.getText().toString());
            // The field text is read just before, and the activity finishes as soon as
            // addChargeRealName returns.
            activity.finish();
        }
    }

}
