/*
 * Holds one message row's values, set once in the constructor. The adapters read username, message
 * and created_at. created_at is returned as the text stored in the table, with no parsing, and is
 * shown as it is.
 */
package com.SelviRen.Bangladesh.model;

/** One stored deleted message, as read from DBHelper's messages table. */
public class WAMsgModel {
    private final int id;
    private final String username;
    private final String message;
    private final String created_at;
    private final String deleted_at;
    private final String is_deleted;

    public WAMsgModel(int id, String username, String message, String created_at, String deleted_at,
                      String is_deleted) {
        this.id = id;
        this.username = username;
        this.message = message;
        this.created_at = created_at;
        this.deleted_at = deleted_at;
        this.is_deleted = is_deleted;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }
}
