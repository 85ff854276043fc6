/* Stand-in for RongCloud IMLib (io.rong.imlib, not served): the connect callback and its status codes. */
package io.rong.imlib;

public class RongIMClient {

    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(ConnectionErrorCode code);

        void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0);

        private final int value;

        DatabaseOpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
