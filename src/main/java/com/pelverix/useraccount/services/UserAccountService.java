package com.pelverix.useraccount.services;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The signed-in user, kept as JSON under "KEY_USER", where the storage service and the web and
 * React Native pages read it.
 */
public class UserAccountService {

    private static final String KEY_USER = "KEY_USER";

    private static volatile UserAccountService userAccountService;

    private UserAccountService() {
    }

    public static UserAccountService getInstance() {
        if (userAccountService == null) {
            synchronized (UserAccountService.class) {
                if (userAccountService == null) {
                    userAccountService = new UserAccountService();
                }
            }
        }
        return userAccountService;
    }

    /**
     * The stored user, or null when nobody is signed in.
     */
    public JSONObject getUser(Context context) {
        try {
            String user = SmartStorageManager.readProperty(KEY_USER, context);
            if (StringUtils.isNotEmpty(user)) {
                return new JSONObject(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The given fields replace those of the stored user; the others stay.
     */
    public void saveOrUpdateUser(Context context, JSONObject data) {
        try {
            JSONObject user = getUser(context);
            if (user == null) {
                user = new JSONObject();
            }
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                user.put(key, data.get(key));
            }
            SmartStorageManager.persistProperty(KEY_USER, user.toString(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearUser(Context context) {
        SmartStorageManager.removeProperty(KEY_USER, context);
    }

    public void logout(Context context) {
        clearUser(context);
    }
}
