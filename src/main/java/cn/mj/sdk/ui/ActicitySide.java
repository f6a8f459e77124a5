/*
 * Hosts a side-drawer screen. onCreate inflates the pb_side layout by name, finds the drawer and
 * its left menu view, and then passes this activity to a new AccountWebViewActivity instance along
 * with the current flag value.
 */
package cn.mj.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import cn.mj.sdk.AccountWebViewActivity;

public class ActicitySide extends Activity {

	Activity mContext;
	private View menuViewLeft;
	private DrawerLayout drawerLayout;
	private int flag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("pb_side", "layout", getPackageName()));

		mContext=this;
		initView();
		AccountWebViewActivity webViewActivity = new AccountWebViewActivity();
		// flag is an instance field that starts at 0, so each newly created activity passes 0
		// here; the increment afterwards affects only this instance.
		webViewActivity.init(this, flag);
		flag++;
	}

	private void initView() {
		drawerLayout = (DrawerLayout) findViewById(getResources().getIdentifier("drawer_layout", "id", getPackageName()));
		menuViewLeft = findViewById(getResources().getIdentifier("menu_frame", "id", getPackageName()));
	}

  @Override
	public void onBackPressed() {

		// Back presses only close an open drawer. super.onBackPressed is not called, so the back
		// key does not finish this activity.
		if (drawerLayout.isDrawerOpen(menuViewLeft)) {
			drawerLayout.closeDrawers();
		}
	}


}
