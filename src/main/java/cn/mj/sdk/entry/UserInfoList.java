/*
 * Wraps a list of UserInfo entries and renders them as text through toJson.
 */
package cn.mj.sdk.entry;

import java.util.ArrayList;

public class UserInfoList {
	private ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();

	public UserInfoList(){

	}
	public UserInfoList(ArrayList<UserInfo> infos){
		this.userInfos = infos;
	}

	public ArrayList<UserInfo> getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(ArrayList<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}

	public String toJson(){

		StringBuffer sb = new StringBuffer();
		// An empty list returns null, not an empty wrapper. Two entries a and b give {list:[a,b]},
		// where a and b are each entry's own toJson text.
		if(userInfos.size()>0){
			sb.append("{"+Keys.LIST+":[");
			for (int i=0;i<userInfos.size();i++){
				if(i!=userInfos.size()-1){
					sb.append(userInfos.get(i).toJson()).append(",");
				}else{
					sb.append(userInfos.get(i).toJson());
				}
			}
			sb.append("]}");
			return sb.toString();
		}else{
			return null;
		}
	}
}
