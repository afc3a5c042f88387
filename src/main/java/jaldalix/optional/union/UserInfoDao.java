/*
 * Each account is stored as its whole UserInfoData serialized by Gson into the data column, with
 * user_id and login_time copied into their own columns for keying and ordering. The helper's
 * database must already hold a table matching CREATE_TABLE before any call.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored accounts: one row per user id, newest login first. The reads answer as LiveData filled
 * from a background thread; insert and delete run on the caller's thread.
 */
public class UserInfoDao {
    /**
     * user_id is the primary key, so each user has at most one row. login_time has its own column
     * so the query can sort on it without parsing the JSON in data.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE user_info (user_id INTEGER PRIMARY KEY, login_time INTEGER, data TEXT)";

    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    public UserInfoDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** All stored accounts, the most recent login first. */
    public LiveData<List<UserInfoData>> loadAll() {
        MutableLiveData<List<UserInfoData>> result = new MutableLiveData<>();
        // The query runs on the shared AsyncTask pool, and postValue hands the list to the main
        // thread. Until then the returned LiveData has no value, so observers get nothing until
        // the read finishes.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<UserInfoData> list = new ArrayList<>();
            try (Cursor cursor = helper.getReadableDatabase().query("user_info", new String[]{"data"},
                    null, null, null, null, "login_time DESC")) {
                while (cursor.moveToNext()) {
                    // The full record is rebuilt from its JSON text alone; the user_id and
                    // login_time columns are not read back.
                    list.add(gson.fromJson(cursor.getString(0), UserInfoData.class));
                }
            }
            result.postValue(list);
        });
        return result;
    }

    /**
     * Each call starts a new query and returns a new LiveData; nothing is cached between calls.
     */
    public LiveData<List<UserInfoData>> getAllUserInfo() {
        return loadAll();
    }

    public void insert(UserInfoData userInfo) {
        ContentValues values = new ContentValues();
        values.put("user_id", userInfo.userId);
        values.put("login_time", userInfo.loginTime);
        values.put("data", gson.toJson(userInfo));
        // With CONFLICT_REPLACE, inserting user 7 at login_time 100 and then at 200 leaves one row
        // for user 7 with time 200 and the newer JSON.
        helper.getWritableDatabase().insertWithOnConflict("user_info", null, values,
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The id is bound as text through the placeholder. No matching row means nothing is deleted
     * and no error is raised.
     */
    public void deleteByUserId(long userId) {
        helper.getWritableDatabase().delete("user_info", "user_id = ?", new String[]{String.valueOf(userId)});
    }
}
