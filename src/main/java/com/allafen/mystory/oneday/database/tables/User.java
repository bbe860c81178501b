/*
 * Holds one row of the User table as plain mutable fields, with getters and setters that
 * UserDao_Impl uses to bind and read each column.
 */
package com.allafen.mystory.oneday.database.tables;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A member of the community, stored in the User table of OneDayDataBase. The columns are the
 * fields in the order the table declares them; userId is the key and is supplied by the caller.
 */
@Entity
public class User {
    @PrimaryKey
    @NonNull
    private String userId = "";

    private String userName;

    private String userDob;

    private String userFirstName;

    private String userLastName;

    private String userEmailAddress;

    private String userPhone;

    /**
     * Time of the last change on the server; the table requires a value, so it defaults to 0.
     */
    private long modifiedEp;

    @NonNull
    public String getUserId() {
        return userId;
    }

    /**
     * The annotation is a contract for tools only; nothing here rejects null, and UserDao_Impl's
     * adapters would then bind the key as NULL.
     */
    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDob() {
        return userDob;
    }

    public void setUserDob(String userDob) {
        this.userDob = userDob;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserEmailAddress() {
        return userEmailAddress;
    }

    public void setUserEmailAddress(String userEmailAddress) {
        this.userEmailAddress = userEmailAddress;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public long getModifiedEp() {
        return modifiedEp;
    }

    public void setModifiedEp(long modifiedEp) {
        this.modifiedEp = modifiedEp;
    }
}
