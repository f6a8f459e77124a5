package cn.mj.sdk.util;

import cn.mj.sdk.entry.NearestUser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

// List helpers.
public class ListTool {

	// Drops repeated (name, password) pairs, keeping the first of each in order.
	public static List<NearestUser> deleteDuplicates(List<NearestUser> list) {
		return new ArrayList<NearestUser>(new LinkedHashSet<NearestUser>(list));
	}
}
