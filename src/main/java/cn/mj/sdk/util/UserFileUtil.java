/*
 * Keeps a short list of saved logins as AES-encrypted JSON in one file, whose path sits in a
 * static field that getInstance can swap. saveUser mirrors the name and password into SharedPre.
 * It then reads the list, puts the user with the most logins first, adds the current user and caps
 * the list at five entries before writing it back. getUser and getUserNew return the first entry,
 * and when the "first" preference is false they also queue a background copy of the list to
 * external storage. All file access goes through read and write, and failures are printed and
 * swallowed.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import cn.mj.sdk.downloadMeans.ThreadManager;
import cn.mj.sdk.entry.User;
import cn.mj.sdk.entry.UserInfo;
import cn.mj.sdk.entry.UserInfoList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class UserFileUtil {
	private static UserFileUtil instance;
	/**
	 * Static and shared by every caller: the read, write and lock paths all use whatever path the
	 * latest getInstance set.
	 */
	private static String fileName = "";
	public static final String TAG = "UserFileUtil";

	private UserFileUtil(String fileName) {
		UserFileUtil.fileName = fileName;
	}

	/**
	 * The instance is kept only while the stored path ends with the argument. For example, a
	 * stored "/x/u.dat" with an argument "u.dat" reuses it, but "v.dat" builds a new instance and
	 * repoints fileName.
	 */
	public static UserFileUtil getInstance(String fileName) {

		try {
			if (instance == null || !UserFileUtil.fileName.endsWith(fileName)) {
				synchronized (UserFileUtil.class) {
					instance = new UserFileUtil(fileName);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return instance;
	}

	/**
	 * The SharedPre update happens before the file is read, so it takes effect even if the file
	 * step throws.
	 */
	public synchronized void saveUser(UserInfo userInfo, Context c) {
		try {
			if (userInfo == null) {
				return;
			}
			User userFromPre = new User();
			userFromPre.setName(userInfo.getUserName());
			userFromPre.setPassword(userInfo.getUserPassword());
			SharedPre.setUser(c, userFromPre);

			// The lock is the String object currently held in fileName, so it only serializes
			// callers while the path is unchanged.
			synchronized (fileName) {

				UserInfoList userInfoList = UserJsonParserUtil
						.parserJsonForUserInfoList(read());

				ArrayList<UserInfo> userInfos = new ArrayList<>();
				if (userInfoList == null
						|| userInfoList.getUserInfos().size() == 0) {
					// When the file is missing, empty or unparsable, the list restarts with only
					// this user, at one login.
					userInfoList = new UserInfoList();

					userInfo.setLoginTimes(1);

					userInfos.add(userInfo);
				} else {
					// Because the comparison is a strict >, the first entry wins ties.
					long maxLoginTimes = userInfoList.getUserInfos().get(0)
							.getLoginTimes();
					UserInfo commonUser = userInfoList.getUserInfos().get(0);//取登录次数最多的为公共用户
					
					for (int i = 1; i < userInfoList.getUserInfos().size(); i++) {
						if (userInfoList.getUserInfos().get(i).getLoginTimes() > maxLoginTimes) {
							maxLoginTimes = userInfoList.getUserInfos().get(i)
									.getLoginTimes();
							commonUser = userInfoList.getUserInfos().get(i);
						}
					}
					// If every stored count is 0, there is no common user yet, so the current
					// login takes that place.
					if (maxLoginTimes == 0) {//剩下的都不是公共用户
						commonUser = userInfo;//添加本次的用户为公共用户
					}
					boolean isCommonNow = false;
					// When this user is already the common user, its count grows by one and its
					// new record replaces the stored one.
					if (commonUser.getUserName().equals(userInfo.getUserName())) {
						// this login's record, password and phone included, takes the common place
						userInfo.setLoginTimes(commonUser.getLoginTimes() + 1);
						commonUser = userInfo;
						isCommonNow = true;
					}
					userInfos.add(commonUser);
					// Counts the non-common entries added. The current user counts as one, so the
					// result is common + current + 3 others, or common + 4 others; at most five
					// entries either way.
					int latestUserCount = 0;
					if (!isCommonNow) {
						userInfos.add(userInfo);
						latestUserCount++;
					}

					for (int i = 0; i < userInfoList.getUserInfos().size(); i++) {
						if (latestUserCount <= 3) {
							String userName = userInfoList.getUserInfos().get(i)
									.getUserName();
							if (!commonUser.getUserName().equals(userName)) {
								UserInfo latestUser = userInfoList.getUserInfos()
										.get(i);

								// The current user was added above as this same object, so raising
								// its count here changes the stored value, and the old duplicate
								// entry is dropped.
								if (userInfo.getUserName().equals(userName)) {
									userInfo.setLoginTimes(latestUser.getLoginTimes() + 1);
								} else {
									userInfos.add(latestUser);
									latestUserCount++;
								}
							}
						}
					}
				}

				userInfoList.setUserInfos(userInfos);
				write(userInfoList.toJson());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 删除用户
	public synchronized void deleteUser(UserInfo userInfo, Context ctx) {
		try {
			if (userInfo == null) {
				return;
			}
			// The file is rewritten immediately after a matching entry is removed. If no entry
			// matches, the file is left untouched.
			synchronized (fileName) {

				UserInfoList userInfoList = UserJsonParserUtil
						.parserJsonForUserInfoList(read());

				if (userInfoList != null
						&& userInfoList.getUserInfos().size() != 0) {
					for (int i = 0; i < userInfoList.getUserInfos().size(); i++) {
						if (userInfo.getUserName().equals(
								userInfoList.getUserInfos().get(i).getUserName())) {
							userInfoList.getUserInfos().remove(i);
							write(userInfoList.toJson());
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This returns the first entry, which saveUser keeps as the common user. An empty "list" makes
	 * get(0) throw, the exception is caught, and the result is null.
	 */
	public UserInfo getUser(Context ctx) {
		try {
			synchronized (fileName) {
				UserInfoList userInfoList = UserJsonParserUtil
						.parserJsonForUserInfoList(read());
				if (userInfoList != null) {
					saveToNewUserInfo(userInfoList, ctx);
					return userInfoList.getUserInfos().get(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	// 本地的用户文件
	public UserInfo getUserNew(Context ctx) {
		try {
			synchronized (fileName) {
				UserInfoList userInfoList = UserJsonParserUtil
						.parserJsonForUserInfoList(read());
				if (userInfoList != null) {
					saveToPackageUser(userInfoList, ctx);
					return userInfoList.getUserInfos().get(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private void saveToNewUserInfo(final UserInfoList userInfoList,
			final Context ctx) {
		// The copy runs only while the "first" flag is false or absent; this method reads the flag
		// but never sets it.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		boolean flag = preferences.getBoolean("first", false);
		// 没有迁移到公共目录
		if (!flag) {
			Logger.d("用户迁移中 公共数据库..");
			// 另起线程防止阻塞UI
			ThreadManager.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					String contentFinal = userInfoList.toJson();
					try {
						// The file is overwritten, not appended, with the encrypted JSON of the
						// list that was just read.
						File newUserInfoFile = new File(Environment
								.getExternalStorageDirectory()
								+ "/Android/data/qianxi/" + "USER.DAT");
						String path = newUserInfoFile.getParentFile()
								.getAbsolutePath();
						File destDir = new File(path);
						if (!destDir.exists() || !destDir.isDirectory()) {
							destDir.mkdirs();
						}
						if (!newUserInfoFile.exists()
								|| !newUserInfoFile.isFile()) {
							newUserInfoFile.createNewFile();
						}
						FileWriter fileWriter = new FileWriter(newUserInfoFile,
								false);
						AesUtil aesUtil = new AesUtil();
						contentFinal = aesUtil.getEncString(contentFinal);
						fileWriter.write(contentFinal);
						fileWriter.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	public void saveToPackageUser(final UserInfoList userInfoList, final Context context) {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean flag = preferences.getBoolean("first", false);
		// 没有迁移到公共目录
		if (!flag) {
			Logger.d("用户迁移中到独立系统..");
			// 另起线程防止阻塞UI
			ThreadManager.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					String contentFinal = userInfoList.toJson();
					try {
						 File userFile = new File(Environment.getExternalStorageDirectory()+File.separator+context.getPackageName()+File.separator+ "pb_user_info.properties");  
						String path = userFile.getParentFile().getAbsolutePath();  
						File destDir = new File(path);  
						if (!destDir.exists() || !destDir.isDirectory()) {
							destDir.mkdirs();
						}
						if (!userFile.exists() || !userFile.isFile()) {
							userFile.createNewFile();
						}
						FileWriter fileWriter = new FileWriter(userFile,
								false);
						AesUtil aesUtil = new AesUtil();
						contentFinal = aesUtil.getEncString(contentFinal);
						fileWriter.write(contentFinal);
						fileWriter.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	
	}
	/**
	 * This returns null when the file is absent, empty or fails to parse.
	 */
	public ArrayList<UserInfo> getUsers() {
		try {
			synchronized (fileName) {
				UserInfoList userInfoList = UserJsonParserUtil
						.parserJsonForUserInfoList(read());
				if (userInfoList != null) {
					return userInfoList.getUserInfos();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Lines are joined without separators before the whole text is decrypted. A missing file gives
	 * "".
	 */
	private String read() {
		String result = "";
		try {
			File file = new File(fileName);
			if (file.exists() && file.isFile()) {
				BufferedReader reader = new BufferedReader(
						new FileReader(file));
				String line = null;
				while ((line = reader.readLine()) != null) {
					result += line;
				}
				reader.close();

				AesUtil aesUtil = new AesUtil();
				result = aesUtil.getDesString(result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private void write(String content) {
		try {

			File file = new File(fileName);
			// The directory is everything up to and including the last "/". If the path has no
			// "/", this is "" and mkdirs has nothing to create.
			String path = fileName.substring(0,
					fileName.lastIndexOf("/") + 1);
			File destDir = new File(path);
			if (!destDir.exists() || !destDir.isDirectory()) {
				destDir.mkdirs();
			}
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
			// The false flag truncates the file, so each write replaces the whole list.
			FileWriter fileWriter = new FileWriter(file, false);
			AesUtil aesUtil = new AesUtil();
			content = aesUtil.getEncString(content);
			fileWriter.write(content);
			fileWriter.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This reports true only when the external storage state equals MEDIA_MOUNTED.
	 */
	private boolean sdcardState() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// 有sd卡
			return true;
		} else {
			return false;
		}

	}

}
