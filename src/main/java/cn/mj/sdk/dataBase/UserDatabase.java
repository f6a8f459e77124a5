/*
 * Keeps login sessions in a one-table SQLite file. The table is built from two column-name arrays,
 * and their order also fixes how update maps a Session's fields to columns. update saves by user
 * name, by session id, or into the newest row, and stamps saved_time each time. getAllSessions
 * reads every row back, newest first. One instance serves the app, and both methods are
 * synchronized on it.
 */
package cn.mj.sdk.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.mj.sdk.entry.Session;

import org.json.JSONException;
import org.json.JSONObject;

// Local store of login sessions (SQLite), most recently saved first.
public class UserDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "session";
    /**
     * Position i here matches element i of the texts array in update; reordering one without the
     * other stores fields in the wrong columns.
     */
    private static final String[] TEXT_COLUMNS = {"session_id", "old_id", "user_name", "password", "mobile",
            "email", "sign", "timestamp", "gm_url", "game_id", "new_password", "risk_tips_cfg"};
    /**
     * Position i here matches element i of the ints array in update.
     */
    private static final String[] INT_COLUMNS = {"charge_limit", "real_name_status", "login_real_name_cfg",
            "charge_limit_view_cfg", "age", "auto_login", "attention_have_prize_status"};

    private static UserDatabase instance;

    private UserDatabase(Context context) {
        super(context, "pb_user_session.db", null, 1);
    }

    public static synchronized UserDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the single helper doesn't hold on to the
            // caller's activity.
            instance = new UserDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns come from the two arrays plus an autoincrement _id and saved_time, so a new
        // column belongs in an array, in update's matching array and in getAllSessions.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String c : TEXT_COLUMNS) {
            sql.append(", ").append(c).append(" TEXT");
        }
        for (String c : INT_COLUMNS) {
            sql.append(", ").append(c).append(" INTEGER");
        }
        // saved_time is the sort key that decides which row is the most recent.
        db.execSQL(sql.append(", saved_time INTEGER)").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }

    /**
     * Saves a session under its userName, or its sessionId when userName is null; null fields keep
     * the stored value. A session with neither (a password or mobile change from the account page)
     * updates only its non-null text fields of the most recently saved session, the current user.
     */
    public synchronized void update(Session s) {
        // riskTipsCfg is stored as its JSON text and parsed back in getAllSessions.
        String[] texts = {s.sessionId, s.oldId, s.userName, s.password, s.mobile, s.email, s.sign, s.timestamp,
                s.gmUrl, s.gameId, s.newPassword, s.riskTipsCfg == null ? null : s.riskTipsCfg.toString()};
        int[] ints = {s.chargeLimit, s.realNameStatus, s.loginRealNameCfg, s.chargeLimitViewCfg, s.age,
                s.autoLogin, s.attentionHavePrizeStatus};
        boolean keyed = s.userName != null || s.sessionId != null;
        ContentValues values = new ContentValues();
        // Null text fields are left out of values, so the row keeps what it already holds for
        // them.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                values.put(TEXT_COLUMNS[i], texts[i]);
            }
        }
        // Int fields can't be null, so a keyed save writes all seven and replaces stored values
        // even with 0; an unkeyed save leaves them alone.
        if (keyed) {
            for (int i = 0; i < ints.length; i++) {
                values.put(INT_COLUMNS[i], ints[i]);
            }
        }
        // Every save stamps the current time, so the row just saved sorts first in getAllSessions
        // and becomes the target of the next unkeyed save.
        values.put("saved_time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        if (!keyed) {
            // The subquery picks the row with the highest saved_time, with ties going to the
            // highest _id; on an empty table no row matches and nothing is saved.
            db.update(TABLE, values, "_id = (SELECT _id FROM " + TABLE + " ORDER BY saved_time DESC, _id DESC LIMIT 1)", null);
        } else if (s.userName != null) {
            // update returns the number of rows changed, and 0 means the name is new, so the
            // values are inserted. For example, a first save for user "a" inserts a row and a
            // second save updates it. If several rows share the name, all of them are updated.
            if (db.update(TABLE, values, "user_name = ?", new String[]{s.userName}) == 0) {
                db.insert(TABLE, null, values);
            }
        } else if (db.update(TABLE, values, "session_id = ?", new String[]{s.sessionId}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public synchronized Session[] getAllSessions() {
        // Newest first, with _id breaking ties as in update.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "saved_time DESC, _id DESC");
        try {
            Session[] sessions = new Session[c.getCount()];
            // i counts rows in cursor order and fills the array from the newest session on.
            for (int i = 0; c.moveToNext(); i++) {
                Session s = new Session();
                s.sessionId = text(c, "session_id");
                s.oldId = text(c, "old_id");
                s.userName = text(c, "user_name");
                s.password = text(c, "password");
                s.mobile = text(c, "mobile");
                s.email = text(c, "email");
                s.sign = text(c, "sign");
                s.timestamp = text(c, "timestamp");
                s.gmUrl = text(c, "gm_url");
                s.gameId = text(c, "game_id");
                s.newPassword = text(c, "new_password");
                // Only keyed saves insert rows, and they write every int column, so these columns
                // hold stored values.
                s.chargeLimit = number(c, "charge_limit");
                s.realNameStatus = number(c, "real_name_status");
                s.loginRealNameCfg = number(c, "login_real_name_cfg");
                s.chargeLimitViewCfg = number(c, "charge_limit_view_cfg");
                s.age = number(c, "age");
                s.autoLogin = number(c, "auto_login");
                s.attentionHavePrizeStatus = number(c, "attention_have_prize_status");
                String risk = text(c, "risk_tips_cfg");
                if (risk != null) {
                    // A stored text that isn't valid JSON is logged and leaves riskTipsCfg null;
                    // the rest of the session is still returned.
                    try {
                        s.riskTipsCfg = new JSONObject(risk);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sessions[i] = s;
            }
            return sessions;
        } finally {
            // The cursor is closed even if reading a row throws.
            c.close();
        }
    }

    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column name the table lacks.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int number(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
