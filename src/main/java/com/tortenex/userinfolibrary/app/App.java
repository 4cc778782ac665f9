/*
 * Keeps one shared, process-wide user record and mirrors every change into SharePrefUtil storage.
 * setUserEntity copies fields into the static instance instead of replacing it, so a reference
 * obtained from getUserEntity keeps showing later updates. Passing null clears the record and
 * marks the user unbound. isLogin and isBinded both answer from the same stored flag.
 */
package com.tortenex.userinfolibrary.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.util.SharePrefUtil;

public class App {

    /**
     * Final and shared: callers holding this object see each later setUserEntity call, because
     * fields are overwritten in place.
     */
    private static final UserEntity sUserEntity = new UserEntity();

    public static UserEntity getUserEntity() {
        return sUserEntity;
    }

    public static void setUserEntity(@NonNull Context context, UserEntity userEntity) {
        // Null means sign-out: the bound flag is cleared, strings become empty and coin 0, and
        // that blanked record is persisted.
        if(userEntity == null) {
            SharePrefUtil.getInstance(context).putUserBinded(false);
            sUserEntity.setUid("");
            sUserEntity.setGender("");
            sUserEntity.setAvatar("");
            sUserEntity.setCellphone("");
            sUserEntity.setCoin(0);
            sUserEntity.setUsername("");
            sUserEntity.setToken("");
            SharePrefUtil.getInstance(context).putUserEntity(sUserEntity);
        } else {

            sUserEntity.setUid(userEntity.getUid());
            sUserEntity.setGender(userEntity.getGender());
            sUserEntity.setAvatar(userEntity.getAvatar());
            sUserEntity.setCellphone(userEntity.getCellphone());
            sUserEntity.setCoin(userEntity.getCoin());
            sUserEntity.setUsername(userEntity.getUsername());
            sUserEntity.setToken(userEntity.getToken());
            // Persists the caller's object rather than sUserEntity, and leaves the bound flag as
            // it was.
            SharePrefUtil.getInstance(context).putUserEntity(userEntity);
        }
    }

    /**
     * Reads the same stored flag as isBinded, so the two always agree.
     */
    public static boolean isLogin(@NonNull Context context) {
        return SharePrefUtil.getInstance(context).isUserBinded();
    }

    public static boolean isBinded(@NonNull Context context) {
        return SharePrefUtil.getInstance(context).isUserBinded();
    }

}
